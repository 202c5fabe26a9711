package com.cydador.go.baodian.content.ui;

import android.support.v4.app.FragmentActivity;

import com.cydador.go.baodian.model.Section;

// TODO placeholder: replaced by the real host.
public class AnswerActivity extends FragmentActivity implements AnswerFragment.SectionSelectListener,
        SectionSelectFragment.SectionSelectListener {
    @Override
    public void onSectionSelected(Section section) {
    }

    @Override
    public void onSectionSelected(int number) {
    }
}
