/*
 * Poses a yes/no question whose text is the current node's comment; any answer text is submitted
 * first, then the comment is asked through the listener.
 */
package app.puzzle;

import app.board.Game2;

/**
 * 判断题提问器。
 */
public class JudgeQuestion extends BaseQuestion implements Executable {

    /**
     * 指定问题，建立对应问题的判断题。
     */
    JudgeQuestion(Game2 g) {
        super(g);
    }

    @Override
    public void execute() {
        String answer = puzzle.current().comment;
        if (answer != null) {
            submitAnswer();
            if (listener != null)
                listener.askQuestion(answer);
        } else
            finishWithMessage("没有指定问题的内容");
    }
}
