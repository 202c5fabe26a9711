/*
 * Models a Go board with 1-based columns and rows. A color grid is sized one larger on each side
 * so indexes match coordinates. groupAt floods out from a point to collect its connected string,
 * and liberties gathers the empty points next to that string. canPlay places a stone for a moment
 * to test suicide and capture, then removes it. play and set both go through put, which removes
 * opponent strings left with no liberties. Only play records a ko; every play and set clears the
 * previous one.
 */
package app.board;

import java.util.ArrayList;

/**
 * 棋盘：记录每个点的颜色，并按围棋规则落子、提子和判断劫。
 * 坐标从 1 开始，(1,1) 是左上角。
 */
public class Board {
    private final int size;
    private final StoneColor[][] grid;
    /**
     * The point that the last move forbids to retake at once, NONE when there is no ko.
     */
    private Point2 ko = Point2.NONE;

    public Board(int size) {
        this.size = size;
        // Index 0 of each dimension is never used, so grid[c][r] is read directly with 1-based
        // coordinates.
        grid = new StoneColor[size + 1][size + 1];
        for (int c = 1; c <= size; c++) {
            for (int r = 1; r <= size; r++) {
                grid[c][r] = StoneColor.EMPTY;
            }
        }
    }

    public int getSize() {
        return size;
    }

    public boolean contains(Point2 p) {
        return p.column >= 1 && p.column <= size && p.row >= 1 && p.row <= size;
    }

    /**
     * Off-board points read as EMPTY.
     */
    public StoneColor colorAt(Point2 p) {
        return contains(p) ? grid[p.column][p.row] : StoneColor.EMPTY;
    }

    public ArrayList<Point2> points() {
        ArrayList<Point2> points = new ArrayList<>();
        for (int r = 1; r <= size; r++) {
            for (int c = 1; c <= size; c++) {
                points.add(new Point2(c, r));
            }
        }
        return points;
    }

    /**
     * 与该点相连的同色点（空点时为相连的空地）。
     */
    public PositionList groupAt(Point2 p) {
        StoneColor color = colorAt(p);
        PositionList group = new PositionList(color);
        // An off-board point gives an empty list whose color is EMPTY, from colorAt.
        if (!contains(p)) {
            return group;
        }
        group.add(p);
        // The list grows while it is walked, so every added point gets its neighbours checked.
        for (int i = 0; i < group.size(); i++) {
            for (Point2 n : group.get(i).orthogonalNeighbors()) {
                if (contains(n) && colorAt(n) == color) {
                    group.addIfAbsent(n);
                }
            }
        }
        return group;
    }

    /**
     * 棋串的气，每个空点只算一次。
     */
    private PositionList liberties(PositionList group) {
        PositionList result = new PositionList();
        for (Point2 p : group) {
            for (Point2 n : p.orthogonalNeighbors()) {
                if (contains(n) && colorAt(n).isEmpty()) {
                    result.addIfAbsent(n);
                }
            }
        }
        return result;
    }

    public PositionList libertiesOf(Point2 p) {
        return liberties(groupAt(p));
    }

    public int libertyCount(PositionList group) {
        return liberties(group).size();
    }

    /**
     * 是否可以在该点落子：点在盘上且为空，不是刚被提的劫，下后有气或能提子（不能自杀）。
     */
    public boolean canPlay(StoneColor c, Point2 p) {
        // A point equal to the current ko is refused outright, before any placing. This blocks the
        // immediate retake.
        if (c.isEmpty() || !contains(p) || !colorAt(p).isEmpty() || p.equals(ko)) {
            return false;
        }
        // The stone is placed for real so that groupAt and libertyCount see the board as it would
        // be after the move.
        grid[p.column][p.row] = c;
        try {
            if (libertyCount(groupAt(p)) > 0) {
                return true;
            }
            // With no liberties, the move is still legal if an adjacent opponent string is left
            // with zero liberties, because that string would be captured.
            for (Point2 n : p.orthogonalNeighbors()) {
                if (colorAt(n) == c.opposite() && libertyCount(groupAt(n)) == 0) {
                    return true;
                }
            }
            return false;
        } finally {
            // Runs on every return path, so the check leaves the grid as it was. The first test
            // guarantees that the point was EMPTY before.
            grid[p.column][p.row] = StoneColor.EMPTY;
        }
    }

    /**
     * 走一步棋：放下棋子，提掉没有气的对方棋串并记入 move.removed；只提一子且自身成单子一气时记下劫。
     * A pass (an invalid point) only clears the ko.
     */
    public void play(Move move) {
        // Cleared first, so any move, including a pass, lifts the earlier ko. move.removed is
        // reset even for a pass.
        ko = Point2.NONE;
        move.removed = new PositionList(move.color.opposite());
        if (!contains(move.point)) {
            return;
        }
        put(move.color, move.point, move.removed);
        PositionList own = groupAt(move.point);
        // Example: Black captures exactly one white stone, and the new black stone stands alone
        // with that captured point as its only liberty. The captured point becomes the ko, so
        // White cannot retake there on the next move.
        if (move.removed.size() == 1 && own.size() == 1 && libertyCount(own) == 1) {
            ko = move.removed.get(0);
            move.ko = ko;
        }
    }

    /**
     * 直接摆放或清除一个棋子（摆子不判断劫），并提掉因此无气的对方棋串。
     */
    public void set(StoneColor color, Point2 p) {
        ko = Point2.NONE;
        if (contains(p)) {
            // Captures made by a set stone go into a list that is thrown away, so no move records
            // them.
            put(color, p, new PositionList());
        }
    }

    private void put(StoneColor color, Point2 p, PositionList removed) {
        grid[p.column][p.row] = color;
        if (color.isEmpty()) {
            return;
        }
        // Only opponent strings touching the new stone are tested. The placed stone's own string
        // stays even if it has no liberties.
        for (Point2 n : p.orthogonalNeighbors()) {
            if (colorAt(n) == color.opposite()) {
                PositionList group = groupAt(n);
                if (libertyCount(group) == 0) {
                    for (Point2 dead : group) {
                        grid[dead.column][dead.row] = StoneColor.EMPTY;
                        removed.addIfAbsent(dead);
                    }
                }
            }
        }
    }
}
