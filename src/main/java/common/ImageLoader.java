package common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

// TODO placeholder: replaced by the real loader.
public class ImageLoader {
    public ImageLoader(Context context, int width, int height) {
    }

    public void init(FragmentManager fm, ImageCache.ImageConfigBuilder builder) {
    }

    public void setRecycle(boolean recycle) {
    }

    public void display(String path, ImageView view) {
    }

    public Drawable loadDrawable(String path) {
        return null;
    }

    public void setPaused(boolean paused) {
    }

    public void stop() {
    }

    public void release() {
    }

    public void setImageFadeIn(boolean fadeIn) {
    }

    public void setLoadingImage(Bitmap bitmap) {
    }

    public void loadRange(int from, int to) {
    }

    public void load(String path) {
    }
}
