/*
 * Clears the highlighted area on the board, requests a redraw on the next animation frame, then
 * schedules the board's pending hint task to run 700 ms later.
 */
package com.cydador.go.baodian.content.view;

import android.support.v4.view.ViewCompat;

/**
 * 清空高亮区域并重绘，700 毫秒后再投递后续任务。
 */
class BoardClearTask implements Runnable {
    final BoardView board;

    BoardClearTask(BoardView board) { this.board = board; }

    @Override
    public void run() {
        board.highlightRect.setEmpty();
        ViewCompat.postInvalidateOnAnimation(board);
        board.postDelayed(board.pendingHint, 700);
    }
}
