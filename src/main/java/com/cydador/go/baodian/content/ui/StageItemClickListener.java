/*
 * Opens the section screen for the tapped stage, passing its one-based number as the "Stage" extra
 * and its position as the request code, so StageActivity can refresh that row when it returns.
 */
package com.cydador.go.baodian.content.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import common.ItemClickListener;
import com.cydador.go.baodian.shengduan1.R;

class StageItemClickListener implements ItemClickListener {
    final StageActivity owner;

    StageItemClickListener(StageActivity activity) {
        owner = activity;
    }

    @Override
    public void onItemClick(View v, int pos) {
        // Negative positions are ignored.
        if (pos >= 0) {
            // View type 0 only shows a not-bought notice; the section screen still opens after it.
            if (owner.recyclerView.getAdapter().getItemViewType(pos) == 0) {
                Toast.makeText(owner, R.string.not_bought, Toast.LENGTH_LONG).show();
            }
            Intent sectionIntent = new Intent(owner, SectionActivity.class);
            sectionIntent.putExtra("Stage", pos + 1);
            owner.startActivityForResult(sectionIntent, pos);
        }
    }
}
