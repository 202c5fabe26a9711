/*
 * Shows a multiple-choice question built from the current node's comment. parseChoices fills the
 * list and returns an error text, or null on success.
 */
package app.puzzle;

import app.board.Game2;
import java.util.ArrayList;

/**
 * 选择题提问器。
 */
public class ChoiceQuestion extends BaseQuestion implements Executable {

    /**
     * 基于指定的问题创建提问器。
     */
    ChoiceQuestion(Game2 g) {
        super(g);
    }

    @Override
    public void execute() {
        ArrayList selections = new ArrayList();
        String answer = puzzle.current().comment;
        if (answer != null) {
            String message = BigPoint.parseChoices(answer,
                    puzzle.getInfo().result,
                    selections);
            if (message != null)
                finishWithMessage(message);
            else {
                // The first list entry is taken out and shown as the prompt; the remaining entries
                // are the choices.
                showMessage((String) selections.remove(0));
                if (listener != null)
                    listener.showChoices(selections);
            }
        } else
            finishWithMessage("没有指定题目的答案");
    }
}
