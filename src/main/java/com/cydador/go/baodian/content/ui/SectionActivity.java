package com.cydador.go.baodian.content.ui;

import android.support.v4.app.FragmentActivity;

// TODO placeholder: replaced by the real screen.
public class SectionActivity extends FragmentActivity {
}
