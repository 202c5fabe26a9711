/*
 * A played stone that also records its ko point (NONE when there is none) and the captured
 * positions. The removed list stays null until a capture list is assigned.
 */
package app.board;

import android.support.annotation.Nullable;

/**
 * Move
 *
 * 对局时的一步棋
 */
public class Move extends Stone {
    public Point2 ko;
    @Nullable
    public PositionList removed;

    public Move(StoneColor color, Point2 point) {
        super(color, point);
        ko = Point2.NONE;
    }

    public boolean hasRemoved() {
        return removed != null;
    }

    /**
     * 是否有劫
     *
     * @return boolean
     */
    public boolean hasKo() {
        // Ko is judged only by the point not being NONE.
        return !ko.isNone();
    }
}
