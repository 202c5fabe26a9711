/*
 * Runs a two-phase exercise on black stones in atari. execute scans the board once, storing each
 * black point with exactly one liberty and each distinct such liberty. Clicks must first mark
 * every stored stone, then fill every stored liberty with black. The escaped list tracks progress
 * through phase one.
 */
package app.puzzle;

import app.board.Game2;
import app.board.Point2;
import app.board.PositionList;
import app.board.StoneColor;
import java.util.ArrayList;

/**
 * 标记被打吃棋子和逃跑位置的提问器。
 */
public class CaptureEscapeQuestion extends BaseQuestion implements
        MoveListener, Executable {
    /**
     * 创建指定题目的逃跑问题。
     */
    CaptureEscapeQuestion(Game2 g) {
        super(g);
    }

    @Override
    public void execute() {
        // A two-stone black string whose single liberty is X puts both stones into escapeTargets
        // and X into captureTargets only once, because a liberty is added only when not yet
        // present.
        for (Point2 p : puzzle.board().points()) {
            if (puzzle.board().colorAt(p).isBlack()) {
            	PositionList s = puzzle.board().libertiesOf(p);
                if (s.size() == 1) {
                    escapeTargets.add(p);
                    if (!captureTargets.contains(s.get(0)))
                        captureTargets
                                .add(s.get(0));
                }
            }
        }

        submitAnswer();
    }

    @Override
    public void onSquareClick(Point2 p) {
        // Phase one lasts until every stored stone is marked. Clicking a stone already marked does
        // nothing, any other stone fails the question, and an empty point only shows a message.
        if (escaped.size() < escapeTargets.size()) {
            if (escapeTargets.contains(p)) {
                if (!escaped.contains(p)) {
                    escaped.add(p);
                    puzzle.current().marks.addMark("SAD", p);
                    if (escaped.size() == escapeTargets.size())
                        showMessage("做得好！请继续标出逃跑的位置。");
                }
            } else if (!puzzle.board().colorAt(p).isEmpty())
                forbidMove(p);
            else
                showMessage("这里没有棋子，请重试！");
        } else {
            // Phase two: every liberty found must be played. A liberty already played is ignored.
            if (captureTargets.contains(p)) {
                if (!puzzle.board().colorAt(p).isEmpty())
                    return;
                applyMove(puzzle.current(), p,
                        StoneColor.BLACK);
                puzzle.current().marks.addMark("GLAD", p);
                // Success waits until no stored liberty is empty; then the SAD marks on the stones
                // are replaced with GLAD.
                for (Point2 t : (ArrayList<Point2>) captureTargets)
                    if (puzzle.board().colorAt(t).isEmpty())
                        return;
                for (Point2 m : (ArrayList<Point2>) escapeTargets) {
                    puzzle.current().marks.removeMarkAt(m);
                    puzzle.current().marks.addMark("GLAD", m);
                }
                reportSuccess(true);
            } else
                forbidMove(p);
        }
    }

    /**
     * 只剩一口气的黑子。
     */
    ArrayList escapeTargets = new ArrayList();

    /**
     * 这些黑子剩下的气，即逃出点。
     */
    ArrayList captureTargets = new ArrayList();

    /**
     * 已经标记的被打吃黑子。
     */
    ArrayList escaped = new ArrayList();
}
