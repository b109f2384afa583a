/*
 * Wraps an LruCache whose size is measured in bytes, so the least recently used bitmaps are
 * dropped once their combined pixel bytes pass an eighth of the maximum heap.
 */
package app.evdalix;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory bitmap cache of the image loaders, keyed by URL or package name and bounded to an
 * eighth of the heap. A null bitmap is not stored.
 */
public class BitmapCache {

    /**
     * With a 256 MB maximum heap the limit is 32 MB. The min with Integer.MAX_VALUE keeps the cast
     * inside int range, and sizeOf also counts bytes, so the units match.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public Bitmap get(String key) {
        return key == null ? null : cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null)
            cache.put(key, bitmap);
    }

    public void clear() {
        cache.evictAll();
    }
}
