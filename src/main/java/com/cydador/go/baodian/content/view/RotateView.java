package com.cydador.go.baodian.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

// TODO placeholder: replaced by the real view.
public class RotateView extends ImageView {
    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
