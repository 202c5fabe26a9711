/*
 * Exercises the update flow. UpdateInfoParser turns an XML description into an UpdateInfo, and
 * UpdateCheckTask fetches one and shows UpdateDialog when the server offers a newer version. The
 * dialog's positive button then downloads and opens the APK, prompts for Wi-Fi, or closes,
 * depending on network type and external storage. Those states are set on Robolectric shadows
 * before the button is clicked. The download finishes off the main thread, so its test polls for
 * the install intent.
 */
package com.cydador.go.baodian.content.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.cydador.go.baodian.model.UpdateInfoParser;
import com.cydador.go.baodian.model.struct.UpdateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.StandInServer;

/**
 * The update check, its description's parsing and the update dialog's paths.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Encodes as UTF-8 because descriptions may contain non-ASCII text and the parser takes a byte
     * stream.
     */
    private static InputStream stream(String xml) {
        return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Installs a connected NetworkInfo of the given type as the active network. TYPE_WIFI or
     * TYPE_MOBILE decides which path the positive button takes.
     */
    private static void setNetwork(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Idles after the click so the button's posted work, such as dismissing or showing another
     * dialog, has run.
     */
    private static void click(DialogFragment fragment, int button) {
        ((AlertDialog) fragment.getDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Shows the dialog in a bare FragmentActivity with only an info text and the important flag.
     * No version or URL is set, so it suits only paths that stop before downloading.
     */
    private static UpdateDialog showUpdate(boolean important) {
        UpdateInfo info = new UpdateInfo();
        info.setInfo("new");
        info.setImportant(important);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UpdateDialog dialog = UpdateDialog.newInstance(info);
        dialog.show(activity.getSupportFragmentManager(), "UpdateDialog");
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void parserReadsTheDescriptionAndRefusesBrokenXml() {
        // Replacing "false" with "true" flips the important element, proving the parsed flag
        // follows the text rather than a default.
        UpdateInfo info = UpdateInfoParser.parse(stream(StandInServer.UPDATE_XML.replace("false", "true")));
        assertEquals(2, info.getVersionCode());
        assertEquals("http://service-host.example:64436/shengduan1.apk", info.getApkUrl());
        assertEquals("stand-in update", info.getInfo());
        assertTrue(info.isImportant());

        // A truncated document yields null, not a partly filled UpdateInfo.
        assertNull(UpdateInfoParser.parse(stream("<update><version>2</version><apk>")));
    }

    @Test
    public void newerVersionIsOfferedAndDownloadedOnWifi() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // get() blocks until the background work ends. Idling then lets the task's main-thread
        // result handling run. With no server reachable, no dialog appears.
        new UpdateCheckTask(activity).execute().get();
        ShadowLooper.idleMainLooper();
        assertNull("no server, no dialog", activity.getSupportFragmentManager().findFragmentByTag("UpdateDialog"));

        // From here a server is up for the check to reach. The finally block stops it even if an
        // assertion fails.
        StandInServer server = StandInServer.start();
        try {
            new UpdateCheckTask(activity).execute().get();
            ShadowLooper.idleMainLooper();
            UpdateDialog dialog = (UpdateDialog) activity.getSupportFragmentManager().findFragmentByTag("UpdateDialog");
            // Storage and Wi-Fi are set before the click, so the dialog takes the download path
            // and removes itself.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            setNetwork(activity, ConnectivityManager.TYPE_WIFI);
            click(dialog, DialogInterface.BUTTON_POSITIVE);
            assertFalse(dialog.isAdded());

            Intent install = null;
            // Polls up to 200 times at 50 ms each, about ten seconds, idling the main looper each
            // time so the finished download can start the install activity. If nothing arrives,
            // install stays null and the next assertion fails.
            for (int i = 0; i < 200 && install == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                install = shadowOf(activity.getApplication()).getNextStartedActivity();
            }
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The downloaded file must contain exactly the APK body the server sent.
            assertEquals("stand-in apk", new String(Files.readAllBytes(Paths.get(install.getData().getPath())),
                    StandardCharsets.UTF_8));
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutWifiAPromptLeadsToTheWifiSettings() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UpdateDialog dialog = showUpdate(false);
        FragmentActivity activity = dialog.getActivity();
        setNetwork(activity, ConnectivityManager.TYPE_MOBILE);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // On mobile data the update dialog stays added and a second dialog tagged "ToWifi" is
        // shown; its positive button opens the Wi-Fi settings.
        assertTrue(dialog.isAdded());

        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ToWifi");
        assertNotNull(prompt);
        click(prompt, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutStorageAnImportantUpdateClosesTheScreen() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        UpdateDialog dialog = showUpdate(true);
        FragmentActivity activity = dialog.getActivity();
        // For an important update the negative button is disabled, so the update cannot be
        // declined.
        assertFalse(((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled());
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        // With storage removed, the positive button shows the storage failure toast and removes
        // the dialog. For this important update it also finishes the activity.
        assertEquals("更新失败，SD卡不存在或存储空间不足，请检查存储空间!", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isAdded());
        assertTrue(activity.isFinishing());
    }
}
