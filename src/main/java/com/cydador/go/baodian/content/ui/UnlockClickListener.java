/*
 * Snackbar action for a locked section item: on click it starts the purchase flow through
 * SectionController, passing the grid's fragment and its activity.
 */
package com.cydador.go.baodian.content.ui;

import android.view.View;

 class UnlockClickListener implements View.OnClickListener {
     final SectionItemClickListener  itemListener;

     UnlockClickListener(SectionItemClickListener sectionItemClickListener) {
         this.itemListener=sectionItemClickListener;
     }

     @Override
     public void onClick(View v) {
         com.cydador.go.baodian.content.controller.SectionController.startPurchase(itemListener.fragment.getActivity(), itemListener.fragment);
     }
 }
