package common;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 中的图片，经内存缓存交给界面。Pictures are read on the calling thread.
 */
public class ImageLoader {
    /**
     * The row picture of a stage in the stage list, e.g. "Stage/Stage1.png".
     */
    public static final String STAGE_PICTURE = "Stage/Stage%d.png";
    private final Context context;
    private final AssetManager assets;
    private final int width, height;
    private LruCache<String, Bitmap> memoryCache;
    private boolean recycle = true;
    private boolean paused;
    private boolean fadeIn = true;
    private Bitmap loadingImage;

    /**
     * Pictures at least twice the given size are read at a half, a quarter, ... of their size.
     */
    public ImageLoader(Context context, int width, int height) {
        this.context = context;
        this.assets = context.getAssets();
        this.width = width;
        this.height = height;
    }

    public void init(FragmentManager fragmentManager, ImageCache.ImageConfigBuilder builder) {
        memoryCache = ImageCache.getMemoryCache(builder);
    }

    /**
     * Whether release() empties the shared cache; false keeps the pictures for the next screen.
     */
    public void setRecycle(boolean recycle) {
        this.recycle = recycle;
    }

    /**
     * 显示图片。While paused only cached pictures are shown; others, and unreadable ones, show the
     * loading image.
     */
    public void display(String path, ImageView view) {
        Bitmap bitmap = paused ? memoryCache.get(path) : get(path);
        view.setImageBitmap(bitmap != null ? bitmap : loadingImage);
        if (fadeIn) {
            view.setAlpha(0f);
            view.animate().alpha(1f);
        }
    }

    public Drawable loadDrawable(String path) {
        return new BitmapDrawable(context.getResources(), get(path));
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Nothing is in flight to stop, as every picture is read on the calling thread.
     */
    public void stop() {
    }

    public void release() {
        if (recycle) {
            memoryCache.evictAll();
        }
    }

    public void setImageFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    public void setLoadingImage(Bitmap bitmap) {
        loadingImage = bitmap;
    }

    /**
     * 预读第 from 到第 to 阶段的图片。
     */
    public void loadRange(int from, int to) {
        for (int stage = from; stage <= to; stage++) {
            get(String.format(STAGE_PICTURE, stage));
        }
    }

    /**
     * 预读一张图片。
     */
    public void load(String path) {
        get(path);
    }

    private Bitmap get(String path) {
        Bitmap bitmap = memoryCache.get(path);
        if (bitmap == null) {
            bitmap = decode(path);
            if (bitmap != null) {
                memoryCache.put(path, bitmap);
            }
        }
        return bitmap;
    }

    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            options.inJustDecodeBounds = true;
            decode(path, options);
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return decode(path, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        try (InputStream in = assets.open(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
