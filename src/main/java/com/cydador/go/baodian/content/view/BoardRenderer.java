package com.cydador.go.baodian.content.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.HashMap;
import java.util.Map;

import app.board.Board;
import app.board.Game;
import app.board.Mark;
import app.board.Node;
import app.board.Point2;
import app.board.StoneColor;
import types.DisplayMode;

/**
 * 把棋局画成位图：棋盘、棋子、记号和手数。
 */
public class BoardRenderer {
    private static final int WOOD = 0xFFDCB35C;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Game game;
    /**
     * Both start at 1, and setSize clamps them to 1, because Bitmap.createBitmap rejects a zero
     * width or height.
     */
    private int width = 1, height = 1;
    private Bitmap bitmap, hint;

    public BoardRenderer(Context context) {
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSize(int w, int h) {
        width = Math.max(1, w);
        height = Math.max(1, h);
    }

    public int getBoardWidth() {
        return width;
    }

    public int getBoardHeight() {
        return height;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public Game getGame() {
        return game;
    }

    /**
     * 格子边长：棋盘四周各留一格。
     */
    public float getCellSize() {
        // Needs a game to be set. A 19-line board on a 1000 by 800 view has 20 cells across the
        // shorter side: 800 / 20 = 40.
        return Math.min(width, height) / (game.board().getSize() + 1f);
    }

    /**
     * Canvas x of column 0, one cell left of the first line.
     */
    public float getOffsetX() {
        return (width - getCellSize() * (game.board().getSize() + 1)) / 2;
    }

    public float getOffsetY() {
        return (height - getCellSize() * (game.board().getSize() + 1)) / 2;
    }

    public PointF toCanvasPoint(Point2 p) {
        return new PointF(getOffsetX() + p.column * getCellSize(), getOffsetY() + p.row * getCellSize());
    }

    /**
     * 提示用的半透明光圈，一格大小。
     */
    public Bitmap getHintBitmap() {
        int size = Math.max(1, (int) getCellSize());
        // The circle is redrawn only when the cell size changes. It sets the shared paint's style
        // and colour, which later drawing overrides.
        if (hint == null || hint.getWidth() != size) {
            hint = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x99FFEB3B);
            new Canvas(hint).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        }
        return hint;
    }

    /**
     * @param redraw draw the current position first; a bitmap is also drawn when there is none
     */
    public Bitmap getBoardBitmap(boolean redraw) {
        if (redraw || bitmap == null) {
            render();
        }
        return bitmap;
    }

    /**
     * 按当前局面重画位图。
     */
    public void render() {
        // The bitmap is reused unless the view size changed; the wood fill then clears the
        // previous position.
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(WOOD);
        // With no game, only the blank wood is drawn.
        if (game == null) {
            return;
        }
        Board board = game.board();
        int size = board.getSize();
        float cell = getCellSize();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(Math.max(1, cell / 20));
        for (int i = 1; i <= size; i++) {
            line(canvas, new Point2(i, 1), new Point2(i, size));
            line(canvas, new Point2(1, i), new Point2(size, i));
        }
        // Star points: 3 (4 from 13 lines up) from each edge, and the centre of an odd board.
        int edge = size >= 13 ? 4 : 3;
        // A 19-line board gives 4, 10 and 16 on each axis, nine points in all, and a 9-line board
        // gives 3, 5 and 7. An even board has no centre, so 8 lines give 3 and 6.
        int[] stars = size % 2 == 1 ? new int[]{edge, (size + 1) / 2, size + 1 - edge} : new int[]{edge, size + 1 - edge};
        paint.setStyle(Paint.Style.FILL);
        for (int c : stars) {
            for (int r : stars) {
                circle(canvas, new Point2(c, r), cell / 10);
            }
        }
        Node current = game.current();
        for (Point2 p : board.points()) {
            StoneColor color = board.colorAt(p);
            // Stones listed in the node's hidden set are left out of the picture.
            if (!color.isEmpty() && !current.hidden.contains(p)) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color.isBlack() ? Color.BLACK : Color.WHITE);
                // Each stone is filled first and then outlined in black, so a white stone stands
                // out from the wood.
                circle(canvas, p, cell * 0.47f);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                circle(canvas, p, cell * 0.47f);
            }
        }
        drawNumbers(canvas, board);
        for (Mark mark : current.marks) {
            drawMark(canvas, board, mark);
        }
    }

    /**
     * Move numbers are the moves' places on the path; only stones still standing are numbered.
     */
    private void drawNumbers(Canvas canvas, Board board) {
        Map<Point2, Integer> numbers = new HashMap<>();
        Node last = null;
        // A later move on the same point replaces the earlier number in the map, and last ends as
        // the last numbered node.
        for (int i = 0; i < game.path().size(); i++) {
            Node node = game.path().get(i);
            if (node.hasMove() && board.contains(node.getMovePoint()) && board.colorAt(node.getMovePoint()) == node.move.color) {
                numbers.put(node.getMovePoint(), i);
                last = node;
            }
        }
        // UseEmotion shows a red dot on the last move, ShowLastMoveNumber shows only its number,
        // and ShowAllNumber shows every number; any other mode draws none.
        if (game.getDisplayMode() == DisplayMode.UseEmotion && last != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            circle(canvas, last.getMovePoint(), getCellSize() / 6);
        } else if (game.getDisplayMode() == DisplayMode.ShowLastMoveNumber && last != null) {
            text(canvas, board, last.getMovePoint(), String.valueOf(numbers.get(last.getMovePoint())));
        } else if (game.getDisplayMode() == DisplayMode.ShowAllNumber) {
            for (Map.Entry<Point2, Integer> entry : numbers.entrySet()) {
                text(canvas, board, entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    /**
     * Answer marks (TR, MA) are never drawn.
     */
    private void drawMark(Canvas canvas, Board board, Mark mark) {
        float cell = getCellSize();
        Point2 p = mark.point;
        PointF c = toCanvasPoint(p);
        String label = mark.label == null ? "" : mark.label;
        boolean onBlack = board.colorAt(p).isBlack();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(onBlack ? Color.WHITE : Color.BLACK);
        if (label.startsWith("LB:")) {
            // On an empty point, a wood-coloured disc hides the grid lines under the label text.
            if (board.colorAt(p).isEmpty()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(WOOD);
                circle(canvas, p, cell / 3);
            }
            text(canvas, board, p, label.substring(3));
        } else if (label.equals("SQ")) {
            canvas.drawRect(c.x - cell / 4, c.y - cell / 4, c.x + cell / 4, c.y + cell / 4, paint);
        } else if (label.equals("CR")) {
            circle(canvas, p, cell / 4);
        } else if (mark.isLine()) {
            // highPart and midPart give the two ends of the line or area.
            PointF a = toCanvasPoint(p.highPart());
            PointF b = toCanvasPoint(p.midPart());
            paint.setColor(Color.BLUE);
            if (label.equals("DD") || label.equals("SL")) {
                // A dimmed or selected area covers the rectangle's cells.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(label.equals("DD") ? 0x66000000 : 0x663F51B5);
                // The rectangle runs half a cell beyond each end point, so it covers whole cells.
                canvas.drawRect(a.x - cell / 2, a.y - cell / 2, b.x + cell / 2, b.y + cell / 2, paint);
            } else {
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
                if (label.equals("AR")) {
                    // The arrowhead is two strokes a third of a cell long, turned 0.5 radians to
                    // each side of the reverse direction at end b.
                    double angle = Math.atan2(b.y - a.y, b.x - a.x);
                    for (double side : new double[]{-0.5, 0.5}) {
                        canvas.drawLine(b.x, b.y, (float) (b.x - cell / 3 * Math.cos(angle + side)), (float) (b.y - cell / 3 * Math.sin(angle + side)), paint);
                    }
                }
            }
        } else if (label.equals("FORBID")) {
            paint.setColor(Color.RED);
            paint.setStrokeWidth(cell / 8);
            canvas.drawLine(c.x - cell / 3, c.y - cell / 3, c.x + cell / 3, c.y + cell / 3, paint);
            canvas.drawLine(c.x + cell / 3, c.y - cell / 3, c.x - cell / 3, c.y + cell / 3, paint);
            // The wider cross stroke is reset to the grid width, since the paint is shared.
            paint.setStrokeWidth(Math.max(1, cell / 20));
        } else if (mark.isEmotion()) {
            paint.setStyle(Paint.Style.FILL);
            // GLAD is green, SAD is blue, and any other emotion is yellow.
            paint.setColor(label.equals("GLAD") ? Color.GREEN : label.equals("SAD") ? Color.BLUE : Color.YELLOW);
            circle(canvas, p, cell / 5);
        }
    }

    private void line(Canvas canvas, Point2 from, Point2 to) {
        PointF a = toCanvasPoint(from);
        PointF b = toCanvasPoint(to);
        canvas.drawLine(a.x, a.y, b.x, b.y, paint);
    }

    private void circle(Canvas canvas, Point2 p, float radius) {
        PointF c = toCanvasPoint(p);
        canvas.drawCircle(c.x, c.y, radius, paint);
    }

    /**
     * Text in the colour opposite to the stone under it.
     */
    private void text(Canvas canvas, Board board, Point2 p, String text) {
        PointF c = toCanvasPoint(p);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(board.colorAt(p).isBlack() ? Color.WHITE : Color.BLACK);
        paint.setTextSize(getCellSize() * 0.55f);
        // ascent is negative, so moving the baseline by half of ascent plus descent centres the
        // glyphs vertically on the point.
        canvas.drawText(text, c.x, c.y - (paint.ascent() + paint.descent()) / 2, paint);
    }

    public void release() {
        if (bitmap != null) {
            // After recycling, getBoardBitmap draws a fresh bitmap because the field is null.
            bitmap.recycle();
            bitmap = null;
        }
    }
}
