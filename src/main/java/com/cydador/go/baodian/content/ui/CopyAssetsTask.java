package com.cydador.go.baodian.content.ui;

import android.os.AsyncTask;

/**
 * Runs on a background thread. It loads the start range, then one finish image per name, then the
 * end range, in that order.
 */
class CopyAssetsTask extends AsyncTask<Void, Object, Void> {
    final MainActivity activity;
    final int startX, startY;
    final int endX, endY;
    final String[] names;

    CopyAssetsTask(MainActivity activity, int startX, int startY, String[] names, int endX, int endY) {
        this.activity = activity;
        this.startX = startX;
        this.startY = startY;
        this.names = names;
        this.endX = endX;
        this.endY = endY;
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.imageLoader.loadRange(startX, startY);
        for (String name : names) {
            // Example: the name "3" loads "Stage/Stage3Finish.png".
            activity.imageLoader.load(String.format("Stage/Stage%sFinish.png", name));
        }
        activity.imageLoader.loadRange(endX, endY);
        return null;
    }
}
