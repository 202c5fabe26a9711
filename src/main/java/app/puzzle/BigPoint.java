/*
 * A two-step endgame question. Clicks are first handled by MoveQuestion. The first success does
 * not end the question; it sets valueAsked and parses the current node's comment into a prompt and
 * lettered choices. The prompt is shown as a message, and the choices go to the listener. From
 * then on board clicks are ignored, and later reportSuccess calls go straight to the base class.
 */
package app.puzzle;

import app.board.Game2;
import app.board.Point2;

import java.util.ArrayList;

/**
 * 收官题：先下出收官的着法，再从选项中选出它的价值。
 */
public class BigPoint extends MoveQuestion {
    /**
     * 着法已经下对，正在等待选择价值。
     */
    private boolean valueAsked = false;

    BigPoint(Game2 g) {
        super(g);
    }

    /**
     * 把评论拆成提示和选项：选项行依次以 A、B、C… 加标点开头，之前的行是提示。
     * 成功时把提示和各选项依次放入 selections。
     *
     * @return null when the choices parse and result is one of their letters, else the message
     */
    static String parseChoices(String comment, String result, ArrayList selections) {
        if (comment == null) {
            return "没有指定选项";
        }
        StringBuilder prompt = new StringBuilder();
        ArrayList<String> choices = new ArrayList<>();
        for (String line : comment.split("\n")) {
            String text = line.trim();
            // The expected letter advances with each accepted choice, so choices must appear in
            // the order A, B, C. A line with a letter out of turn after the first choice is
            // dropped.
            char letter = (char) ('A' + choices.size());
            // Example: "How big?\nA. 5\nB. 10" gives the prompt "How big?" and two choices. A "C、"
            // line placed before "B." would be skipped.
            if (text.length() > 1 && text.charAt(0) == letter && ".．、:：)）".indexOf(text.charAt(1)) >= 0) {
                choices.add(text);
            } else if (choices.isEmpty()) {
                prompt.append(text).append('\n');
            }
        }
        if (choices.isEmpty()) {
            return "没有找到选项";
        }
        // With two choices, only "A" or "B" is accepted; "C", "AB" or null gives the error.
        if (result == null || result.length() != 1 || result.charAt(0) < 'A' || result.charAt(0) >= 'A' + choices.size()) {
            return "答案必须是选项之一";
        }
        selections.add(prompt.toString().trim());
        selections.addAll(choices);
        return null;
    }

    /**
     * 价值问题已经提出后，只由选项作答，棋盘上的点击不算。
     */
    @Override
    public void onSquareClick(Point2 p) {
        if (!valueAsked) {
            super.onSquareClick(p);
        }
    }

    @Override
    public void reportSuccess(boolean success) {
        // A right move only opens the value question; the choice made there decides the result.
        if (valueAsked || !success) {
            super.reportSuccess(success);
            return;
        }
        valueAsked = true;
        ArrayList selections = new ArrayList();
        String message = parseChoices(puzzle.current().comment, puzzle.getInfo().result, selections);
        if (message != null) {
            finishWithMessage(message);
        } else {
            showMessage((String) selections.remove(0));
            if (listener != null) {
                listener.showChoices(selections);
            }
        }
    }
}
