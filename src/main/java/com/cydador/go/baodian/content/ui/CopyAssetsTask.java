/*
 * Preloads images on a background thread in a fixed order. First comes the range startFrom to
 * startTo, then one stage-finish image per name, then the range endFrom to endTo. All loading goes
 * through the activity's imageLoader.
 */
package com.cydador.go.baodian.content.ui;

import android.os.AsyncTask;

class CopyAssetsTask extends AsyncTask<Void, Object, Void> {
    final MainActivity activity;
    final int startFrom, startTo;
    final int endFrom, endTo;
    final String[] names;

    CopyAssetsTask(MainActivity activity, int startFrom, int startTo, String[] names, int endFrom, int endTo) {
        this.activity = activity;
        this.startFrom = startFrom;
        this.startTo = startTo;
        this.names = names;
        this.endFrom = endFrom;
        this.endTo = endTo;
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.imageLoader.loadRange(startFrom, startTo);
        for (String name : names) {
            // Each name fills the path pattern; for example, name "3" loads
            // Stage/Stage3Finish.png.
            activity.imageLoader.load(String.format("Stage/Stage%sFinish.png", name));
        }
        activity.imageLoader.loadRange(endFrom, endTo);
        return null;
    }
}
