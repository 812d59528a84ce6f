/*
 * Plain ImageView subclass with only the XML-inflation constructor and no behaviour of its own.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view (a check mark or icon shown and hidden by its screen).
 */
public class VariableImageView2 extends ImageView {

    public VariableImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
