package com.cydador.go.baodian.content.controller;

import android.support.v4.app.FragmentActivity;

import com.cydador.go.baodian.content.ui.SectionFragment;

// TODO placeholder: replaced by the real purchase start.
public class SectionController {
    public static void startPurchase(FragmentActivity activity, SectionFragment fragment) {
    }
}
