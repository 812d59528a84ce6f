/*
 * Process-wide LruCache of camera snapshots that evicts least-recently-used entries once their
 * total bytes pass the budget. For example, a 256 MB heap limit gives a 32 MB budget.
 */
package com.zendevo.zendevo.module.main.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Last snapshot of each camera in memory, keyed by CameraUtils.getSnapshotKey, sized by bytes to
 * an eighth of the heap.
 */
public class BitmapCache {

    private static BitmapCache instance;

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * Synchronized so that callers on different threads, such as the snapshot loader's background
     * task, get the same single instance.
     */
    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public LruCache<String, Bitmap> getCache() {
        return cache;
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }
}
