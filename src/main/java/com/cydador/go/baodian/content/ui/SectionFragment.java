package com.cydador.go.baodian.content.ui;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

// TODO placeholder: replaced by the real grid.
public class SectionFragment extends Fragment {
    RecyclerView sectionList;
    boolean launched;
}
