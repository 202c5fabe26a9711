package com.cydador.go.baodian.content.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import adapter.SubSectionAdapter;

import com.cydador.go.baodian.content.controller.ResourceConfig;

/**
 * 阶段内的子节格子，每行一个小节的四个子节。
 */
public class SectionFragment extends Fragment {
    RecyclerView sectionList;
    /**
     * True while an answer screen opened from here is showing, so a second tap opens no other.
     */
    boolean launched;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int stage = getActivity().getIntent().getIntExtra("Stage", 1);
        sectionList = new RecyclerView(getActivity());
        sectionList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        sectionList.setAdapter(new SubSectionAdapter(getActivity(), stage,
                new SectionItemClickListener(this, stage)));
        // The grid opens at the subsection last opened from it.
        sectionList.scrollToPosition(PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getInt(ResourceConfig.keyPrefix + "Stage" + stage + "LastSection", 0));
        return sectionList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        launched = false;
        // A passed subsection opens the next one here and changes the stage's row in the list.
        if (resultCode == Activity.RESULT_OK) {
            sectionList.getAdapter().notifyDataSetChanged();
            getActivity().setResult(Activity.RESULT_OK);
        }
    }
}
