package com.cydador.go.baodian.content.ui;

import android.view.View;
import android.widget.Button;

import com.cydador.go.baodian.content.view.ChoiceView;

class YesNoClickListener implements View.OnClickListener {
    final AnswerFragment owner;
    final ChoiceView dialog;

    YesNoClickListener(AnswerFragment owner, ChoiceView dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only "Y" or "N" (any case) can match; any other stored answer makes both buttons wrong.
        // The labels must match those in askQuestion.
        String answer = owner.controller.currentQuestion.puzzle.getInfo().result.toUpperCase();
        String choice = ((Button) v).getText().toString();
        boolean result = ("Y".equals(answer) && "是".equals(choice))
                || ("N".equals(answer) && choice.equals("否"));
        owner.rootView.removeView(dialog);
        owner.onResult(result);
    }
}
