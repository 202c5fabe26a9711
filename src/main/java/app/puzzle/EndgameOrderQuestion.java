/*
 * Asks for endgame points in a set order. execute turns each letter of the result into the point
 * carrying that LB label, stopping with a message when the result is empty or a label is missing.
 * next counts the correct clicks so far. A click on order[next] marks it and moves on, and
 * reaching the end reports success.
 */
package app.puzzle;

import app.board.Game2;
import app.board.Point2;
import app.board.PositionList;

/**
 * 官子大小顺序的提问器。
 *
 * <p>按题目结果（如 CAB，大的在前）给出的顺序依次点击 A、B、C… 标签所在的官子。
 */
public class EndgameOrderQuestion extends BaseQuestion implements MoveListener, Executable {
    EndgameOrderQuestion(Game2 g) {
        super(g);
    }

    @Override
    public void execute() {
        String result = puzzle.getInfo().result;
        if (result == null || result.length() == 0) {
            finishWithMessage("没有指定官子的顺序");
            return;
        }
        // For the result "CAB", order holds the C point, then A, then B. Clicking A first is
        // refused.
        for (char letter : result.toCharArray()) {
            Point2 p = puzzle.current().marks.pointOf("LB:" + letter);
            if (p == null) {
                finishWithMessage("未能找到" + letter + "位的标记");
                return;
            }
            order.add(p);
        }
        submitAnswer();
    }

    @Override
    public void onSquareClick(Point2 p) {
        // A click on a point already taken in order is ignored.
        if (next < order.size() && order.get(next).equals(p)) {
            puzzle.current().marks.addMark("GLAD", p);
            // Success comes only when the last point in the order is clicked, so the whole
            // sequence must be correct.
            if (++next == order.size())
                reportSuccess(true);
        } else if (!order.subList(0, next).contains(p))
            forbidMove(p);
    }

    /**
     * 从大到小排列的官子位置。
     */
    private final PositionList order = new PositionList();

    /**
     * 下一个应点击的位置在顺序中的序号。
     */
    private int next = 0;
}
