/*
 * Reacts to taps in a SectionFragment's section grid according to each item's lock state. Locked
 * items show a snackbar whose action leads to UnlockClickListener for purchase. Forbidden items
 * show a short toast. Any other item opens AnswerActivity for the derived section, unless the
 * fragment's launched flag is already set. The stage given at construction serves as both the
 * request code and part of the preference key.
 */
package com.cydador.go.baodian.content.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cydador.go.baodian.model.Section;

 class SectionItemClickListener implements common.ItemClickListener {
     final SectionFragment fragment;
     final int stage;

     SectionItemClickListener(SectionFragment sectionFragment, int stage) {
         this.fragment=sectionFragment;
         this.stage=stage;
     }

     @Override
     public void onItemClick(View view, int position1) {
         // Item view types are compared with LockState ordinals, so the adapter must report the
         // ordinal as the view type.
         if (fragment.sectionList.getAdapter().getItemViewType(position1) == com.cydador.go.baodian.model.struct.LockState.Lock.ordinal()){
             // Without a fragment view there is nothing to anchor the snackbar to, so the tap does
             // nothing.
             if (fragment.getView()!=null){
                 Snackbar snackbar= Snackbar.make(fragment.getView(), com.cydador.go.baodian.shengduan1.R.string.not_bought_hint, Snackbar.LENGTH_LONG) .setAction("点我解锁", new UnlockClickListener(this));
                 snackbar.setActionTextColor(Color.CYAN);
                 View snackbarView = snackbar.getView();
                 TextView tv = (TextView) snackbarView.findViewById(com.cydador.go.baodian.shengduan1.R.id.snackbar_text);tv.setTextColor(Color.WHITE);
                 snackbar.show();
             }
         }else if (fragment.sectionList.getAdapter().getItemViewType(position1)==com.cydador.go.baodian.model.struct.LockState.Forbid.ordinal()){
             Toast.makeText(fragment.getActivity(), com.cydador.go.baodian.shengduan1.R.string.last_section_not_passed,Toast.LENGTH_SHORT).show();
         }else{
             // launched is set right after starting the activity, so further taps cannot open a
             // second AnswerActivity while it stays true.
             if (!fragment.launched){
                 String title = ((TextView) fragment.getActivity().findViewById(com.cydador.go.baodian.shengduan1.R.id.section_text)).getText().toString().trim();
                 // Positions are read as rows of four. For example, position 6 gives 6/4+1 = 2 and
                 // 6%4+1 = 3, both passed as strings along with the stage.
                 Section section=Section.parse(String.valueOf(stage),String.valueOf(position1/4+1),String.valueOf(position1%4+1));
                 Intent intent=new Intent(fragment.getActivity(), com.cydador.go.baodian.content.ui.AnswerActivity.class);
                 intent.putExtra("Title",title)
                         .putExtra("Section",section);
                 // The stage doubles as the request code, so the result comes back to the fragment
                 // tagged with this stage.
                 fragment.startActivityForResult(intent,stage);
                 fragment.launched =true;
                 SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit();
                 // Records the tapped position per stage, overwriting any earlier value; apply
                 // writes it asynchronously.
                 editor.putInt(com.cydador.go.baodian.content.controller.ResourceConfig.keyPrefix+"Stage"+stage+"LastSection",position1);
                 editor.apply();
             }
         }
     }
 }
