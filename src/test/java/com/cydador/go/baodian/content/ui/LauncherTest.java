/*
 * Drives the launcher screen through Robolectric. Each test gets a fresh MainActivity, clicks one
 * of its buttons, and then checks either the next activity started or a dialog fragment found by
 * its tag. The settings test also reads the default shared preferences directly. This shows that
 * the dialog writes its values when dismissed and reads them back when it is shown again.
 */
package com.cydador.go.baodian.content.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.cydador.go.baodian.shengduan1.R;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own activity
     * and no screen state carries over between tests.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Clicks the button, then runs pending fragment transactions and idles the main looper. This
     * way a dialog shown by the click is attached and has its view before the tag lookup. The
     * result is null if no fragment carries the tag.
     */
    private DialogFragment click(int button, String tag) {
        main.findViewById(button).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void startOpensStageList() {
        main.findViewById(R.id.start).performClick();
        assertEquals(StageActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsVersion() {
        DialogFragment about = click(R.id.about_button, AboutDialog.TAG);
        assertTrue(about.getDialog().isShowing());
        TextView text = (TextView) about.getView().findViewById(R.id.about);
        // The expected text fills the about format string with the stage name and the version
        // string, so changing either the format or the shown version fails the test.
        assertEquals(String.format(main.getString(R.string.about), main.getString(R.string.stage), "1.0.1"),
                text.getText().toString());
    }

    @Test
    public void settingsStoreAndRestoreVolumesAndAnimation() {
        DialogFragment settings = click(R.id.settings, SettingsDialog.TAG);
        assertTrue(settings.getDialog().isShowing());
        SeekBar music = (SeekBar) settings.getView().findViewById(R.id.music);
        // 50 is the progress the music bar shows before anything has been stored.
        assertEquals(50, music.getProgress());
        music.setProgress(30);
        ((SeekBar) settings.getView().findViewById(R.id.sound)).setProgress(70);
        ((Switch) settings.getView().findViewById(R.id.animate_switch)).setChecked(false);
        // Dismissing the dialog is when the values are expected to be persisted, because the
        // checks below read the preferences without reopening the dialog.
        settings.dismiss();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // Each read uses a default that differs from the expected value (0 against 30, true
        // against false), so a key that was never written fails instead of passing by chance.
        assertEquals(30, prefs.getInt("music_vol", 0));
        assertEquals(70, prefs.getInt("sound_vol", 0));
        assertFalse(prefs.getBoolean("play_animation", true));

        settings = click(R.id.settings, SettingsDialog.TAG);
        assertEquals(30, ((SeekBar) settings.getView().findViewById(R.id.music)).getProgress());
        // The voice bar was never moved, so it must come back at its starting value of 50.
        assertEquals(50, ((SeekBar) settings.getView().findViewById(R.id.voice)).getProgress());
        assertEquals(70, ((SeekBar) settings.getView().findViewById(R.id.sound)).getProgress());
        assertFalse(((Switch) settings.getView().findViewById(R.id.animate_switch)).isChecked());
    }
}
