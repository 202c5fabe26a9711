/*
 * Scrolls the question text so its last line reaches the bottom, but only when the text is taller
 * than the view. Visible height is view height minus vertical padding. For example, 300 minus 20
 * gives 280; 20 lines of 20 px make 400; with scrollY 50 the delta is 70, ending at 120.
 */
package com.cydador.go.baodian.content.ui;

import android.widget.Scroller;

class ScrollTextRunnable implements Runnable {
    final AnswerFragment owner;

    ScrollTextRunnable(AnswerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int viewHeight = owner.questionView.getHeight() - owner.questionView.getPaddingTop() - owner.questionView.getPaddingBottom();
        int linesHeight = owner.questionView.getLineCount() * owner.questionView.getLineHeight();
        if (linesHeight > viewHeight) {
            Scroller scroller = new Scroller(owner.questionView.getContext());
            int startY = owner.questionView.getScrollY();
            int deltaY = linesHeight - viewHeight - startY;
            scroller.startScroll(0, startY, 0, deltaY);
            owner.questionView.setScroller(scroller);
            owner.questionView.computeScroll();
        }
    }
}
