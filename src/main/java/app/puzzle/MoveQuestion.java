/*
 * Checks move answers against the game tree. execute may enter a following move-less node that
 * carries triangle marks; in that case every later click goes to its MarkChecker. Otherwise a
 * click is tried as a move for the side to play and matched against the current node's children. A
 * matched child is played. A final child succeeds; a child with replies waits for the opponent
 * through the listener; a child with no replies fails.
 */
package app.puzzle;

import app.board.Game2;
import app.board.Node;
import app.board.Point2;
import app.board.StoneColor;

import java.util.ArrayList;

/**
 * 落子作答的提问器：点击的位置与棋谱中的后续着法对照。
 */
public class MoveQuestion extends BaseQuestion implements MoveListener, Executable {
    MoveQuestion(Game2 g) {
        super(g);
    }

    /**
     * 节点之后的各个变化。
     */
    static ArrayList<Node> variations(Node node) {
        return node.children;
    }

    /**
     * 对方是否优先选择这一应手。
     */
    static boolean isPreferred(Node node) {
        return node.preferred;
    }

    @Override
    public void execute() {
        submitAnswer();
        // Answer marks on a following node without a move: that node is shown and clicks are
        // checked against its marks instead of the tree's moves.
        Node next = puzzle.current().correctChild();
        if (next != null && !next.hasMove() && next.marks.hasTriangles()) {
            puzzle.play(next);
            answerMarker = new MarkChecker(this, next);
        }
    }

    /**
     * 走棋：不在棋谱变化中的点被拒绝；正解终点报告成功，有应手时请对方应一手，无应手的错着报告失败。
     */
    @Override
    public void onSquareClick(Point2 p) {
        if (answerMarker != null) {
            answerMarker.check(p);
            return;
        }
        Node current = puzzle.current();
        if (current == awaitingReply) {
            return;
        }
        // The colour alternates from the last move, and Black moves first when the current node
        // has no move.
        StoneColor color = current.hasMove() ? current.move.color.opposite() : StoneColor.BLACK;
        if (!tryMove(color, p)) {
            return;
        }
        Node chosen = null;
        // The first child whose move point equals the click is taken. Children without a move
        // return NONE and never match a board point.
        for (Node child : current.children) {
            if (child.getMovePoint().equals(p)) {
                chosen = child;
                break;
            }
        }
        if (chosen == null) {
            forbidMove(p);
            return;
        }
        puzzle.play(chosen);
        if (listener != null) {
            listener.onComplete();
        }
        if (chosen.isFinal()) {
            reportSuccess(true);
        } else if (chosen.hasChildren()) {
            if (listener != null) {
                awaitingReply = chosen;
                listener.requestSelection();
            }
        } else {
            reportSuccess(false);
        }
    }

    /**
     * 后续无着手节点上的答案标记的检查器，没有这样的节点时为 null。
     */
    private MarkChecker answerMarker;

    /**
     * 已请对方应手、应手尚未下出的节点：停在这里时点击不算作答。
     */
    private Node awaitingReply;
}
