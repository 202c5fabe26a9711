package com.cydador.go.baodian.content.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import app.board.Game;
import app.board.Point2;

// TODO placeholder: replaced by the real renderer.
public class BoardRenderer {
    private Game game;
    private int width = 1, height = 1;

    public BoardRenderer(Context context) {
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

    public void render() {
    }

    public float getCellSize() {
        return 1f;
    }

    public float getOffsetX() {
        return 0f;
    }

    public float getOffsetY() {
        return 0f;
    }

    public Bitmap getHintBitmap() {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    public Bitmap getBoardBitmap(boolean hint) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public PointF toCanvasPoint(Point2 p) {
        return new PointF();
    }

    public void release() {
    }
}
