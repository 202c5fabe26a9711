/*
 * Builds a no-title settings dialog with three volume sliders and an animation switch, all backed
 * by the default shared preferences. Callers create it through newInstance, which stores an image
 * scale rate in the arguments. onCreate loads prefs and must run before onCreateView. onCreateView
 * dims the window, loads scaled icons, sets each control from prefs and only then attaches
 * listeners. VolumeSeekListener writes back through saveVolume, AnimateSwitchListener writes the
 * switch value and SettingsCloseListener dismisses the dialog.
 */
package com.cydador.go.baodian.content.ui;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.cydador.go.baodian.shengduan1.R;
import util.BitmapUtils;

public class SettingsDialog extends DialogFragment {
    public static final String TAG = "SettingDialog";
    /**
     * Set in onCreate; both listener classes read this package-visible field to write their
     * values.
     */
    SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // From here on, the hardware volume keys of the host activity adjust the music stream.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    /**
     * The rate is kept in the arguments bundle so that it is still there if the fragment is
     * recreated; onCreateView reads it back under the same "Rate" key.
     */
    static SettingsDialog newInstance(float rate) {
        SettingsDialog settingsDialog = new SettingsDialog();
        Bundle args = new Bundle();
        args.putFloat("Rate", rate);
        settingsDialog.setArguments(args);
        return settingsDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float rate = getArguments().getFloat("Rate");
        View view = inflater.inflate(R.layout.dialog_settings, container);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // Dims what lies behind the dialog to half strength; dimAmount takes effect only together
        // with the FLAG_DIM_BEHIND flag set on the next line.
        layoutParams.dimAmount = 0.5f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().getWindow().setAttributes(layoutParams);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("系统设置");
        ImageView closeButton = (ImageView) view.findViewById(R.id.close);
        closeButton.setOnClickListener(new SettingsCloseListener(this));
        ImageView musicIcon = (ImageView) view.findViewById(R.id.music_icon);
        SeekBar musicSeek = (SeekBar) view.findViewById(R.id.music);
        ImageView voiceIcon = (ImageView) view.findViewById(R.id.voice_icon);
        SeekBar voiceSeek = (SeekBar) view.findViewById(R.id.voice);
        ImageView soundIcon = (ImageView) view.findViewById(R.id.sound_icon);
        SeekBar soundSeek = (SeekBar) view.findViewById(R.id.sound);
        ImageView animateIcon = (ImageView) view.findViewById(R.id.animate_icon);
        Switch animateSwitch = (Switch) view.findViewById(R.id.animate_switch);
        musicIcon.setImageBitmap(BitmapUtils.loadScaledBitmap(getResources(), "Main/Options/music.png", rate));
        voiceIcon.setImageBitmap(BitmapUtils.loadScaledBitmap(getResources(), "Main/Options/voice.png", rate));
        soundIcon.setImageBitmap(BitmapUtils.loadScaledBitmap(getResources(), "Main/Options/effect.png", rate));
        animateIcon.setImageBitmap(BitmapUtils.loadScaledBitmap(getResources(), "Main/Options/animate.png", rate));
        // When nothing has been saved yet, each volume starts at 50 and animation starts on.
        int music = prefs.getInt(getResources().getString(R.string.music_vol), 50);
        int voice = prefs.getInt(getResources().getString(R.string.voice_vol), 50);
        int sound = prefs.getInt(getResources().getString(R.string.sound_vol), 50);
        boolean animate = prefs.getBoolean(getResources().getString(R.string.play_animation), true);
        musicSeek.setProgress(music);
        voiceSeek.setProgress(voice);
        soundSeek.setProgress(sound);
        animateSwitch.setChecked(animate);
        // Listeners are attached only after the stored values are applied, so the setProgress and
        // setChecked calls above do not write the same values straight back to prefs.
        bindSeekBar(musicSeek);
        bindSeekBar(voiceSeek);
        bindSeekBar(soundSeek);
        animateSwitch.setOnCheckedChangeListener(new AnimateSwitchListener(this));
        return view;
    }

    /**
     * Each bar gets its own VolumeSeekListener, and saveVolume tells the bars apart by view id.
     */
    private void bindSeekBar(SeekBar bar) {
        bar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
    }

    /**
     * Chooses the preference key from the slider's view id. For an id that matches none of the
     * three bars, no value is written, but apply() still runs on the empty edit.
     */
    void saveVolume(View v, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (v.getId() == R.id.music) {
            editor.putInt(getResources().getString(R.string.music_vol), value);
        } else if (v.getId() == R.id.voice) {
            editor.putInt(getResources().getString(R.string.voice_vol), value);
        } else if (v.getId() == R.id.sound) {
            editor.putInt(getResources().getString(R.string.sound_vol), value);
        }
        editor.apply();
    }
}
