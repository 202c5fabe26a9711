/*
 * Keeps one static MoveListener for the whole process and forwards each dispatched point to it;
 * setListener replaces whatever was set before.
 */
package util;

import app.board.Point2;
import app.puzzle.MoveListener;

/**
 * 把棋盘上点中的点交给当前的提问器。
 */
public class MoveDispatcher {
    private static MoveListener listener;

    public static void setListener(MoveListener l) {
        listener = l;
    }

    /**
     * Nothing happens while no listener is set.
     */
    public static void dispatch(Point2 p) {
        if (listener != null) {
            listener.onSquareClick(p);
        }
    }
}
