/*
 * Immutable label-plus-point record whose shape category (triangle, cross, line, emotion) is
 * decided by MarkList's static label tables. Equality and hashing both use the label, compared
 * null-safely, together with the point, so marks work as values in lists and hash sets.
 */
package app.board;

import android.support.annotation.Nullable;

/**
 * Mark
 *
 * 棋子记号
 */
public final class Mark {
    @Nullable
    public final String label;
    public final Point2 point;


    public Mark(@Nullable String label, Point2 point) {
        this.label = label;
        this.point = point;
    }

    public Mark(Mark mark) {
        // The copy reuses the same label and Point2 objects; both types have only final fields, so
        // sharing them is harmless.
        this(mark.label, mark.point);
    }

    public boolean isTriangle() {
        return MarkList.isTriangle(label);
    }

    public boolean isCross() {
        return MarkList.isCross(label);
    }

    public boolean isLine() {
        return MarkList.isLine(label);
    }

    public boolean isEmotion() {
        // A label can belong to two categories: "GLAD" is both emotion and triangle, and "SAD" is
        // both emotion and cross.
        return MarkList.isEmotion(label);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Mark mark = (Mark) o;

        // Two null labels count as equal, so unlabeled marks at the same point are equal.
        if ((label == null) ? (mark.label != null) : !label.equals(mark.label)) {
            return false;
        }
        return point.equals(mark.point);
    }

    @Override
    public int hashCode() {
        int result = point.hashCode();
        result = 31 * result + (label != null ? label.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return label + " at " + point;
    }
}
