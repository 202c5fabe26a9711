/*
 * Runs a two-phase capturing-race question: the player first marks every liberty of the strings
 * labelled A and B, then plays the correct move from the record. The solved flag separates the
 * phases. Until it is set, clicks go to the MarkChecker and the first success only shows the
 * liberty counts. After that, clicks and results go to the DefaultQuestion handling.
 */
package app.puzzle;

import app.board.Game2;
import app.board.Point2;
import app.board.PositionList;

/**
 * 对杀数气的提问器。
 *
 * <p>先标出 A、B 两块对杀棋串的全部气，再按棋谱下出对杀的正解。
 */
public class SemeaiQuestion extends DefaultQuestion {
    SemeaiQuestion(Game2 g) {
        super(g);
    }

    @Override
    public void execute() {
        Point2 a = puzzle.current().marks.pointOf("LB:A");
        Point2 b = puzzle.current().marks.pointOf("LB:B");
        // Both labels must exist and sit on stones, and the node must have a correct child;
        // otherwise the second phase has no move to check.
        if (a == null || b == null || puzzle.board().colorAt(a).isEmpty()
                || puzzle.board().colorAt(b).isEmpty())
            finishWithMessage("未能找到A、B位标记的棋串");
        else if (puzzle.current().correctChild() == null)
            finishWithMessage("没有找到正解的着法");
        else {
            PositionList liberties = puzzle.board().libertiesOf(a);
            // The message is built before the merge below, because addAllIfAbsent grows the same
            // list that gives A's count.
            counted = "做得好！A有" + liberties.size() + "口气，B有" + puzzle.board().libertiesOf(b).size()
                    + "口气。请下出对杀的正解。";
            // Shared liberties are marked once: if A has 3 liberties and B has 4, sharing 1, there
            // are 6 points to mark.
            liberties.addAllIfAbsent(puzzle.board().libertiesOf(b));
            marker = MarkChecker.forPoints(this, puzzle.current(), liberties);
            submitAnswer();
        }
    }

    @Override
    public void onSquareClick(Point2 p) {
        if (solved)
            super.onSquareClick(p);
        else if (marker != null)
            marker.check(p);
    }

    @Override
    public void reportSuccess(boolean success) {
        // The first success only ends the counting phase; the move phase decides the result.
        if (solved || !success)
            super.reportSuccess(success);
        else {
            solved = true;
            showMessage(counted);
        }
    }

    private MarkChecker marker;

    /**
     * 数气阶段结束时显示的消息，报出双方的气数。
     */
    private String counted;

    /**
     * 在完成数气阶段后为真。
     */
    private boolean solved = false;
}
