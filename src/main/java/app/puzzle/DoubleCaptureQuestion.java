/*
 * A move question that, on success, marks with SAD each white string next to the played point that
 * has one liberty left, before the base result is reported.
 */
package app.puzzle;

import app.board.Game2;
import app.board.Point2;
import app.board.PositionList;

/**
 * 双打吃的提问器。
 */
public class DoubleCaptureQuestion extends DefaultQuestion {
    /**
     * 创建提问。
     */
    DoubleCaptureQuestion(Game2 g) {
        super(g);
    }

    @Override
    public void reportSuccess(boolean success) {
        // The marks are added before super.reportSuccess, so they exist when the listener receives
        // the result. A move touching two white strings in atari marks both.
        if (success)
            markDoubleCaptures();
        super.reportSuccess(success);
    }

    /**
     * 为落子旁只剩一口气的白棋棋串加上 SAD 标记。
     */
    private void markDoubleCaptures() {
        for (Point2 p : puzzle.current().getMovePoint()
                .orthogonalNeighbors()) {
            if (puzzle.board().colorAt(p)
                    .isWhite()) {
                PositionList eaten = puzzle.board().groupAt(p);
                if (puzzle.board().libertyCount(eaten) == 1) {
                    for (Point2 e : eaten)
                        puzzle.current().marks.addMark("SAD", e);
                }
            }
        }
    }
}
