/*
 * Shows a stage's title from stage_names and hosts SectionFragment, which reads the same Stage
 * extra.
 */
package com.cydador.go.baodian.content.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.cydador.go.baodian.shengduan1.R;

/**
 * 一个阶段的子节选择页；阶段由 int 附加值 "Stage"（从 1 起）给出。
 */
public class SectionActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section);
        // A missing extra means stage 1. The 1-based number indexes the name array at stage - 1,
        // so a value above the array's length throws.
        int stage = getIntent().getIntExtra("Stage", 1);
        // SectionItemClickListener passes this title on to the answer screen.
        TextView title = (TextView) findViewById(R.id.section_text);
        title.setText(getResources().getStringArray(R.array.stage_names)[stage - 1]);
        // Only the first creation adds the fragment; a restored activity already has it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.section_container, new SectionFragment()).commit();
        }
    }
}
