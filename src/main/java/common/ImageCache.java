package common;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片的内存缓存，全进程共用一份，所以启动页预先读入的图片在选阶段页里直接可用。
 */
public class ImageCache {
    private static LruCache<String, Bitmap> memoryCache;

    /**
     * The first builder sizes the cache; later builders share the cache it made.
     */
    static synchronized LruCache<String, Bitmap> getMemoryCache(ImageConfigBuilder builder) {
        if (memoryCache == null) {
            memoryCache = new LruCache<String, Bitmap>(builder.getMemoryCacheSize()) {
                @Override
                protected int sizeOf(String path, Bitmap bitmap) {
                    return bitmap.getByteCount() / 1024;
                }
            };
        }
        return memoryCache;
    }

    /**
     * 缓存参数。The directory and compressFormat name a disk copy that this memory-only cache does
     * not keep.
     */
    public static class ImageConfigBuilder {
        public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
        private final Context context;
        private float sampleRate = 0.1f;

        public ImageConfigBuilder(Context context, String dir) {
            this.context = context;
        }

        /**
         * The cache may take this fraction of the app's memory class, e.g. 0.25f of 64 MB is 16 MB.
         */
        public void setSampleRate(float rate) {
            sampleRate = rate;
        }

        /**
         * In kilobytes, the unit of sizeOf.
         */
        int getMemoryCacheSize() {
            ActivityManager manager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            return Math.round(sampleRate * manager.getMemoryClass() * 1024);
        }
    }
}
