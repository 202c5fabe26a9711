/*
 * Handles a stage click for the adapter built by StageLoadTask, reaching the activity through the
 * task's owner field. It starts the section screen with the same extras and request code that
 * StageItemClickListener uses.
 */
package com.cydador.go.baodian.content.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import common.ItemClickListener;
import com.cydador.go.baodian.shengduan1.R;

class StageTaskItemListener implements ItemClickListener {
    final StageLoadTask owner;

    StageTaskItemListener(StageLoadTask task) {
        owner = task;
    }

    @Override
    public void onItemClick(View v, int pos) {
        if (pos >= 0) {
            if (owner.owner.recyclerView
                    .getAdapter().getItemViewType(pos) == 0) {
                Toast.makeText(owner.owner, R.string.not_bought,
                        Toast.LENGTH_LONG).show();
            }
            Intent sectionIntent = new Intent(owner.owner,
                    SectionActivity.class);
            // The stage number is one-based, so position 4 sends Stage 5 and request code 4.
            sectionIntent.putExtra("Stage", pos + 1);
            owner.owner.startActivityForResult(sectionIntent, pos);
        }
    }
}
