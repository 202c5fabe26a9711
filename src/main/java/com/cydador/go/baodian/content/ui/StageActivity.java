/*
 * Shows the stage list screen: background, pattern, logo and a back button drawn through an
 * ImageLoader, plus a RecyclerView of stages whose adapter is built on the spot or by
 * StageLoadTask. The loader is set up in onCreate, paused and stopped in onPause, unpaused in
 * onResume and released in onDestroy. While resumed, the activity listens to a preferences file
 * and redraws the whole list on any change. The click listeners start the section screen with the
 * row's position as request code, so a RESULT_OK return redraws just that row.
 */
package com.cydador.go.baodian.content.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import adapter.StageAdapter;
import common.ImageCache;
import common.ImageLoader;
import com.cydador.go.baodian.content.controller.PreferenceUtils;
import com.cydador.go.baodian.shengduan1.R;

public class StageActivity extends FragmentActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String IMAGE_DIR = "images";
    ImageLoader imageLoader;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stage);

        ImageView background = (ImageView) findViewById(R.id.background);
        ImageView pattern = (ImageView) findViewById(R.id.pattern);
        ImageView logo = (ImageView) findViewById(R.id.logo);
        ImageView back = (ImageView) findViewById(R.id.back);

        // Cache settings passed to the loader's init: PNG compression, the images directory and a
        // 0.25 sample rate.
        ImageCache.ImageConfigBuilder configBuilder = new ImageCache.ImageConfigBuilder(this, IMAGE_DIR);
        configBuilder.compressFormat = Bitmap.CompressFormat.PNG;
        configBuilder.setSampleRate(0.25f);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The loader is sized to the full screen in pixels.
        imageLoader = new ImageLoader(this, metrics.widthPixels,
                metrics.heightPixels);
        imageLoader.init(getSupportFragmentManager(), configBuilder);
        imageLoader.setRecycle(false);
        imageLoader.display(getString(R.string.background_png), background);
        imageLoader.display(getString(R.string.pattern_png), pattern);
        imageLoader.display(getString(R.string.logo_png), logo);

        // StateListDrawable uses the first state that matches, so the pressed image must come
        // first and the empty catch-all state last.
        StateListDrawable backButton = new StateListDrawable();
        backButton.addState(new int[] { android.R.attr.state_pressed },
                imageLoader.loadDrawable(getString(R.string.back_active_png)));
        backButton.addState(new int[] {},
                imageLoader.loadDrawable(getString(R.string.back_png)));
        back.setImageDrawable(backButton);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Only the combined package builds its adapter in the background
        if ("shengduan1".equals("packall")) {
            StageLoadTask task = new StageLoadTask(this);
            task.execute();
        } else {
            recyclerView.setAdapter(new StageAdapter(this, imageLoader,
                    new StageItemClickListener(this)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        imageLoader.setPaused(false);
        // The helper is called with the same argument here and in onPause, so the listener is
        // removed from the same preferences it was registered on.
        SharedPreferences sp = new PreferenceUtils.PreferenceHelper(this).getPreferences("");
        sp.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        imageLoader.setPaused(true);
        imageLoader.stop();
        SharedPreferences sp = new PreferenceUtils.PreferenceHelper(this).getPreferences("");
        sp.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imageLoader.release();
    }

    /**
     * Finishes the activity, returning to whatever screen started it.
     */
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // On any configuration change outside landscape, landscape is requested again, so the
        // screen stays in landscape.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onConfigurationChanged(config);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        // Any key change reaches the adapter; the key is never checked.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // requestCode is the zero-based row position given to startActivityForResult; tapping
            // the third row uses code 2, so an OK result redraws only row 2.
            recyclerView.getAdapter().notifyItemChanged(requestCode);
        }
    }
}
