package app.board;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 棋谱树上的一个节点：一手棋、摆放的棋子、评论和记号。
 */
public class Node extends GameNode {
    /**
     * The move played at this node (B or W), null when the node only sets up stones or marks.
     */
    public Move move;
    /**
     * Stones placed here without being played: setup (AB/AW/AE), and stones a question adds.
     */
    public final ArrayList<Stone> stones = new ArrayList<>();
    public String comment;
    /**
     * The game that owns this node; weak, like ProblemInfo.gameRef.
     */
    public final WeakReference<Game> game;
    /**
     * Set from the SGF's GB: this node ends a correct line.
     */
    public boolean right;
    /**
     * Set from the SGF's TE: a reply the opponent prefers to play.
     */
    public boolean preferred;
    /**
     * Points whose stone is not drawn while this node is current.
     */
    public final PositionList hidden = new PositionList();

    public Node(Game game) {
        this.game = new WeakReference<>(game);
    }

    public boolean hasMove() {
        return move != null;
    }

    /**
     * The point of this node's move, NONE when there is no move.
     */
    public Point2 getMovePoint() {
        return move != null ? move.point : Point2.NONE;
    }

    /**
     * 通向正解的第一个子节点：它本身结束正解，或者它的后续中有正解。没有则为 null。
     */
    public Node correctChild() {
        for (Node child : children) {
            if (child.isFinal() || child.correctChild() != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * 该节点是否结束一条正解。
     */
    public boolean isFinal() {
        return right;
    }

    /**
     * 在该节点上摆放（或以 EMPTY 清除）一个棋子，不作为一手棋；若是当前节点则立即反映到棋盘上。
     */
    public void addStone(StoneColor color, Point2 p) {
        stones.add(new Stone(color, p));
        Game g = game.get();
        if (g != null && g.current() == this) {
            g.board().set(color, p);
        }
    }

    public void setVisible(Point2 p, boolean visible) {
        if (visible) {
            hidden.remove(p);
        } else {
            hidden.addIfAbsent(p);
        }
    }
}
