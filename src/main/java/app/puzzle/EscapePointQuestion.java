/*
 * Two-phase escape question. execute finds each black stone with one liberty where a black stone
 * on that liberty would have at least two liberties. It hands those stones to a MarkChecker and
 * stores the liberties as escape points. Marking is handled by the inherited click code until the
 * first success sets solved. After that, a black move on an escape point succeeds, and any other
 * click is refused.
 */
package app.puzzle;

import app.board.Game2;
import app.board.Point2;
import app.board.PositionList;
import app.board.StoneColor;

/**
 * 指出可逃子和逃出点的提问器。
 *
 * <p>先标出被打吃、在唯一的气上长出后至少有两口气的黑子，再在逃出点下黑棋。
 */
public class EscapePointQuestion extends LibertyQuestion {
    EscapePointQuestion(Game2 g) {
        super(g);
    }

    @Override
    public void execute() {
        PositionList stones = new PositionList();
        for (Point2 p : puzzle.board().points()) {
            PositionList liberties = puzzle.board().libertiesOf(p);
            // Each stone of a qualifying string is added, so the whole string has to be marked.
            if (puzzle.board().colorAt(p).isBlack() && liberties.size() == 1
                    && libertiesAfterExtending(liberties.get(0)) >= 2) {
                stones.add(p);
                escapePoints.addIfAbsent(liberties.get(0));
            }
        }
        if (stones.isEmpty())
            finishWithMessage("没有找到可以逃出的黑子");
        else {
            marker = MarkChecker.forPoints(this, puzzle.current(), stones);
            submitAnswer();
        }
    }

    /**
     * 黑棋在该点长出后新棋串的气数，不落子而从棋盘算出。
     */
    private int libertiesAfterExtending(Point2 p) {
        // Counts without placing a stone. Empty neighbours count as liberties. A neighbouring
        // white string with one liberty counts its adjacent stone, since that string would be
        // captured. A black neighbour contributes its string's liberties.
        PositionList liberties = new PositionList();
        for (Point2 n : p.orthogonalNeighbors()) {
            StoneColor c = puzzle.board().colorAt(n);
            // A white string in atari next to the point is captured, so its stone there frees a
            // liberty.
            if (puzzle.board().contains(n) && (c.isEmpty()
                    || c.isWhite() && puzzle.board().libertiesOf(n).size() == 1))
                liberties.addIfAbsent(n);
            else if (c.isBlack())
                liberties.addAllIfAbsent(puzzle.board().libertiesOf(n));
        }
        // p is itself a liberty of the black strings next to it, so it is dropped. Example: the
        // liberty has two empty neighbours, and the stone's only liberty is p. That gives {n1, n2,
        // p} minus p, which is 2, so the stone can escape.
        liberties.remove(p);
        return liberties.size();
    }

    @Override
    public void onSquareClick(Point2 p) {
        // Before the marking phase ends, clicks go to the inherited marking check.
        if (!solved)
            super.onSquareClick(p);
        else if (escapePoints.contains(p)) {
            applyMove(puzzle.current(), p, StoneColor.BLACK);
            puzzle.current().marks.addMark("GLAD", p);
            reportSuccess(true);
        } else
            forbidMove(p);
    }

    @Override
    public void reportSuccess(boolean success) {
        // The first success only ends the marking phase.
        if (solved || !success)
            super.reportSuccess(success);
        else {
            solved = true;
            showMessage("做得好！请继续下出逃出的位置。");
        }
    }

    /**
     * 可逃黑子剩下的气。
     */
    private final PositionList escapePoints = new PositionList();

    /**
     * 在完成标记阶段后为真。
     */
    private boolean solved = false;
}
