/*
 * An ordered set-like list of points, optionally tagged with a stone color, where duplicates are
 * avoided through Point2 equality. union builds a new list and intersect trims this list in place.
 */
package app.board;

import java.util.ArrayList;

/**
 * PositionList
 *
 * 棋子的位置列表
 */
public final class PositionList extends ArrayList<Point2> {
    public final StoneColor color;

    public PositionList() {
        color = StoneColor.EMPTY;
    }

    public PositionList(StoneColor color) {
        this.color = color;
    }

    /**
     * Counts only orthogonally adjacent points, through Point2.isNeighbor.
     */
    public int countNeighbors(Point2 p) {
        int count = 0;
        for (Point2 pt : this) {
            if (pt.isNeighbor(p)) {
                ++count;
            }
        }
        return count;
    }

    /**
     * contains scans the whole list, so building a list this way takes quadratic time.
     */
    public void addIfAbsent(Point2 pt) {
        if (!contains(pt)) {
            add(pt);
        }
    }

    public void addAllIfAbsent(PositionList positions) {
        for (Point2 pt : positions) {
            addIfAbsent(pt);
        }
    }

    public PositionList union(PositionList positions) {
        // The result's color is always EMPTY, whatever colors the two inputs carry; this list's
        // points come first, then new points from the other.
        PositionList result = new PositionList();
        result.addAllIfAbsent(this);
        result.addAllIfAbsent(positions);
        return result;
    }

    public void intersect(PositionList positions) {
        ArrayList<Point2> common = new ArrayList<>();
        for (Point2 pt : this) {
            if (positions.contains(pt)) {
                common.add(pt);
            }
        }
        // Keeps the original order; duplicates within this list survive if the point is shared.
        retainAll(common);
    }

    @Override
    public String toString() {
        StringBuilder o = new StringBuilder();
        o.append(color).append(" at:");
        for (Point2 pt : this) {
            o.append(" ").append(pt);
        }

        return o.toString();
    }
}
