/*
 * Judges a letter button. The first character of the trimmed label, uppercased, must equal the
 * puzzle's stored result exactly for onResult to get true.
 */
package com.cydador.go.baodian.content.ui;

import android.view.View;
import android.widget.Button;

import com.cydador.go.baodian.content.view.ChoiceView;

class OptionClickListener implements View.OnClickListener {
    final AnswerFragment owner;
    final ChoiceView dialog;

    OptionClickListener(AnswerFragment owner, ChoiceView dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // For example, a label " b " yields "B", which matches only a stored result of "B".
        String answer = ((Button) v).getText().toString().trim().substring(0, 1).toUpperCase();
        owner.rootView.removeView(dialog);
        owner.onResult(answer.equals(owner.controller.currentQuestion.puzzle.getInfo().result));
    }
}
