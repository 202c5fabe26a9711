/*
 * Saves every progress change through SettingsDialog.saveVolume, which picks the key from the
 * bar's id; changes are saved whether or not the user made them, and touch start and stop do
 * nothing.
 */
package com.cydador.go.baodian.content.ui;

import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsDialog owner;

    VolumeSeekListener(SettingsDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        owner.saveVolume(seekBar, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
