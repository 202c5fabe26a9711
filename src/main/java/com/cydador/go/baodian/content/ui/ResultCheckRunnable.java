package com.cydador.go.baodian.content.ui;

import app.board.Game2;
import board.GameNode;
import app.puzzle.BaseQuestion;

/**
 * Plays the chosen reply after the player's move, then decides whether the stage is over.
 */
class ResultCheckRunnable implements Runnable {
    final AnswerFragment owner;
    final Game2 game;
    final GameNode answer;
    final BaseQuestion question;

    ResultCheckRunnable(AnswerFragment owner, Game2 game, GameNode answer, BaseQuestion question) {
        this.owner = owner;
        this.game = game;
        this.answer = answer;
        this.question = question;
    }

    @Override
    public void run() {
        game.play(answer);
        owner.clearBoardState();
        // The reply ended the line: its result is stored on the node and reported with false.
        if (game.getCurrentNode().getNext() == null) {
            game.getCurrentNode().putProperty("GLAD", answer.data.result);
            question.reportSuccess(false);
        } else if (game.getCurrentNode().getNext().isLast() && game.getCurrentNode().getNext().data.result.isCorrect()) {
            game.playNext();
            assert game.getCurrentNode().getNext() == null;
            question.reportSuccess(true);
        } else if (game.getCurrentNode().hasComment()) {
            owner.onPromptResult(game.getCurrentNode().comment, null, null);
        }
        owner.boardView.refresh();
    }
}
