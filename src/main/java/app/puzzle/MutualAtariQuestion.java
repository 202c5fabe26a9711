/*
 * Collects every occupied point whose libertiesOf list has exactly one entry and hands them to a
 * MarkChecker as the answer set; when none is found, the question ends with a message instead.
 */
package app.puzzle;

import app.board.Game2;
import app.board.Point2;
import app.board.PositionList;

/**
 * 标记互相打吃的提问器。
 *
 * <p>标出双方只剩一口气的棋串上的每一个子。
 */
public class MutualAtariQuestion extends LibertyQuestion {
    MutualAtariQuestion(Game2 g) {
        super(g);
    }

    @Override
    public void execute() {
        PositionList stones = new PositionList();
        for (Point2 p : puzzle.board().points()) {
            // Stones of both colours count, so a position where no stone of either side sits in
            // atari leaves the list empty.
            if (!puzzle.board().colorAt(p).isEmpty() && puzzle.board().libertiesOf(p).size() == 1)
                stones.add(p);
        }
        if (stones.isEmpty())
            finishWithMessage("没有找到被打吃的棋子");
        else {
            marker = MarkChecker.forPoints(this, puzzle.current(), stones);
            submitAnswer();
        }
    }
}
