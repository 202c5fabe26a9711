/*
 * A colored stone at a fixed point. It also has a separate state field, which starts EMPTY and
 * plays no part in equality or hashing.
 */
package app.board;

/**
 * Stone
 *
 * 一个棋子
 */
public class Stone {
    public final Point2 point;
    public StoneColor state = StoneColor.EMPTY;
    public StoneColor color;

    public Stone(StoneColor color, Point2 point) {
        this.point = point;
        this.color = color;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only point and color, so a Move equals a plain Stone at the same point and
        // color, whatever its ko or captures.
        return point.equals(((Stone) obj).point) && color.equals(((Stone) obj).color);
    }

    @Override
    public int hashCode() {
        int result = point.hashCode();
        result = 31 * result + color.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return color + " at " + point;
    }
}
