/*
 * Runs a follow-up action that showMessage delayed, then redraws the board so any change it made
 * is drawn.
 */
package com.cydador.go.baodian.content.ui;

import app.puzzle.FollowUpAction;

class PostAnswerRunnable implements Runnable {
    final AnswerFragment owner;
    final FollowUpAction callback;

    PostAnswerRunnable(AnswerFragment owner, FollowUpAction callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.perform();
        owner.boardView.refresh();
    }
}
