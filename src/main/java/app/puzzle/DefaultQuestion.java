/*
 * Handler used for unlisted categories; adds nothing to MoveQuestion.
 */
package app.puzzle;

import app.board.Game2;

/**
 * 默认的提问器。
 */
public class DefaultQuestion extends MoveQuestion {
    /**
     * 创建一个默认的提问器。
     */
    DefaultQuestion(Game2 g) {
        super(g);
    }
}
