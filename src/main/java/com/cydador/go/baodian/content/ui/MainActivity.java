package com.cydador.go.baodian.content.ui;

import android.support.v4.app.FragmentActivity;

import common.ImageLoader;

// TODO placeholder: replaced by the real launcher.
public class MainActivity extends FragmentActivity {
    ImageLoader imageLoader;
}
