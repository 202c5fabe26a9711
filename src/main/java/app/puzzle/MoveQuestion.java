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
    }

    /**
     * 走棋：不在棋谱变化中的点被拒绝；正解终点报告成功，有应手时请对方应一手，无应手的错着报告失败。
     */
    @Override
    public void onSquareClick(Point2 p) {
        Node current = puzzle.current();
        StoneColor color = current.hasMove() ? current.move.color.opposite() : StoneColor.BLACK;
        if (!tryMove(color, p)) {
            return;
        }
        Node chosen = null;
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
                listener.requestSelection();
            }
        } else {
            reportSuccess(false);
        }
    }
}
