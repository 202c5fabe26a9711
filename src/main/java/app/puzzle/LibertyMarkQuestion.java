/*
 * Finds the string under the LB:A label and turns its liberties into triangle marks through
 * MarkChecker. The checker goes into the inherited marker field. A missing label, or a label on an
 * empty point, ends the question with a message.
 */
package app.puzzle;

import app.board.Game2;
import app.board.Point2;

/**
 * 标记气位的提问器。
 *
 * <p>标出 A 标签所在棋串的每一口气；算出的气作为三角标记交给标记检查器。
 */
public class LibertyMarkQuestion extends LibertyQuestion {
    LibertyMarkQuestion(Game2 g) {
        super(g);
    }

    @Override
    public void execute() {
        Point2 p = puzzle.current().marks.pointOf("LB:A");
        if (p == null || puzzle.board().colorAt(p).isEmpty())
            finishWithMessage("未能找到A位标记的棋串");
        else {
            marker = MarkChecker.forPoints(this, puzzle.current(), puzzle.board().libertiesOf(p));
            submitAnswer();
        }
    }
}
