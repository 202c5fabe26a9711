/*
 * Single callback that question handlers implement to receive board clicks.
 */
package app.puzzle;

import app.board.Point2;

/**
 * 接收棋盘点击的接口。
 */
public interface MoveListener {
    void onSquareClick(Point2 p);
}
