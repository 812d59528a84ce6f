/*
 * Full-screen activity showing one ImageView filled from the cached home popup file; when
 * destroyed, it clears MainActivity's showing flag.
 */
package com.zendevo.zendevo.module.main;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.util.CacheFileUtils;

/**
 * Shows the cached home popup picture over the main screen. While it is open MainActivity holds
 * back its own dialogs; closing it lets them show again.
 */
public class HomePopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded,
        // which leaves the view empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(CacheFileUtils.getHomePopupFile().getPath()));
        setContentView(imageView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only in onDestroy, so the flag stays set while this activity is merely paused
        // behind another.
        MainActivity.isHomePopupShowing = false;
    }
}
