package app.puzzle;

import app.board.Game2;
import app.board.Node;
import app.board.Point2;
import app.board.PositionList;

/**
 * 标记吃子时多余的白子的提问器。
 *
 * <p>标出正解黑棋一手提掉的全部白子：落点旁边只剩这一口气的白棋棋串。
 */
public class ExtraStoneQuestion extends LibertyQuestion {
    ExtraStoneQuestion(Game2 g) {
        super(g);
    }

    @Override
    public void execute() {
        Node answer = puzzle.current().correctChild();
        PositionList taken = new PositionList();
        if (answer != null && answer.hasMove()) {
            // The empty move point is a liberty of each neighbouring string, so one liberty means
            // it is the last.
            for (Point2 p : answer.getMovePoint().orthogonalNeighbors()) {
                if (puzzle.board().colorAt(p).isWhite() && puzzle.board().libertiesOf(p).size() == 1)
                    taken.addAllIfAbsent(puzzle.board().groupAt(p));
            }
        }
        if (taken.isEmpty())
            finishWithMessage("正解的着法没有吃掉白子");
        else {
            marker = MarkChecker.forPoints(this, puzzle.current(), taken);
            submitAnswer();
        }
    }
}
