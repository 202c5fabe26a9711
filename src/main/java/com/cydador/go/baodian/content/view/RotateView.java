/*
 * Draws an X over the middle half of the view, on top of the image the ImageView shows. While the
 * view is pressed the whole view turns 45 degrees so the X reads as a plus, and it turns back on
 * release.
 */
package com.cydador.go.baodian.content.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 关闭按钮：画一个叉，按下时转成十字。
 */
public class RotateView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        // The stroke is 3 dp wide, for example 6 px at density 2.0.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        // Both diagonals of the inner square from a quarter to three quarters of each side; on a
        // 100 by 100 view they run from (25,25) to (75,75) and from (75,25) to (25,75).
        canvas.drawLine(w / 4, h / 4, w * 3 / 4, h * 3 / 4, paint);
        canvas.drawLine(w * 3 / 4, h / 4, w / 4, h * 3 / 4, paint);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setRotation(pressed ? 45 : 0);
    }
}
