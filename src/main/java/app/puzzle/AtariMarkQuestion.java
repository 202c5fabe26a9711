/*
 * Asks in two phases. execute scans the board for white stones with exactly one liberty, records
 * each stone and its liberty, and ends at once when none is found. Clicks then have to mark every
 * recorded stone. After that, one black move on any recorded liberty captures and succeeds. Both
 * phases share the three point lists declared at the end of the class.
 */
package app.puzzle;

import app.board.Game2;
import app.board.Point2;
import app.board.PositionList;
import app.board.StoneColor;

/**
 * 标记被打吃子和吃子的提问器。
 *
 * <p>先标出只剩一口气的每个白子，再在其中一口气上下黑棋把它吃掉。
 */
public class AtariMarkQuestion extends BaseQuestion implements MoveListener, Executable {
    AtariMarkQuestion(Game2 g) {
        super(g);
    }

    @Override
    public void execute() {
        // Each stone is tested on its own, so a two-stone string in atari adds two stones to mark.
        // Its shared liberty is stored once.
        for (Point2 p : puzzle.board().points()) {
            if (puzzle.board().colorAt(p).isWhite()) {
                PositionList liberties = puzzle.board().libertiesOf(p);
                if (liberties.size() == 1) {
                    atariStones.add(p);
                    capturePoints.addIfAbsent(liberties.get(0));
                }
            }
        }
        if (atariStones.isEmpty())
            finishWithMessage("没有找到被打吃的白子");
        else
            submitAnswer();
    }

    @Override
    public void onSquareClick(Point2 p) {
        // Phase one: every white stone in atari is marked; a click on an empty point only warns.
        if (marked.size() < atariStones.size()) {
            if (atariStones.contains(p)) {
                if (!marked.contains(p)) {
                    marked.add(p);
                    puzzle.current().marks.addMark("SAD", p);
                    if (marked.size() == atariStones.size())
                        showMessage("做得好！请继续下出吃子的位置。");
                }
            } else if (!puzzle.board().colorAt(p).isEmpty())
                forbidMove(p);
            else
                showMessage("这里没有棋子，请重试！");
        } else if (capturePoints.contains(p)) {
            // Filling a string's last liberty always captures, so the move is legal.
            applyMove(puzzle.current(), p, StoneColor.BLACK);
            puzzle.current().marks.addMark("GLAD", p);
            reportSuccess(true);
        } else
            forbidMove(p);
    }

    /**
     * 只剩一口气的白子。
     */
    private final PositionList atariStones = new PositionList();

    /**
     * 这些白子剩下的气，即吃子的位置。
     */
    private final PositionList capturePoints = new PositionList();

    /**
     * 已经标记的白子。
     */
    private final PositionList marked = new PositionList();
}
