/*
 * Immutable board coordinate with 1-based column and row, where (0,0) means a pass and (-99,-99)
 * means resign or unparsable text. parse reads two-letter coordinates and colon-joined pairs. A
 * pair is packed into one Point2 by storing the first point's column and row in bits 16-23 and the
 * second's in bits 8-15. highPart and midPart recover the two halves, and shapeBetween uses that
 * packing to encode arrows, lines and rectangles. Rows grow downward, so up() decreases row, and
 * distance weights the larger axis double so that only orthogonal neighbors are at distance 2.
 */
package app.board;

import android.support.annotation.NonNull;
import types.Direction;
import types.LineType;

import java.util.Arrays;

/**
 * 表示一个点的坐标
 */
public class Point2 {
    public static final Point2 NONE = new Point2(0, 0);
    public static final Point2 RESIGN = new Point2(Point2.RESIGN_VALUE, Point2.RESIGN_VALUE);
    /**
     * Used as the empty half when parse sees a one-sided pair such as ":cd".
     */
    public static final Point2 DEFAULT = NONE;

    public final int row;
    public final int column;

    /**
     * 构造函数
     *
     * @param c 表示横坐标
     * @param r 表示纵坐标
     */
    public Point2(int c, int r) {
        column = c;
        row = r;
    }

    public boolean isNone() {
        return column == 0 && row == 0;
    }

    public boolean isResign() {
        return column == RESIGN_VALUE && row == RESIGN_VALUE;
    }

    /**
     * A real point: neither a pass (NONE) nor RESIGN, which also stands for unparsable text.
     */
    public boolean isValid() {
        return !isNone() && !isResign();
    }

    /**
     * 把字符串(如"cd")解析成坐标
     *
     * @param text 输入字符串
     * @return Point2
     */
    public static Point2 parse(@NonNull String text) {
        text = text.toLowerCase().trim();
        // "tt" is treated as a pass rather than parsed as column 20, row 20.
        if ("".equals(text) || Arrays.asList("*", "pass", "tt").contains(text)) {
            return NONE;
        }

        Point2 result;
        switch (text.length()) {
        case 2:
            if (isAlphaPair(text)) {
                // 两个字母分别表示列和行
                // The letter 'a' maps to 1, so "cd" gives column 3, row 4. indexOf cannot return
                // -1 here because isAlphaPair has been checked.
                int column = 1 + "abcdefghijklmnopqrstuvwxyz".indexOf(text.charAt(0));

                int row = 1 + "abcdefghijklmnopqrstuvwxyz".indexOf(text.charAt(1));
                result = new Point2(column, row);
            } else {
                result = RESIGN;
            }
            break;
        case 3:
            if (text.charAt(0) == ':') {
                // ":cd" packs NONE as the high half and (3,4) as the mid half, giving column
                // 3<<8=768 and row 4<<8=1024.
                result = pack(DEFAULT, parse(text.substring(1)));
            } else if (text.charAt(2) == ':') {
                result = pack(parse(text.substring(0, 2)), DEFAULT);
            } else {
                result = RESIGN;
            }
            break;
        case 5:
            if (text.charAt(2) == ':') {
                // "ab:cd" packs (1,2) and (3,4) into column (1<<16)|(3<<8)=66304 and row
                // (2<<16)|(4<<8)=132096.
                result = pack(parse(text.split(":")[0]), parse(text.split(":")[1]));
            } else {
                result = RESIGN;
            }
            break;
        default:
            result = RESIGN;
            break;
        }
        return result;
    }

    public int distance(Point2 other) {
        int dx = Math.abs(column - other.column);
        int dy = Math.abs(row - other.row);
        if (dx > dy) {
            // The longer axis counts double: an orthogonal step scores 2 and a diagonal step
            // scores 1+2=3, so isNeighbor holds only for the four orthogonal neighbors.
            return dx * 2 + dy;
        } else {
            return dx + dy * 2;
        }
    }

    public boolean isNeighbor(Point2 other) {
        return distance(other) == 2;
    }

    public Point2 left() {
        return new Point2(column - 1, row);
    }

    public Point2 right() {
        return new Point2(column + 1, row);
    }

    public Point2 up() {
        return new Point2(column, row - 1);
    }

    public Point2 down() {
        return new Point2(column, row + 1);
    }

    public Point2 leftTop() {
        return new Point2(column - 1, row - 1);
    }

    public Point2 rightTop() {
        return new Point2(column + 1, row - 1);
    }

    public Point2 leftDown() {
        return new Point2(column - 1, row + 1);
    }

    public Point2 rightDown() {
        return new Point2(column + 1, row + 1);
    }

    public Point2 step(Direction d) {
        Point2 result;
        switch (d) {
        case Left:
            result = left();
            break;
        case Right:
            result = right();
            break;
        case Up:
            result = up();
            break;
        case Down:
            result = down();
            break;
        case LeftTop:
            result = leftTop();
            break;
        case RightTop:
            result = rightTop();
            break;
        case RightDown:
            result = rightDown();
            break;
        case LeftDown:
            result = leftDown();
            break;
        default:
            // Any direction not listed above gives null.
            result = null;
            break;
        }
        return result;
    }

    public Point2[] orthogonalNeighbors() {
        // No bounds check is made, so the result may hold column or row 0 or values past the board
        // size.
        return new Point2[]{
                left(),
                up(),
                right(),
                down()
        };
    }

    /**
     * 是否合并数据
     *
     * @return boolean
     */
    private boolean isPacked() {
        // Only the column is tested; a packed value whose mid column is at least 1 has a column of
        // at least 256.
        return column >= Bits.PACK_LIMIT;
    }

    /**
     * 返回两点间的形状点
     *
     * @param point1 第一个点
     * @param point2 第二个点
     * @param type   形状种类
     * @return Point2
     */
    public static Point2 shapeBetween(Point2 point1, Point2 point2, LineType type) {
        Point2 result;
        switch (type) {
        case AR:
            // point1 -> point2
            if (point1.equals(point2)) {
                throw new RuntimeException("The two positions is same");
            }
            // Arrow direction is kept: point1 is the start in the high half and point2 the end in
            // the mid half.
            result = Point2.pack(point1, point2);
            break;
        case LN:
            // Put the point with the smaller column first
            if (point1.equals(point2)) {
                throw new RuntimeException("The two positions is same");
            }
            // Ties in column keep point1 first.
            if (point1.column <= point2.column) {
                result = Point2.pack(point1, point2);
            } else {
                result = Point2.pack(point2, point1);
            }
            break;
        case DD:
        case SL:
            // Make point1 top left point2, point1 and point2 as two points of a rectangle
            result = Point2.pack(
                    new Point2(
                            Math.min(point1.column, point2.column),
                            Math.min(point1.row, point2.row)
                    ),
                    new Point2(
                            Math.max(point1.column, point2.column),
                            Math.max(point1.row, point2.row)
                    )
            );
            break;
        default:
            result = null;
        }
        return result;
    }

    /**
     * 取得合并坐标中的第一个点
     *
     * @return Point2
     */
    public Point2 highPart() {
        // For column 66304, (66304 & 0xFF0000) >> 16 = 1, so each half can hold 0..255.
        return new Point2((Bits.MASK_HIGH & column) >> Bits.SHIFT_HIGH, (Bits.MASK_HIGH & row) >> Bits.SHIFT_HIGH);
    }

    /**
     * 取得合并坐标中的第二个点
     *
     * @return Point2
     */
    public Point2 midPart() {
        return new Point2((Bits.MASK_MID & column) >> Bits.SHIFT_MID, (Bits.MASK_MID & row) >> Bits.SHIFT_MID);
    }

    private static Point2 pack(Point2 high, Point2 mid) {
        return new Point2((high.column << Bits.SHIFT_HIGH) | (mid.column << Bits.SHIFT_MID),
                (high.row << Bits.SHIFT_HIGH) | (mid.row << Bits.SHIFT_MID));
    }

    /**
     * 判断输入的字符串的前两个字符是否都是小写英文字母
     */
    private static boolean isAlphaPair(String data) {
        // Assumes at least two characters; parse calls it only for two-character text.
        return data.substring(0, 1).matches("[a-z]") && data.substring(1, 2).matches("[a-z]");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Point2 position = (Point2) o;
        return column == position.column && row == position.row;
    }

    @Override
    public int hashCode() {
        int result = column;
        result = 31 * result + row;
        return result;
    }

    @Override
    public String toString() {
        if (isPacked()) {
            return highPart().toString() + ":" + midPart().toString();
        } else if (isNone()) {
            return "*";
        } else if (isResign()) {
            return "Resign";
        } else {
            return "[" + column + ", " + row + "]";
        }
    }

    /**
     * Bit layout for packed pairs: the high point uses bits 16-23 and the mid point bits 8-15,
     * with the low byte unused.
     */
    private static class Bits {
        static final int SHIFT_HIGH = 16;
        static final int SHIFT_MID = 8;
        static final int MASK_HIGH = 0xFF0000;
        static final int MASK_MID = 0xFF00;
        static final int PACK_LIMIT = 256;
    }

    private static final int RESIGN_VALUE = -99;
}
