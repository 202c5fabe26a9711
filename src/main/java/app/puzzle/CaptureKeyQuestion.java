/*
 * Asks the player first to mark the stones to capture, checked by a MarkChecker built from the
 * current node, and then to play the capture through the DefaultQuestion click handling. The done
 * flag separates the two phases: the first success from the checker only switches phases, and
 * later results or any failure go to the base reportSuccess.
 */
package app.puzzle;

import annotation.Keep;
import app.board.Game2;
import app.board.Node;
import app.board.Point2;
import java.util.ArrayList;

/**
 * 使用标记指示需要吃掉的子。
 */
public class CaptureKeyQuestion extends DefaultQuestion {
    /**
     * 创建吃子游戏。
     */
    CaptureKeyQuestion(Game2 g) {
        super(g);
    }

    @Override
    public void execute() {
        Node n = puzzle.current().correctChild();
        if (n != null && n.hasMove()) {
            // Setup fails without a correct next move, without TR marks, or when any triangle or
            // cross point is empty, since these marks must sit on stones.
            if (puzzle.current().marks.marksWithLabel("TR").size() == 0)
                finishWithMessage("没有找到答案的标记");
            else {
                ArrayList<Point2> marks = new ArrayList<>();
                marks.addAll(puzzle.current().marks.trianglePoints());
                marks.addAll(puzzle.current().marks.crossPoints());
                for (Point2 p : marks) {
                    if (puzzle.board().colorAt(p).isEmpty()) {
                        finishWithMessage("所有正确标记都必须位于棋子上");
                        return;
                    }
                }
                markChecker = new MarkChecker(this,
                        puzzle.current());
                submitAnswer();
            }
        } else
            finishWithMessage("题目必须指定吃子的方法");
    }

    @Override
    public void onSquareClick(Point2 p) {
        if (done)
            super.onSquareClick(p);
        else if (markChecker != null)
            markChecker.check(p);
    }

    @Override
    public void reportSuccess(boolean success) {
        if (done || !success)
            super.reportSuccess(success);
        else {
            showMessage("做得好！请继续标出吃掉白棋的位置");
            done = true;
        }
    }

    @Keep private MarkChecker markChecker;

    /**
     * 在完成标记阶段后为真。
     */
    private boolean done = false;
}
