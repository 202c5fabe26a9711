/*
 * Opens an image from the app's assets, decodes it and returns a filtered copy scaled by the same
 * factor on both sides; a read failure is printed and gives null.
 */
package util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 中的图片并按比例缩放。
 */
public class BitmapUtils {
    /**
     * @return the scaled picture, or null when the asset cannot be read
     */
    public static Bitmap loadScaledBitmap(Resources res, String assetPath, float rate) {
        try (InputStream in = res.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Each side is rounded and held to at least one pixel, so a 3 px side at rate 0.1
            // gives 1 rather than 0.
            int width = Math.max(1, Math.round(bitmap.getWidth() * rate));
            int height = Math.max(1, Math.round(bitmap.getHeight() * rate));
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
