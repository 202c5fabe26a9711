package common;

import android.content.Context;
import android.os.AsyncTask;

// TODO placeholder: replaced by the real download.
public class DownloadTask extends AsyncTask<String, Integer, String> {
    public DownloadTask(Context context, boolean important) {
    }

    @Override
    protected String doInBackground(String... params) {
        return null;
    }
}
