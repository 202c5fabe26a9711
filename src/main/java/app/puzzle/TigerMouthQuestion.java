/*
 * Asks for a point that forms a tiger's mouth. execute collects the empty on-board orthogonal
 * neighbors of the point labelled A as the answers. A click must first be a legal black move. An
 * answer point then gets the stone and a GLAD mark, while any other legal point fails the question
 * with a FORBID mark.
 */
package app.puzzle;

import app.board.Game2;
import app.board.Point2;
import app.board.StoneColor;
import java.util.ArrayList;

/**
 * 形成虎口的提问器，答案为 A 标记旁的空点。
 */
public class TigerMouthQuestion extends BaseQuestion implements MoveListener,
        Executable {
    /**
     * 创建虎口问题。
     */
    TigerMouthQuestion(Game2 g) {
        super(g);
    }

    @Override
    public void execute() {
        Point2 p = puzzle.current().marks
                .pointOf("LB:A");
        if (p != null) {
            for (Point2 np : p.orthogonalNeighbors()) {
                // Off-board neighbors are skipped, so an A on the corner gives at most two answer
                // points.
                if (puzzle.board().contains(np)) {
                    if (puzzle.board().colorAt(np)
                            .isEmpty())
                        tigerPoints.add(np);
                }
            }
            submitAnswer();
        } else
            finishWithMessage("未能找到A位的标记");
    }

    @Override
    public void onSquareClick(Point2 p) {
        // An illegal point only shows a message, so the player may retry without failing.
        if (!tryMove(StoneColor.BLACK, p))
            return;

        if (tigerPoints.contains(p)) {
            // The stone is white only if the comment contains "白棋". Otherwise, or with no
            // comment, it is black.
            StoneColor c = puzzle.current().comment != null && puzzle.current().comment
                    .contains("白棋") ? StoneColor.WHITE
                    : StoneColor.BLACK;

            puzzle.current().addStone(c, p);
            puzzle.current().marks.addMark("GLAD", p);

            reportSuccess(true);
        } else
            forbidMove(p);
    }

    private ArrayList tigerPoints = new ArrayList();
}
