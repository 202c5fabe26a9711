/*
 * Marks the sound as finished in flag 0. It shows the result buttons only if the animation flag is
 * already set and the fragment is resumed.
 */
package com.cydador.go.baodian.content.ui;

import android.media.MediaPlayer;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    final AnswerFragment owner;

    final boolean[] finishedFlags;
    final boolean isCorrect;

    SoundCompletionListener(AnswerFragment owner, boolean[] finishedFlags, boolean isCorrect) {
        this.owner = owner;

        this.finishedFlags = finishedFlags;
        this.isCorrect = isCorrect;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finishedFlags[0] = true;
        if (owner.isResumed() && finishedFlags[1]) {
            owner.showResultButtons(isCorrect);
        }
    }
}
