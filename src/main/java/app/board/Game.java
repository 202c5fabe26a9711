/*
 * Holds one problem's game tree and keeps the board in step with a path through it. The path runs
 * from the root to the current node. The board is what you get by applying each node on that path
 * in order: its stones first, then its move. reset cuts the path back to the root and rebuilds.
 * play appends one node and applies only that node. refresh replays the whole path on a new board
 * whose size comes from the game info.
 */
package app.board;

import model.GameState;
import types.DisplayMode;

import java.util.ArrayList;

/**
 * 一局棋：棋谱树、当前节点以及当前节点的局面。
 */
public class Game {
    protected GameInfo _info;
    public GameState state = GameState.Playing;
    private final Node root;
    /**
     * The nodes from the root to the current node; the last one is current.
     */
    private final ArrayList<Node> path = new ArrayList<>();
    private Board board;
    private DisplayMode displayMode = DisplayMode.None;

    public Game() {
        _info = new GameInfo();
        root = new Node(this);
        reset();
    }

    public GameInfo getGameInfo() {
        return _info;
    }

    public Node root() {
        return root;
    }

    public Node current() {
        // The constructor calls reset, which leaves the root on the path, so the list is not empty
        // after construction.
        return path.get(path.size() - 1);
    }

    /**
     * The nodes played so far, root first; a move's number is its index here.
     */
    public ArrayList<Node> path() {
        return path;
    }

    public Board board() {
        return board;
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
    }

    /**
     * 开始做题：回到初始局面。
     */
    public void start() {
        reset();
    }

    /**
     * 回到根节点的局面，题目重新进行。
     */
    public void reset() {
        state = GameState.Playing;
        path.clear();
        path.add(root);
        refresh();
    }

    /**
     * 从根节点起按路径重新摆出当前局面。
     */
    public void refresh() {
        // A new board every time, so a changed boardSize takes effect here. Replaying each node
        // again gives the same captures and ko as live play.
        board = new Board(_info.boardSize);
        for (Node n : path) {
            apply(n);
        }
    }

    /**
     * 走到给定的子节点，并把它的棋子和着手放到棋盘上。
     */
    public void play(Node node) {
        // No check is made that the node is a child of the current one; the caller chooses a valid
        // node.
        path.add(node);
        apply(node);
    }

    /**
     * 当前节点之后是否还有着手，即要先走棋再提问。
     */
    public boolean hasFollowUp() {
        return current().hasChildren();
    }

    private void apply(Node n) {
        for (Stone s : n.stones) {
            board.set(s.color, s.point);
        }
        if (n.move != null) {
            board.play(n.move);
        }
    }
}
