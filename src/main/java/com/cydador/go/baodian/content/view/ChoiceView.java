/*
 * Builds a vertical column of buttons, one for each label, each as wide as the column and a fixed
 * 48 dp high, and later attaches the column to a RelativeLayout at one side. The constructor sets
 * RelativeLayout params holding the summed height, and show() casts and amends those same params,
 * so show() relies on the constructor's params and on a RelativeLayout root. setAction gives every
 * button one shared listener.
 */
package com.cydador.go.baodian.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import common.Side;

/**
 * 一列选择按钮，按钮上的文字就是选项。
 */
public class ChoiceView extends LinearLayout {
    private static final int BUTTON_HEIGHT_DP = 48;

    public ChoiceView(Context context, AttributeSet attrs, List<String> labels) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Converts dp to pixels and truncates toward zero; at density 2.0, 48 dp gives 96 px.
        int buttonHeight = (int) (BUTTON_HEIGHT_DP * getResources().getDisplayMetrics().density);
        for (String label : labels) {
            Button button = new Button(context);
            button.setText(label);
            addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, buttonHeight));
        }
        // The height is known before layout, so the host can place the view at once.
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, buttonHeight * labels.size()));
    }

    /**
     * 为所有按钮设置点击动作。
     */
    public void setAction(View.OnClickListener listener) {
        // All buttons share the same listener, and onClick receives the clicked button, which is
        // what tells the choices apart.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(listener);
        }
    }

    /**
     * 靠在 root 的一侧、顶边在 y 处显示。
     */
    public void show(ViewGroup root, Side side, int y) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        // Any value other than Right, null included, aligns the column to the left edge.
        params.addRule(side == Side.Right ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        // y is in pixels, measured down from the root's top edge.
        params.topMargin = y;
        root.addView(this, params);
    }
}
