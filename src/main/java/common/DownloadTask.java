package common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载新版本的安装包并交给系统安装。
 */
public class DownloadTask extends AsyncTask<String, Integer, File> {
    private final Context context;

    /**
     * An important update is downloaded and installed the same way; a failed download of one only
     * shows the same message.
     */
    public DownloadTask(Context context, boolean important) {
        this.context = context.getApplicationContext();
    }

    /**
     * params[0] is the apk address, params[1] the folder the file goes to; null when it fails.
     */
    @Override
    protected File doInBackground(String... params) {
        File file = new File(params[1], Uri.parse(params[0]).getLastPathSegment());
        try (InputStream in = new URL(params[0]).openStream();
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            Log.w("DownloadTask", "download failed: " + params[0], e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            Toast.makeText(context, "下载失败，请稍后再试！", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
