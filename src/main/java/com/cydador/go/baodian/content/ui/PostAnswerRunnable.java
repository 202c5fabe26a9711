package com.cydador.go.baodian.content.ui;

import puzzle.WifiPromptDialog;

/**
 * Lets the prompt dialog continue after the delay, then redraws the board for any moves it made.
 */
class PostAnswerRunnable implements Runnable {
    final AnswerFragment owner;
    final WifiPromptDialog callback;

    PostAnswerRunnable(AnswerFragment owner, WifiPromptDialog callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.proceed();
        owner.boardView.refresh();
    }
}
