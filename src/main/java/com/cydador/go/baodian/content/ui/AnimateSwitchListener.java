/*
 * Each time the animation switch is toggled, its new state is written to the settings dialog's
 * shared preferences under the key in the play_animation string resource.
 */
package com.cydador.go.baodian.content.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.cydador.go.baodian.shengduan1.R;

class AnimateSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsDialog owner;

    AnimateSwitchListener(SettingsDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        SharedPreferences.Editor editor = owner.prefs.edit();
        editor.putBoolean(owner.getResources().getString(R.string.play_animation), isChecked);
        // apply() commits in the background, so the toggle handler does not block on disk writes.
        editor.apply();
    }
}
