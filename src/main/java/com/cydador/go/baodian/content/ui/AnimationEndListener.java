/*
 * Handles the end of the result animation that AnswerFragment.onResult starts. It removes the
 * animated view from the root layout. It shares a two-flag array with SoundCompletionListener, so
 * the result buttons appear only once both the sound and the animation have finished.
 */
package com.cydador.go.baodian.content.ui;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final AnswerFragment owner;
    final View view;

    final boolean[] finishedFlags;
    final boolean isCorrect;

    AnimationEndListener(AnswerFragment owner, View view, boolean[] finishedFlags, boolean isCorrect) {
        this.owner = owner;
        this.view = view;

        this.finishedFlags = finishedFlags;
        this.isCorrect = isCorrect;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Removal is posted to this thread's handler, so it runs as a later message outside the
        // animation callback.
        new Handler().post(new RemoveViewRunnable(this));
        // Index 1 marks the animation as done; SoundCompletionListener sets index 0 when the sound
        // ends.
        finishedFlags[1] = true;
        if (finishedFlags[0]) {
            owner.showResultButtons(isCorrect);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
