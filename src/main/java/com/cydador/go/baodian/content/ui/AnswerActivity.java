/*
 * Shows the answer screen for one subsection, with the title and Section taken from the launching
 * intent. It implements two selection callbacks. The one from AnswerFragment opens a
 * SectionSelectFragment for a subsection, and the one from that dialog passes the chosen problem
 * number back to AnswerFragment.
 */
package com.cydador.go.baodian.content.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;
import android.widget.TextView;

import com.cydador.go.baodian.model.Section;
import com.cydador.go.baodian.shengduan1.R;

/**
 * 答题界面：显示小节标题，承载 AnswerFragment，并弹出题目选择。
 */
public class AnswerActivity extends FragmentActivity implements AnswerFragment.SectionSelectListener,
        SectionSelectFragment.SectionSelectListener {
    private AnswerFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen, so the square board fits the height of the landscape screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_answer);
        ((TextView) findViewById(R.id.answer_title)).setText(getIntent().getStringExtra("Title"));
        fragment = (AnswerFragment) getFragmentManager().findFragmentById(R.id.answer_container);
        // After a configuration change the fragment manager restores the fragment, so a new one is
        // made only on first creation; otherwise the screen would hold two.
        if (fragment == null) {
            fragment = AnswerFragment.newInstance(getIntent().getParcelableExtra("Section"));
            getFragmentManager().beginTransaction().add(R.id.answer_container, fragment).commit();
        }
    }

    /**
     * 弹出该子节的题目选择。
     */
    @Override
    public void onSectionSelected(Section section) {
        SectionSelectFragment.newInstance(section).show(getSupportFragmentManager(), "select");
    }

    /**
     * 打开选中的题目（从 1 开始）。
     */
    @Override
    public void onSectionSelected(int number) {
        fragment.loadQuestion(number);
    }
}
