package com.cydador.go.baodian.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import common.Side;

// TODO placeholder: replaced by the real choice buttons.
public class ChoiceView extends LinearLayout {
    public ChoiceView(Context context, AttributeSet attrs, List<String> labels) {
        super(context, attrs);
        setLayoutParams(new ViewGroup.LayoutParams(100, 100));
    }

    public void setAction(View.OnClickListener listener) {
    }

    public void show(ViewGroup root, Side side, int y) {
    }
}
