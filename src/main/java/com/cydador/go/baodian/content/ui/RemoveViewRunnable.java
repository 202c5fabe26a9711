/*
 * Removes the animated result view from the root via removeViewInLayout, which skips requesting a
 * new layout.
 */
package com.cydador.go.baodian.content.ui;

class RemoveViewRunnable implements Runnable {
    final AnimationEndListener listener;

    RemoveViewRunnable(AnimationEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.rootView.removeViewInLayout(listener.view);
    }
}
