package common;

import android.content.Context;
import android.graphics.Bitmap;

// TODO placeholder: replaced by the real cache.
public class ImageCache {
    public static class ImageConfigBuilder {
        public Bitmap.CompressFormat compressFormat;

        public ImageConfigBuilder(Context context, String dir) {
        }

        public void setSampleRate(float rate) {
        }
    }
}
