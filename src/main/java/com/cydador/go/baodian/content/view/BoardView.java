package com.cydador.go.baodian.content.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.EdgeEffectCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.OverScroller;

import util.MoveDispatcher;
import util.ZoomAnimator;

import app.board.Game;
import app.board.Point2;

import java.util.Random;

/**
 * This view is just a container for the static bitmap from {@link BoardRenderer},
 * so the client code needs to re-call {@link #setGame(app.board.Game)} after resizing.
 *
 */
public class BoardView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Delay before {@link #invalidateRunnable} runs once the hint has been shown.
     */
    private static final int HINT_DELAY_MS = 700;
    private static final float ZOOM_STEP = 0.25f;
    private static final float LEFT_BOUND = -1, RIGHT_BOUND = 1, TOP_BOUND = -1, BOTTOM_BOUND = 1;

    /**
     * The region of the board that we're showing. This is scaled to the (0, 0) => (width, height)
     * rectangle for rendering.
     */
    RectF viewport = new RectF(LEFT_BOUND, TOP_BOUND, RIGHT_BOUND, BOTTOM_BOUND);
    Rect boardRect = new Rect();
    /* For clipping padding, which the SurfaceView stretch bitmap with */
    private Rect drawArea = new Rect();

    BoardRenderer renderer;

    @Nullable HighlightAnimation pendingHint;
    private int boardPixelSize;

    /* The focus point of a zoom animation */
    private PointF focusPoint = new PointF();
    /* We will compute from start viewport, then get end viewport */
    RectF startViewport = new RectF();

    OverScroller scroller;
    boolean bottomEdgeFired;
    boolean topEdgeFired;
    boolean rightEdgeFired;
    boolean leftEdgeFired;
    EdgeEffectCompat leftEdge;
    EdgeEffectCompat topEdge;
    EdgeEffectCompat rightEdge;
    EdgeEffectCompat bottomEdge;


    private Rect boardSource = new Rect();
    /** Zoom factor set by {@link #zoomAt(PointF, float)}, see {@link TapHandler} */
    private float scale;
    Point boardSize = new Point();
    Rect highlightRect = new Rect();

    private boolean touchable = true;
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
        if (!touchable)
            clickable = false;
    }

    /**
     * A flag to make clients to know whether the view is clickable
     * @see TapHandler
     */
    private boolean clickable = false;
    public void setIsCanClick(boolean isCanClick) {
        clickable = isCanClick;
        if (clickable)
            touchable = true;
    }

    private Runnable invalidateRunnable = new BoardClearTask(this);

    ///////////////////////////////////////////////////////////////////////////
    // Gestures
    ///////////////////////////////////////////////////////////////////////////

    private ZoomAnimator zoomAnimator;
    private ScaleGestureDetector scaleDetector;
    private GestureDetectorCompat gestureDetector;

    private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new BoardScaleListener(this);

    private final GestureDetector.SimpleOnGestureListener gestureListener = new BoardGestureListener(this);

    public BoardView(Context context) {
        this(context, null);
    }

    public BoardView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public BoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);

        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSPARENT);

        setWillNotDraw(false);

        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
        scroller = new OverScroller(context);
        zoomAnimator = new ZoomAnimator(context);
        leftEdge=new EdgeEffectCompat(context);
        topEdge=new EdgeEffectCompat(context);
        rightEdge=new EdgeEffectCompat(context);
        bottomEdge=new EdgeEffectCompat(context);

        boardPixelSize=Math.min(getResources().getDisplayMetrics().widthPixels,getResources().getDisplayMetrics().heightPixels);
        holder.setFixedSize(boardPixelSize,boardPixelSize);
        renderer=new BoardRenderer(context);
    }

    public void setGameFit(Game game){
        renderer.setSize(boardPixelSize, boardPixelSize);
        boardRect.set(0, 0, renderer.getBoardWidth(), renderer.getBoardHeight());
        setGame(game);
    }

    public void setGameWithZoom(Game game,float zoom){
        renderer.setSize( (int) (boardPixelSize * zoom), (int) (boardPixelSize * zoom));
        boardRect.set(0, 0, renderer.getBoardWidth(), renderer.getBoardHeight());
        setGame(game);
    }

    public void setGame(Game game){
        scale=1f;
        renderer.setGame( game);
        viewport.set(LEFT_BOUND, TOP_BOUND, RIGHT_BOUND, BOTTOM_BOUND);
        clampViewport();
        removeCallbacks(pendingHint);
        removeCallbacks(invalidateRunnable);
        pendingHint = null;
        highlightRect.setEmpty();
    }

    public void refresh(){
        renderer.render();
        if (pendingHint!=null)
            post(pendingHint);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void showHint(Point2 point2, PointF direction){
        if (point2!=null && !point2.isNone())
            pendingHint=new HighlightAnimation(point2,direction);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBoard(canvas);

        // draw the hint highlight
        if (!highlightRect.isEmpty()) {
            if(pendingHint!=null)
                pendingHint.moveHighlight();
            canvas.drawBitmap(renderer.getHintBitmap(), null, highlightRect, null);
        }

        // draw the edgeEffect if we're busy scrolling
        drawEdges(canvas);
    }

    private void drawBoard(Canvas canvas) {
        // get our bitmap for the current zoom factor
        int width  = (int) (boardRect.width() * viewport.width() / 2);
        int height = (int) (boardRect.height() * viewport.height() / 2);
        int left   = (int) (boardRect.left + boardRect.width() * (viewport.left - LEFT_BOUND) / 2);
        int top    = (int)(boardRect.top + boardRect.height() * (viewport.top - TOP_BOUND) / 2);
        boardSource.set(left, top, left + width, top + height);
        canvas.drawBitmap(renderer.getBoardBitmap(false), boardSource, drawArea, null);
    }
    /**
     * Render the edge effects and invalidate
     * the whole view if a new effect needs to be drawn.
     */
    private void drawEdges(Canvas canvas) {
        boolean needsInvalidate = false;
        if (!topEdge.isFinished()) {
            int restoreCount = canvas.save();
            canvas.translate(drawArea.left, drawArea.top);
            topEdge.setSize(drawArea.width(), drawArea.height());
            needsInvalidate |= topEdge.draw(canvas);
            canvas.restoreToCount(restoreCount);
        }

        if (!bottomEdge.isFinished()) {
            int restoreCount = canvas.save();
            canvas.translate(drawArea.left * 2 - drawArea.right, drawArea.bottom);
            canvas.rotate(180, drawArea.width(), 0);
            bottomEdge.setSize(drawArea.width(), drawArea.height());
            needsInvalidate |= bottomEdge.draw(canvas);
            canvas.restoreToCount(restoreCount);
        }

        if (!leftEdge.isFinished()) {
            final int restoreCount = canvas.save();
            canvas.translate(drawArea.left, drawArea.bottom);
            canvas.rotate(-90, 0, 0);
            leftEdge.setSize(drawArea.height(), drawArea.width());
            needsInvalidate |= leftEdge.draw(canvas);
            canvas.restoreToCount(restoreCount);
        }

        if(!rightEdge.isFinished()) {
            final int restoreCount = canvas.save();
            canvas.translate(drawArea.right, drawArea.top);
            canvas.rotate(90, 0, 0);
            rightEdge.setSize(drawArea.height(), drawArea.width());
            needsInvalidate |= rightEdge.draw(canvas);
            canvas.restoreToCount(restoreCount);
        }

        if (needsInvalidate)
            ViewCompat.postInvalidateOnAnimation(this);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Viewport <=> Surface mapping utilities
    ///////////////////////////////////////////////////////////////////////////

    private float toPixelX(float viewportX) {
        return boardRect.left + boardRect.width() * (viewportX - viewport.left) / viewport.width();
    }

    private float toPixelY(float viewportY) {
        return boardRect.top + boardRect.height() * (viewportY - viewport.top) / viewport.height();
    }

    /**
     * Map screen point to viewport
     * @param x the x point
     * @param y the y point
     * @param dest the dest where we store result into
     * @return true if the point is in screen, otherwise false
     */
    boolean screenToViewport(float x, float y, PointF dest) {
        if (!boardRect.contains((int)x, (int)y)) return false;

        dest.set(
                viewport.left + viewport.width() * (x - boardRect.left) / boardRect.width(),
                viewport.top + viewport.height() * (y - boardRect.top) / boardRect.height());
        return true;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Touch events and gesture processing
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        boolean retVal = true;
        if(touchable) {
            retVal = scaleDetector.onTouchEvent(ev);

            /*
             * The super call only happens when neither detector handled the event
             */
            retVal = gestureDetector.onTouchEvent(ev) || retVal;
            retVal = retVal || super.onTouchEvent(ev);
            }
        return retVal;
    }

    void clampViewport() {
        viewport.left = Math.max(LEFT_BOUND, viewport.left);
        viewport.top = Math.max(TOP_BOUND, viewport.top);
        viewport.bottom = Math.max(Math.nextUp(viewport.top), Math.min(BOTTOM_BOUND, viewport.bottom));
        viewport.right = Math.max(Math.nextUp(viewport.left), Math.min(RIGHT_BOUND, viewport.right));
    }

    /**
     * Use this method to reset the edge effects after the scroll or dragging starts.
     */
    void resetEdges() {
        topEdgeFired = rightEdgeFired = bottomEdgeFired = leftEdgeFired = false;
        leftEdge.onRelease();
        topEdge.onRelease();
        rightEdge.onRelease();
        bottomEdge.onRelease();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Scrolling and fling logic
    ///////////////////////////////////////////////////////////////////////////

    void startFling(int velocityX, int velocityY) {
        resetEdges();
        computeFullSize(boardSize);

        startViewport.set(viewport);
        int startX = (int) (boardSize.x * (startViewport.left - LEFT_BOUND) / 2);
        int startY = (int) (boardSize.y * (startViewport.top - TOP_BOUND) / 2);
        scroller.forceFinished(true);
        scroller.fling(startX, startY, velocityX, velocityY,
                0, boardSize.x - boardRect.width(),
                0, boardSize.y - boardRect.height(),
                boardRect.width() / 2, boardRect.height() / 2);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    void computeFullSize(Point dest) {
        dest.set((int) (boardRect.width() * 2 / viewport.width()), (int) (boardRect.height() * 2 / viewport.height()));
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        boolean needsInvalidate = false;

        // The scroller isn't finished, meaning a fling or programmatic pan operation is
        // currently active.
        if (scroller.computeScrollOffset()) {
            computeFullSize(boardSize);

            final int curX = scroller.getCurrX();
            final int curY = scroller.getCurrY();

            boolean canScrollX = (viewport.left > LEFT_BOUND || viewport.right < RIGHT_BOUND);
            boolean canScrollY = (viewport.top > TOP_BOUND || viewport.bottom < BOTTOM_BOUND);

            // At most one edge effect per axis is activated
            if (canScrollX && curX < 0 && leftEdge.isFinished() && !leftEdgeFired) {
                needsInvalidate = true;
                leftEdge.onAbsorb((int) scroller.getCurrVelocity());
                leftEdgeFired = true;
            } else if (canScrollX && curX > boardSize.x - boardRect.width() &&
                    rightEdge.isFinished() && !rightEdgeFired) {
                needsInvalidate = true;
                rightEdge.onAbsorb((int) scroller.getCurrVelocity());
                rightEdgeFired = true;
            }

            if (canScrollY && curY < 0 && topEdge.isFinished() && !topEdgeFired) {
                needsInvalidate = true;
                topEdge.onAbsorb((int) scroller.getCurrVelocity());
                topEdgeFired = true;
            } else if (canScrollY && curY > boardSize.y - boardRect.height() &&
                    bottomEdge.isFinished() && !bottomEdgeFired) {
                needsInvalidate = true;
                bottomEdge.onAbsorb((int) scroller.getCurrVelocity());
                bottomEdgeFired = true;
            }
            moveViewportTo(curX * 2f / boardSize.x + LEFT_BOUND, curY * 2f / boardSize.y + TOP_BOUND);
        }

        if (zoomAnimator.computeZoom()) {
            needsInvalidate = true;
            float newWidth = startViewport.width() * (1 - zoomAnimator.getCurrentZoom());
            float newHeight = startViewport.height() * (1 - zoomAnimator.getCurrentZoom());
            float x = (focusPoint.x - startViewport.left) / startViewport.width();
            float y = (focusPoint.y - startViewport.top) / startViewport.height();

            viewport.set(focusPoint.x - newWidth * x,
                    focusPoint.y - newHeight * y,
                    focusPoint.x + newWidth * (1 - x),
                    focusPoint.y + newHeight * (1 - y));
            clampViewport();
        }

        if (needsInvalidate) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Move the visible region of the board so that its top-left corner is at viewport coordinate ({@code x}, {@code y}).
     * @param x the X viewport coordinate to move the viewport to, in the range [LEFT_BOUND, RIGHT_BOUND].
     * @param y the Y viewport coordinate to move the viewport to, in the range [TOP_BOUND, BOTTOM_BOUND].
     */
    void moveViewportTo(float x, float y) {
        final float width = viewport.width();
        final float height = viewport.height();

        final float newX = Math.max(LEFT_BOUND, Math.min(x, RIGHT_BOUND - width));
        final float newY = Math.max(TOP_BOUND, Math.min(y, BOTTOM_BOUND - height));
        viewport.set(newX, newY, newX + width, newY + height);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void zoomIn() {
        startViewport.set(viewport);
        zoomAnimator.forceFinished(true);
        zoomAnimator.startZoom(ZOOM_STEP);
        float focusX = (viewport.right + viewport.left) / 2;
        float focusY = (viewport.bottom + viewport.top) / 2;
        focusPoint.set(focusX, focusY);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void zoomOut() {
        startViewport.set(viewport);
        zoomAnimator.forceFinished(true);
        zoomAnimator.startZoom(-((2 / viewport.width() - 1) * 2));
        float focusX = (viewport.right + viewport.left) / 2;
        float focusY = (viewport.bottom + viewport.top) / 2;
        focusPoint.set(focusX, focusY);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    ///////////////////////////////////////////////////////////////////////////
    // click
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Look up the {@link Point2} for canvas coordinates {@code (x, y)}.
     * @param x canvas x coordinate
     * @param y canvas y coordinate
     * @return the point corresponding to the given canvas coordinates, or null if it is off the board
     */
    public Point2 getCellAt(float x, float y){
        int i = (int) Math.round((x - renderer.getOffsetX()) / renderer.getCellSize());
        int j = (int) Math.round((y - renderer.getOffsetY()) / renderer.getCellSize());

        Point2 point2=new Point2(i,j);
        if (renderer.getGame().board().contains(point2)){
            return point2;
        }else {
            return null;
        }
    }

    /**
     * Zoom a particular screen point.
     * @param zoomFocus new zoom focus
     * @param scale new scale
     */
    public void zoomAt(PointF zoomFocus, float scale) {
        viewport.set(
                zoomFocus.x - (zoomFocus.x - LEFT_BOUND) / scale,
                zoomFocus.y - (zoomFocus.y - TOP_BOUND) / scale,
                0, 0);
        viewport.right = 2f / scale + viewport.left;
        viewport.bottom = 2f / scale + viewport.top;
        clampViewport();
        this.scale=scale;
    }
    ///////////////////////////////////////////////////////////////////////////
    // SurfaceHolder
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawArea.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        refresh();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        surfaceHolder.setFixedSize(width, height);
        drawArea.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        removeCallbacks(pendingHint);
        removeCallbacks(invalidateRunnable);
        pendingHint = null;
        highlightRect.setEmpty();
        renderer.release();
    }

    /**
     * Places the hint bitmap near the hint point, shifted by a random distance
     * along the given direction, and schedules {@link #invalidateRunnable}.
     */
    final class HighlightAnimation implements Runnable {
        private final int bitmapWidth, bitmapHeight;
        /* The original topLeft point */
        private final float startX, startY;


        public HighlightAnimation(Point2 point2, PointF direction) {
            Bitmap bitmap=renderer.getHintBitmap();
            bitmapWidth=bitmap.getWidth();
            bitmapHeight=bitmap.getHeight();
            int dLength = (int) (renderer.getCellSize()/4.0);
            float dx = (dLength + 1 + new Random().nextInt(dLength)) * direction.x;
            float dy = (dLength + 1 + new Random().nextInt(dLength)) * direction.y;


            PointF centerInCanvas = renderer.toCanvasPoint(point2);
            this.startX = dx + (centerInCanvas.x - bitmapWidth/2f);
            this.startY = dy + (centerInCanvas.y - bitmapHeight/2f);
        }

        @Override
        public void run() {
            /* Move this guy to the right place */
            moveHighlight();

            // update the drawing
            ViewCompat.postInvalidateOnAnimation(BoardView.this);

            // our work here is done, hide it
            postDelayed(invalidateRunnable, HINT_DELAY_MS);
        }

        private void moveHighlight() {
            float left = 2 * (startX - boardSource.left) / viewport.width();
            float top = 2 * (startY - boardSource.top) / viewport.height();
            float right = left + 2f / viewport.width() * bitmapWidth;
            float bottom = top + 2f / viewport.height() * bitmapHeight;
            highlightRect.set((int) left, (int) top, (int) right, (int) bottom);
        }
    }

    final class TapHandler implements Runnable {
        public MotionEvent event;
        /**
         * For click event, we just to callOnClick() and make move
         */
        @Override
        public void run() {
            if (touchable && clickable) {
                int visibleLeft = (int) (boardRect.left + boardRect.width() * (viewport.left - LEFT_BOUND) / 2);
                int visibleTop = (int) (boardRect.top + boardRect.height() * (viewport.top - TOP_BOUND) / 2);

                Point2 point2 = getCellAt(
                         (visibleLeft + event.getX() * scale * viewport.width() / 2), (visibleTop + event.getY() * scale * viewport.height() / 2));

                if (point2 != null) {
                    callOnClick();
                    MoveDispatcher.dispatch(point2);
                    refresh();

                    // release the listener in case of a memory leak
                    MoveDispatcher.setListener(null);
                }
            }
        }
    }
}
