/*
 * Zooms the board viewport during a two-finger pinch and keeps the board point under the fingers'
 * focus fixed on screen. Each onScale step resizes the viewport by the ratio of the previous
 * finger span to the current one, so onScaleBegin must seed lastSpan first.
 */
package com.cydador.go.baodian.content.view;

import android.graphics.PointF;
import android.support.v4.view.ViewCompat;
import android.view.ScaleGestureDetector;

/**
 * 双指缩放时按焦点位置调整棋盘视口。
 */
class BoardScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
    private PointF focusPoint = new PointF();
    private float lastSpan;
    final BoardView board;

    BoardScaleListener(BoardView board) { this.board = board; }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector sd)
    {
        lastSpan = sd.getCurrentSpan();
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector sd)
    {
        float w, h;
        float newSpan;
        float focusFractionX, focusFractionY;
        float focusX = sd.getFocusX();
        float focusY = sd.getFocusY();

        newSpan = sd.getCurrentSpan();
        // Spreading the fingers shrinks the viewport, which zooms in. For example, a span going
        // from 100 to 200 halves a width of 2 to 1.
        w = (lastSpan/newSpan)*board.viewport.width();
        h = (lastSpan/newSpan)*board.viewport.height();
        board.screenToViewport(focusX, focusY, focusPoint);

        // The focus is taken as a fraction of the on-screen board, so that the same fraction of
        // the new viewport lands on focusPoint. For example, a centred focus at viewport 0 with a
        // new width of 1 gives left -0.5 and right 0.5.
        focusFractionX = (focusX - board.boardRect.left);
        focusFractionX /= board.boardRect.width();
        focusFractionY = (focusY - board.boardRect.top);
        focusFractionY /= board.boardRect.height();

        board.viewport.set(focusPoint.x - focusFractionX*w,
                focusPoint.y - focusFractionY*h,
                0, 0);
        board.viewport.right = board.viewport.left + w;
        board.viewport.bottom = board.viewport.top + h;

        board.clampViewport();
        ViewCompat.postInvalidateOnAnimation(board);

        // Updating the span makes each step relative to the previous one rather than to the
        // gesture's start.
        lastSpan = newSpan;
        return true;
    }
}
