package com.cydador.go.baodian.content.ui;

import android.os.AsyncTask;

// TODO placeholder: replaced by the real update check (fetch, UpdateInfoParser, UpdateDialog).
class UpdateCheckTask extends AsyncTask<Void, Void, Void> {
    final MainActivity activity;

    UpdateCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
