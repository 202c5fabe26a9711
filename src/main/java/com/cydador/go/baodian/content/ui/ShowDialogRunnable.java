/*
 * Deferred form of showDialogView's placement: after layout, it aligns the dialog's bottom with
 * the question text's bottom. The top is clamped so it is never above the title height.
 */
package com.cydador.go.baodian.content.ui;

import common.Side;

import com.cydador.go.baodian.content.view.ChoiceView;

class ShowDialogRunnable implements Runnable {
    final AnswerFragment owner;
    final ChoiceView dialog;

    ShowDialogRunnable(AnswerFragment owner, ChoiceView dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        int y = (int) (owner.questionView.getY() + owner.questionView.getHeight() - dialog.getLayoutParams().height);
        y = Math.max(owner.titleLayout.getHeight(), y);
        dialog.show(owner.rootView, Side.Right, y);
    }
}
