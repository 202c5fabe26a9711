/*
 * Has two phases. A MarkChecker first checks clicks against the marked stones. After its first
 * success, clicks go to the DefaultQuestion handling to play the escape.
 */
package app.puzzle;

import annotation.Keep;
import app.board.Game2;
import app.board.Point2;
import model.MarkPlacement;

/**
 * 逃重要的子的提问器：先标出要逃的子，再标出逃跑的位置。
 */
public class EscapeQuestion extends DefaultQuestion {
    /**
     * 创建逃走的提问。
     */
    EscapeQuestion(Game2 g) {
        super(g);
    }

    @Override
    public void execute() {
        escapeChecker = new MarkChecker(this,
                puzzle.current());
        // Setup needs at least one marked point, the checker to report every mark placed on a
        // string, and a correct next node; otherwise it ends with a message.
        if (escapeChecker.markedPoints.size() == 0)
            finishWithMessage("没有找到标记的棋子");
        else if (escapeChecker.placement != MarkPlacement.InString)
            finishWithMessage("所有标记都应该设定在棋串上");
        else if (puzzle.current().correctChild() == null)
            finishWithMessage("没有找到正解的着法");
        else {
            solved = false;
            submitAnswer();
        }
    }

    @Override
    public void onSquareClick(Point2 p) {
        // 可能还没执行到初始化或者初始化失败。
        if (!solved) {
            if (escapeChecker != null)
                escapeChecker.check(p);
        } else
            super.onSquareClick(p);
    }

    @Override
    public void reportSuccess(boolean success) {
        // Only the first success moves phase one into phase two. Failures and phase-two results
        // end the question.
        if (solved || !success)
            super.reportSuccess(success);
        else {
            solved = true;
            showMessage("做得好！请继续标出逃跑的位置。");
        }
    }

    @Keep private MarkChecker escapeChecker;

    /**
     * 在完成标记阶段后为真。
     */
    private boolean solved = false;
}
