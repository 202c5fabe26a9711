/*
 * Shows the correct next move and asks whether it was good. The mark counts at that point go to
 * the listener as a PointF, with x for triangles and y for squares. Then the answer is submitted
 * and the current comment is asked as the question.
 */
package app.puzzle;

import android.graphics.PointF;

import app.board.Game2;
import app.board.Node;
import app.board.Point2;

/**
 * 定义了判断下棋是否正确的问题提问。
 */
public class MoveCheckQuestion extends BaseQuestion implements Executable {

    /**
     * 创建提问器。
     */
    MoveCheckQuestion(Game2 g) {
        super(g);
    }

    @Override
    public void execute() {
    	Node n = puzzle.current().correctChild();
        // Needs a correct child that has a move; without one the question ends with a message.
        if (n != null && n.hasMove()) {
        	Point2 pt = n.move.point;
            // triangles counts TR and squares counts SQ. MA adds to both. Example: TR plus MA gives
            // (2, 1).
            int triangles = 0, squares = 0;
            if (n.marks.hasMark("TR", pt))
                triangles++;
            if (n.marks.hasMark("SQ", pt))
                squares++;
            if (n.marks.hasMark("MA", pt)) {
                triangles++;
                squares++;
            }
            // The point is set invisible on the child node before the listener is told to show the
            // move.
            n.setVisible(pt, false);
            if (listener != null)
                listener.showMove(pt, new PointF(triangles, squares));

            submitAnswer();
            if (listener != null)
                listener.askQuestion(puzzle.current().comment);
        } else
            finishWithMessage("题目需要指定后续着手指示需要判断的棋子");
    }
}
