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
        if (n != null && n.hasMove()) {
        	Point2 pt = n.move.point;
            // len counts TR and cur counts SQ. MA adds to both. Example: TR plus MA gives (2, 1).
            int len = 0, cur = 0;
            if (n.marks.hasMark("TR", pt))
                len++;
            if (n.marks.hasMark("SQ", pt))
                cur++;
            if (n.marks.hasMark("MA", pt)) {
                len++;
                cur++;
            }
            // The move's stone is hidden so the player judges the position without seeing it.
            n.setVisible(pt, false);
            PointF p = new PointF(len, cur);
            if (listener != null)
                listener.showMove(pt, p);

            submitAnswer();
            if (listener != null)
                listener.askQuestion(puzzle.current().comment);
        } else
            finishWithMessage("题目需要指定后续着手指示需要判断的棋子");
    }
}
