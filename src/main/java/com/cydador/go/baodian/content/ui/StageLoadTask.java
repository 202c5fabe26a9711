/*
 * Builds the stage adapter off the main thread while a progress dialog is shown. onPreExecute
 * opens the dialog and doInBackground constructs the adapter into a field. onPostExecute then runs
 * on the main thread, closes the dialog and attaches the stored adapter to the activity's list.
 */
package com.cydador.go.baodian.content.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import adapter.StageAdapter;

class StageLoadTask extends AsyncTask<Void, Void, Void> {
    final StageActivity owner;
    private StageAdapter adapter;
    private ProgressDialog progressDialog;

    StageLoadTask(StageActivity activity) {
        owner = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return buildAdapter(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        showAdapter(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(owner, "", "加载中");
    }

    protected Void buildAdapter(Void... params) {
        adapter = new StageAdapter(owner, owner.imageLoader,
                new StageTaskItemListener(this));
        return null;
    }

    protected void showAdapter(Void v) {
        super.onPostExecute(v);
        progressDialog.dismiss();
        // The adapter is attached on the main thread, after the background build has finished.
        owner.recyclerView.setAdapter(adapter);
    }
}
