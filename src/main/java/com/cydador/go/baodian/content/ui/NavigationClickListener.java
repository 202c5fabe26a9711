/*
 * Turns a press on a result button into navigation. The label picks an offset: previous is -1,
 * redo is 0, next is +1, and anything else is 0. The dialog is then removed and the question at
 * current index plus offset is loaded.
 */
package com.cydador.go.baodian.content.ui;

import android.view.View;
import android.widget.Button;

import com.cydador.go.baodian.content.view.ChoiceView;

class NavigationClickListener implements View.OnClickListener {
    final AnswerFragment owner;
    final ChoiceView dialog;

    NavigationClickListener(AnswerFragment owner, ChoiceView dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int offset = -1;
        switch (((Button) v).getText().toString()) {
            case "上一题":
                offset = -1;
                break;
            case "重做":
                offset = 0;
                break;
            case "下一题":
                offset = 1;
                break;
            default:
                offset = 0;
                break;
        }
        owner.rootView.removeView(dialog);
        // For example, pressing next at index 4 loads index 5.
        owner.loadQuestion(owner.controller.getCurrentIndex() + offset);
    }
}
