/*
 * Shows the answer, then checks clicks against the current node's marks with a MarkChecker. Clicks
 * made before the checker exists, or when there are no marks, do nothing.
 */
package app.puzzle;

import annotation.Keep;
import app.board.Game2;
import app.board.Point2;
import types.DisplayMode;

/**
 * 通过标记指示答案的提问器，点击交给标记检查器处理。
 */
public class LibertyQuestion extends BaseQuestion implements MoveListener, Executable {
    /**
     * 创建提问器。
     */
    LibertyQuestion(Game2 g) {
        super(g);
    }

    @Override
    public void execute() {
        // Move numbers are shown only when the node has children, and in that case the board is
        // refreshed after submitting.
        if (puzzle.current().hasChildren()) {
            puzzle.setDisplayMode(DisplayMode.ShowAllNumber);
            submitAnswer();
            puzzle.refresh();
        } else {
            puzzle.setDisplayMode(DisplayMode.None);
            submitAnswer();
        }

        if (puzzle.current().marks.isEmpty())
            finishWithMessage("没有找到答案的标记");
        else
            marker = new MarkChecker(this, puzzle.current());
    }

    @Override
    public void onSquareClick(Point2 p) {
        if (marker != null)
            marker.check(p);
    }

    /**
     * 标记检查器。
     */
    @Keep MarkChecker marker;
}
