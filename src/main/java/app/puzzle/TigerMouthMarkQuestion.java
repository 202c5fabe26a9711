/*
 * Finds every empty point that is a tiger's mouth and asks the player to mark them all through a
 * MarkChecker; when none exists, the question ends with a message. A tiger's mouth is a point
 * surrounded on its on-board sides by stones of one colour with a single opening.
 */
package app.puzzle;

import app.board.Game2;
import app.board.Point2;
import app.board.PositionList;
import app.board.StoneColor;

/**
 * 找出双方虎口的提问器。
 *
 * <p>虎口是这样的空点：盘上相邻的棋子至少两个且同色，并且只有一个相邻空点，对方下在这里只有一口气。
 */
public class TigerMouthMarkQuestion extends LibertyQuestion {
    TigerMouthMarkQuestion(Game2 g) {
        super(g);
    }

    @Override
    public void execute() {
        PositionList mouths = new PositionList();
        for (Point2 p : puzzle.board().points()) {
            if (puzzle.board().colorAt(p).isEmpty() && isTigerMouth(p))
                mouths.add(p);
        }
        if (mouths.isEmpty())
            finishWithMessage("没有找到虎口");
        else {
            marker = MarkChecker.forPoints(this, puzzle.current(), mouths);
            submitAnswer();
        }
    }

    /**
     * 该空点是否是一方的虎口。
     */
    private boolean isTigerMouth(Point2 p) {
        // Off-board neighbours are skipped, so an edge point with two same-coloured stones and one
        // empty neighbour qualifies (stones 2, empty 1, true). A stone of the other colour returns
        // false at once.
        int stones = 0, empty = 0;
        StoneColor color = null;
        for (Point2 n : p.orthogonalNeighbors()) {
            StoneColor c = puzzle.board().colorAt(n);
            if (!puzzle.board().contains(n))
                continue;
            if (c.isEmpty())
                empty++;
            else if (color == null || color == c) {
                color = c;
                stones++;
            } else
                return false;
        }
        return stones >= 2 && empty == 1;
    }
}
