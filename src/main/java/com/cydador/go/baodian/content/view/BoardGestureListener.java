/*
 * Turns touch gestures into board actions. A down stops any fling and snapshots the viewport, and
 * a lone tap is posted as a delayed TapHandler. A quick second tap near the first zooms out, drags
 * move the viewport and pull edge glows when dragged past the board, and flings start the board's
 * scroller. The listener works directly on the board's viewport, edge effects and scroller fields.
 * It keeps the last tap and a reusable tap task so that a following double tap can cancel the
 * pending single tap.
 */
package com.cydador.go.baodian.content.view;

import android.support.v4.view.ViewCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

class BoardGestureListener extends GestureDetector.SimpleOnGestureListener
{
    /**
     * Copy of the first tap, kept so the second tap's down can be measured against it.
     */
    private MotionEvent lastTapEvent;
    /**
     * Set on the second tap's down when it zoomed, so that the same tap's up is not also turned
     * into a tap.
     */
    private boolean tapHandled;
    final BoardView board;
    /**
     * One task reused for every single tap, so cancelPendingTap removes exactly the instance that
     * was posted.
     */
    private BoardView.TapHandler pendingTap = null;

    BoardGestureListener(BoardView board) { this.board = board; }

    @Override
    public boolean onDown(MotionEvent e)
    {
        board.resetEdges();
        // Snapshot taken before any scroll or fling changes the viewport.
        board.startViewport.set(board.viewport);
        board.scroller.forceFinished(true);
        ViewCompat.postInvalidateOnAnimation(board);
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {//第一击
        // The detector reuses its event object after the callback, so a copy is kept for the
        // delayed task and for the double-tap distance check.
        lastTapEvent = MotionEvent.obtain(e);
        if (pendingTap == null) pendingTap = board.new TapHandler();

        pendingTap.event = lastTapEvent;
        // The 120 ms delay leaves room for onDoubleTapEvent to remove this task if a second tap
        // arrives.
        board.postDelayed(pendingTap, 120); //延迟提交，若成为双击则取消。
        return true;
    }

    /**
     * 第二击按下时若靠近第一击位置，则取消单击任务并缩放；
     * 否则在抬起时把它当作一次单击处理。
     */
    @Override
    public boolean onDoubleTapEvent(MotionEvent e)
    {
        int nearRadius = 0;

        switch(e.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                tapHandled = false;
                // Tap radius is the larger of the system touch slop and half a board cell. For
                // example, slop 24 px and cell 60 px give 30 px, so a second tap 20 px right and
                // 10 px down of the first zooms out, while one 35 px away does not.
                nearRadius = ViewConfiguration.get(board.getContext()).getScaledTouchSlop();

                if ((int)(board.renderer.getCellSize()/2.0) >= nearRadius)
                    nearRadius = (int)(board.renderer.getCellSize()/2.0);

                if(Math.abs(e.getX() - lastTapEvent.getX()) < nearRadius &&
                   Math.abs(e.getY() - lastTapEvent.getY()) < nearRadius)
                {
                    cancelPendingTap();
                    board.zoomOut();
                    tapHandled = true;
                }
                break;
            // A second tap that landed too far from the first is handled as an ordinary tap at its
            // own position. It is posted at once because no further tap needs to be waited for.
            case MotionEvent.ACTION_UP:
                if(!tapHandled) {
                    BoardView.TapHandler delayedTap = board.new TapHandler();

                    delayedTap.event = MotionEvent.obtain(e);
                    board.post(delayedTap);
                }
                break;
        }
        return true;
    }

    //取消尚未执行的单击任务。
    private void cancelPendingTap()
    {
        if (pendingTap != null)
            board.removeCallbacks(pendingTap);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy)
    {
        // Converts the pixel drag into viewport units, using the ratio of viewport span to
        // on-screen board size.
        float viewportDx = dx*board.viewport.width()/board.boardRect.width();
        float viewportDy = dy*board.viewport.height()/board.boardRect.height();
        board.computeFullSize(board.boardSize);
        // Pixel offset of the target left/top edge within the full-size board, whose viewport
        // coordinates run from -1 to 1. For example, full width 2000 px and a target left of -1.1
        // give 2000*(-0.1)/2 = -100, which is 100 px past the left edge. The value comes from the
        // target position before moveViewportTo adjusts it.
        int scrolledX = (int)(board.boardSize.x*((board.viewport.left + viewportDx) - (-1))/2);
        int scrolledY = (int)(board.boardSize.y*((board.viewport.top + viewportDy) - (-1))/2);
        // Edges only glow on an axis where the viewport does not already span the whole board.
        boolean canScrollX = board.viewport.left > -1 || board.viewport.right < 1;
        boolean canScrollY = board.viewport.top > -1 || board.viewport.bottom < 1;

        board.moveViewportTo(board.viewport.left + viewportDx,
                        board.viewport.top + viewportDy);

        //拖出边界时拉动对应的边缘效果
        if (canScrollX && scrolledX < 0)
        {
            board.leftEdge.onPull((float)scrolledX/board.boardRect.width(), 0);
            board.leftEdgeFired = true;
        }

        if (canScrollY && scrolledY < 0)
        {
            board.topEdge.onPull((float)scrolledY/board.boardRect.height(), 0);
            board.topEdgeFired = true;
        }

        if (canScrollX && scrolledX > board.boardSize.x - board.boardRect.width())
        {
            float diff = (float)(scrolledX - board.boardSize.x + board.boardRect.width())/board.boardRect.width();
            board.rightEdge.onPull(diff, 0);
            board.rightEdgeFired = true;
        }

        if (canScrollY && scrolledY > board.boardSize.y - board.boardRect.height())
        {
            float diff = (float)(scrolledY - board.boardSize.y + board.boardRect.height())/board.boardRect.height();
            board.bottomEdge.onPull(diff, 0);
            board.bottomEdgeFired = true;
        }

        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy)
    {
        // GestureDetector velocities follow the finger, while onScroll distances run the other
        // way, so the sign is flipped to match the scroll direction.
        board.startFling((int)-vx, (int)-vy);
        return true;
    }
}
