/*
 * Start screen. It sets up the image loader and shows the background, fills the image cache for
 * the stage list in a background task, and checks for a newer version. Its three buttons open the
 * stage list, the settings dialog and the about dialog.
 */
package com.cydador.go.baodian.content.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import adapter.StageAdapter;
import common.ImageCache;
import common.ImageLoader;
import com.cydador.go.baodian.shengduan1.R;

import java.util.ArrayList;

/**
 * 启动页：开始、设置、关于三个按钮。
 */
public class MainActivity extends FragmentActivity {
    /**
     * The screen height, in pixels, that the option pictures are drawn for.
     */
    private static final float REFERENCE_HEIGHT = 1080f;
    private static final String IMAGE_DIR = "images";
    ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ImageCache.ImageConfigBuilder configBuilder = new ImageCache.ImageConfigBuilder(this, IMAGE_DIR);
        configBuilder.setSampleRate(0.25f);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        imageLoader = new ImageLoader(this, metrics.widthPixels, metrics.heightPixels);
        imageLoader.init(getSupportFragmentManager(), configBuilder);
        ImageView background = (ImageView) findViewById(R.id.background);
        imageLoader.display(getString(R.string.background_png), background);

        // The stage list's pictures go into the shared cache before it opens: the rows of the
        // first half of the stages, the finished stages' pictures, then the remaining rows.
        int count = getResources().getStringArray(R.array.stage_series_tag).length;
        ArrayList<String> finished = new ArrayList<>();
        // Stages are numbered from 1. isFinished picks the stages whose pictures are loaded
        // between the two halves.
        for (int stage = 1; stage <= count; stage++) {
            if (StageAdapter.isFinished(this, stage)) {
                finished.add(String.valueOf(stage));
            }
        }
        // With 7 stages the first range is 1 to 3 and the second is 4 to 7; integer division puts
        // the middle stage of an odd count in the second half.
        new CopyAssetsTask(this, 1, count / 2, finished.toArray(new String[0]),
                count / 2 + 1, count).execute();
        // Runs alongside the copy task; its dialog appears only if the activity is still alive
        // when the check ends.
        new UpdateCheckTask(this).execute();
    }

    public void onStartClick(View v) {
        startActivity(new Intent(this, StageActivity.class));
    }

    public void onSettingsClick(View v) {
        // Pictures drawn for a 1080-pixel-high screen are scaled by this rate; a 720-pixel-high
        // screen gives about 0.67.
        float rate = getResources().getDisplayMetrics().heightPixels / REFERENCE_HEIGHT;
        SettingsDialog.newInstance(rate).show(getSupportFragmentManager(), SettingsDialog.TAG);
    }

    public void onAboutClick(View v) {
        new AboutDialog().show(getSupportFragmentManager(), AboutDialog.TAG);
    }
}
