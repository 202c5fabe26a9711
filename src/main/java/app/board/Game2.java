/*
 * Extends a game with problem metadata: it installs a ProblemInfo as the game info, picks the
 * move-number display mode from the problem kind, and picks a board corner to zoom to. Corner
 * selection walks every node of the tree through the recursive collectNodes, widening a bounding
 * box with the node's move point, setup stones and marks. It then measures how far that box
 * reaches from the nearest vertical and horizontal edges and returns a Corner, or Corner.EMPTY
 * when the board is small or the box spans nearly the whole board.
 */
package app.board;

import android.support.annotation.NonNull;
import types.CornerType;
import types.DisplayMode;

import java.util.ArrayList;

/**
 * 带题目信息的Game
 */
public class Game2 extends Game {

    @Override
    @NonNull
    public GameInfo getGameInfo() {
        return getInfo();
    }

    /**
     * The ProblemInfo must be assigned after super() so that getInfo and getGameInfo return it
     * instead of failing.
     */
    public Game2() {
        super();
        _info = new ProblemInfo(this);
    }

    @NonNull
    public ProblemInfo getInfo() {
        // Throws rather than returning null; the cast below assumes the constructor's ProblemInfo
        // was never replaced with another GameInfo type.
        if (_info == null) {
            throw new NullPointerException("Game::_info");
        }
        return (ProblemInfo) _info;
    }

    /**
     * 根据题目中的信息决定编号显示模式
     */
    public void updateDisplayMode() {
        // Show-all is tested first, so a kind that reports both flags gets ShowAllNumber; the
        // emotion mode is the fallback.
        if (getInfo().kind.isShowAllNumber()) {
            setDisplayMode(DisplayMode.ShowAllNumber);
        } else if (getInfo().kind.isShowLastMoveNumber()) {
            setDisplayMode(DisplayMode.ShowLastMoveNumber);
        } else {
            setDisplayMode(DisplayMode.UseEmotion);
        }
    }

    /**
     * 根据题目中的坐标信息选取一个棋盘角点。
     * size为参考尺寸
     *
     * @return Corner
     */
    public Corner chooseCorner() {
        int left, right, top, bottom;

        if (board().getSize() <= 9) {
            return Corner.EMPTY;
        }

        // The box starts inverted (left/top at the far edge, right/bottom at 1) so that the first
        // real point found narrows it.
        left = top = getInfo().boardSize;
        right = bottom = 1;

        for (Node node : allNodes()) {
            // Pass moves (the NONE point) are skipped so that (0,0) does not pull the box to the
            // corner.
            if (node.hasMove() && !node.getMovePoint().isNone()) {
                left = Math.min(left, node.getMovePoint().column);
                right = Math.max(right, node.getMovePoint().column);
                top = Math.min(top, node.getMovePoint().row);
                bottom = Math.max(bottom, node.getMovePoint().row);
            }

            // 计入节点上的棋子
            for (Stone stone : node.stones) {
                left = Math.min(left, stone.point.column);
                right = Math.max(right, stone.point.column);
                top = Math.min(top, stone.point.row);
                bottom = Math.max(bottom, stone.point.row);
            }

            // 计入节点上的标记
            for (Mark mark : node.marks) {
                left = Math.min(left, mark.point.column);
                right = Math.max(right, mark.point.column);
                top = Math.min(top, mark.point.row);
                bottom = Math.max(bottom, mark.point.row);
            }
        }

        final int size = board().getSize();
        // For size 19 and points in columns 2..6 and rows 3..7, borderLeft is 17 and borderTop is
        // 16. That makes width min(6,17)=6 and height min(7,16)=7, the extent measured from the
        // nearer edge.
        int borderLeft = size - left;
        int borderTop = size - top;
        int width = Math.min(right, borderLeft);
        int height = Math.min(bottom, borderTop);

        float offset = 2f;
        // Continuing the example, max(6,7)=7 is below 16, so a corner is chosen. n is
        // max(9,9)+2=11, and because 6<=17 and 7<=16 the result is TopLeft with size 11.
        if (Math.max(width, height) >= board().getSize() - 3) {
            // 范围接近整个棋盘时不选取角
            return Corner.EMPTY;
        } else {
            // The zoom size is never less than 9 and gets 2 extra lines of margin.
            float n = Math.max(width < 9 ? 9 : width, height < 9 ? 9 : height) + offset;
            if (right <= borderLeft) {
                return bottom <= borderTop ? Corner.of(CornerType.TopLeft, n) : Corner.of(CornerType.DownLeft, n);
            } else {
                return bottom <= borderTop ? Corner.of(CornerType.TopRight, n) : Corner.of(CornerType.DownRight, n);
            }
        }
    }

    /**
     * 得到以给定节点为起点的所有节点
     *
     * @param node 起点节点
     * @return ArrayList<Node>
     */
    private ArrayList<Node> collectNodes(Node node) {
        // Pre-order: the node comes before its descendants, and recursion depth equals tree depth.
        ArrayList<Node> nodes = new ArrayList<>();
        nodes.add(node);
        for (Node n : node.children) {
            nodes.addAll(collectNodes(n));
        }
        return nodes;
    }

    /**
     * Builds a new list on every call, so callers may modify it without affecting the tree.
     */
    ArrayList<Node> allNodes() {
        return collectNodes(root());
    }

    /**
     * Corner
     * <p>
     * 表示盘角
     */
    public static class Corner {
        /**
         * Null only in EMPTY; check getState before reading this or size.
         */
        public final CornerType corner;
        public final float size;
        public static final int STATE_EMPTY = 0;
        public static final int STATE_SET = 1;
        private int state = STATE_EMPTY;

        /**
         * Shared sentinel created by the private no-arg constructor, so its state stays
         * STATE_EMPTY and its size is 0.
         */
        static final Corner EMPTY = new Corner();

        static Corner of(CornerType type, float size) {
            return new Corner(type, size);
        }

        private Corner() {
            corner = null;
            size = 0f;
        }

        private Corner(CornerType type, float size) {
            state = STATE_SET;
            corner = type;
            this.size = size;
        }

        public int getState() {
            return state;
        }
    }
}
