/*
 * Shows an untitled about dialog with a title, a close button and a text block that includes the
 * app's version. onCreate sets the no-title style before the dialog is built. onCreateView then
 * reads the package version, inflates the layout, connects the close button to AboutCloseListener
 * and fills in the about text.
 */
package com.cydador.go.baodian.content.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydador.go.baodian.shengduan1.R;

public class AboutDialog extends DialogFragment {
    public static final String TAG = "AboutDialog";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        String version;
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            // Joins name and code with a dot, so versionName 2.1 with versionCode 7 gives "2.1.7".
            version = pInfo.versionName + "." + pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package lookup throws, a fixed version string is used instead, so the dialog
            // still opens.
            version = "1.0";
        }
        View view = inflater.inflate(R.layout.dialog_about, container);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("关于");
        ImageView closeButton = (ImageView) view.findViewById(R.id.close);
        closeButton.setOnClickListener(new AboutCloseListener(this));
        TextView about = (TextView) view.findViewById(R.id.about);
        // LinkMovementMethod makes links inside the about text tappable.
        about.setMovementMethod(LinkMovementMethod.getInstance());
        // The text view is half the screen height in pixels; on a 1080-pixel-tall display that is
        // 540 pixels.
        about.setHeight(metrics.heightPixels / 2);
        // The about resource is a format pattern; the stage string is passed as the first argument
        // and the version as the second.
        about.setText(String.format(getResources().getString(R.string.about), getResources().getString(R.string.stage), version));
        return view;
    }
}
