/*
 * Closes the hosting activity when the quit button is pressed.
 */
package com.cydador.go.baodian.content.ui;

import android.view.View;

class QuitClickListener implements View.OnClickListener {
    final AnswerFragment owner;

    QuitClickListener(AnswerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getActivity().finish();
    }
}
