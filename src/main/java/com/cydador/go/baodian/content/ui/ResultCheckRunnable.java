/*
 * Plays the reply move chosen in requestSelection and sounds it, then judges the position by the
 * node's correct child. A final correct child is played and reported as success; otherwise the
 * node's comment, if any, is shown. The board is redrawn in every case.
 */
package com.cydador.go.baodian.content.ui;

import app.board.Game2;
import app.board.Node;
import app.puzzle.BaseQuestion;

class ResultCheckRunnable implements Runnable {
    final AnswerFragment owner;
    final Game2 game;
    final Node answer;
    final BaseQuestion question;

    ResultCheckRunnable(AnswerFragment owner, Game2 game, Node answer, BaseQuestion question) {
        this.owner = owner;
        this.game = game;
        this.answer = answer;
        this.question = question;
    }

    @Override
    public void run() {
        game.play(answer);
        owner.onComplete();
        // The reply left no correct line: it is marked GLAD on the node and reported with false.
        if (game.current().correctChild() == null) {
            game.current().marks.addMark("GLAD", answer.getMovePoint());
            question.reportSuccess(false);
        } else if (game.current().correctChild().isFinal()) {
            game.play(game.current().correctChild());
            assert game.current().correctChild() == null;
            question.reportSuccess(true);
        } else if (game.current().comment != null) {
            owner.showMessage(game.current().comment, null, null);
        }
        owner.boardView.refresh();
    }
}
