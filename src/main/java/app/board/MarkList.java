/*
 * A list of marks with lookup, editing and counting helpers keyed by point and label. Point
 * lookups scan linearly and use the first matching mark, since nothing stops several marks sharing
 * a point. The static label tables at the end set which labels count as triangles, crosses, lines,
 * emotions or text labels, and the counting and point-listing methods go through Mark's wrappers
 * around them.
 */
package app.board;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * MarkList
 */
public final class MarkList extends ArrayList<Mark> {
    public boolean hasMarkAt(Point2 point) {
        for (Mark mark : this) {
            if (mark.point.equals(point)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasMark(String label, Point2 point) {
        // Uses Mark.equals, so both the label and the point must match.
        return contains(new Mark(label, point));
    }


    /**
     * Emotion marks labeled "GLAD" are counted too, because isTriangle accepts that label; the
     * same holds for "SAD" in countCrosses.
     */
    public int countTriangles() {
        int count = 0;
        for (Mark mark : this) {
            if (mark.isTriangle()) {
                ++count;
            }
        }
        return count;
    }

    public boolean hasTriangles() {
        return countTriangles() != 0;
    }

    public ArrayList<Point2> trianglePoints() {
        ArrayList<Point2> points = new ArrayList<>();
        for (Mark m : this) {
            if (m.isTriangle()) {
                points.add(m.point);
            }
        }

        return points;
    }


    public int countCrosses() {
        int count = 0;
        for (Mark mark : this) {
            if (mark.isCross()) {
                ++count;
            }
        }
        return count;
    }

    public boolean hasCrosses() {
        return countCrosses() != 0;
    }

    public ArrayList<Point2> crossPoints() {
        ArrayList<Point2> points = new ArrayList<>();
        for (Mark m : this) {
            if (m.isCross()) {
                points.add(m.point);
            }
        }

        return points;
    }

    /**
     * 筛选出文字标签类型的记号
     *
     * @return List<Mark>
     */
    public ArrayList<Mark> labelMarks() {
        ArrayList<Mark> marks = new ArrayList<>();
        for (Mark mark : this) {
            // Filters on the "LB:" prefix, which is stricter than isLabel's plain "LB" test.
            if (mark.label != null && mark.label.startsWith("LB:")) {
                marks.add(mark);
            }
        }

        return marks;
    }

    @Nullable
    public Mark markAt(Point2 position) {
        for (Mark m : this) {
            if (m.point.equals(position)) {
                return m;
            }
        }

        return null;
    }

    @Nullable
    public String labelAt(Point2 position) {
        // markAt is called twice, and each call returns the first mark at that point.
        return markAt(position) == null ? null : markAt(position).label;
    }

    public void setLabel(@Nullable String name, Point2 position) {
        Mark m = markAt(position);
        if (m != null) {
            // The first mark at the point is replaced only when the labels differ. A null name
            // removes it with no replacement; for example, "TR" then null leaves no mark, and "TR"
            // then "MA" leaves one "MA".
            if ((m.label != null && !m.label.equals(name)) || m.label == null && name != null) {
                remove(m);
                if (name != null) {
                    addMark(name, position);
                }
            }
        } else if (name != null) {
            addMark(name, position);
        }
    }

    public ArrayList<Mark> marksWithLabel(@Nullable String label) {
        ArrayList<Mark> marks = new ArrayList<>();
        for (Mark m : this) {
            // A null label matches only marks whose label is null.
            if ((label != null && m.label != null && label.equals(m.label)) || (label == null && m.label == null)) {
                marks.add(m);
            }
        }

        return marks;
    }

    @Nullable
    public Point2 pointOf(@Nullable String label) {
        for (Mark mark : this) {
            if ((label != null && mark.label != null && label.equals(mark.label)) || (label == null && mark.label == null)) {
                return mark.point;
            }
        }

        return null;
    }

    @Nullable
    public Mark addMark(@Nullable String label, Point2 point) {
        // Compares only with the first mark's label at this point, so a null label is always added
        // and a different label is added beside any existing mark.
        if (label == null || !label.equals(labelAt(point))) {
            Mark mark = new Mark(label, point);
            add(mark);
            return mark;
        }
        return null;
    }

    public void removeMarkAt(Point2 position) {
        for (Mark m : this) {
            if (m.point.equals(position)) {
                // The loop stops right after removing, since continuing the for-each over a
                // modified ArrayList would throw ConcurrentModificationException.
                remove(m);
                break;
            }
        }
    }

    public void removeAllMarksAt(Point2 position) {
        Iterator<Mark> iterator = iterator();
        while (iterator.hasNext()) {
            if (iterator.next().point.equals(position)) {
                // Removes through the iterator so that every matching mark can go in one pass
                // without a concurrent-modification error.
                iterator.remove();
            }
        }
    }

    public static boolean isEmotion(@Nullable String label) {
        return Arrays.asList("SAD", "NORMAL", "GLAD").contains(label);
    }

    public static boolean isTriangle(@Nullable String label) {
        return Arrays.asList("TR", "GLAD").contains(label);
    }

    public static boolean isCross(@Nullable String label) {
        return Arrays.asList("MA", "FORBID", "SAD").contains(label);
    }

    public static boolean isLine(@Nullable String label) {
        return Arrays.asList("AR", "LN", "DD", "SL").contains(label);
    }

    public static boolean isLabel(@Nullable String label) {
        // Accepts any label starting with "LB", including ones without the colon that labelMarks
        // requires.
        return label != null && label.startsWith("LB");
    }
}
