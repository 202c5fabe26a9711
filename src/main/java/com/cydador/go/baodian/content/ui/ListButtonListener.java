/*
 * Asks the host to show the current section's question list. It does nothing while detached or
 * without a controller.
 */
package com.cydador.go.baodian.content.ui;

import android.view.View;

class ListButtonListener implements View.OnClickListener {
    final AnswerFragment owner;

    ListButtonListener(AnswerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null && owner.controller != null) {
            owner.listener.onSectionSelected(owner.controller.section);
        }
    }
}
