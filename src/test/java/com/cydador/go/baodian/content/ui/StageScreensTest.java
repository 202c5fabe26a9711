/*
 * Checks the stage list and the section grid of one stage. Helpers tap a RecyclerView row once it
 * is laid out. They also open a SectionActivity for a stage number passed in the "Stage" extra,
 * returning the SectionFragment in its container. Between steps the tests change purchase and
 * subsection state through preferences and Section.setStatus. They then inspect toasts, snackbars,
 * the next started activity and row texts.
 */
package com.cydador.go.baodian.content.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.cydador.go.baodian.content.controller.PreferenceUtils;
import com.cydador.go.baodian.model.Section;
import com.cydador.go.baodian.model.struct.LockState;
import com.cydador.go.baodian.shengduan1.R;

@RunWith(RobolectricTestRunner.class)
public class StageScreensTest {

    /**
     * Idles before the lookup because the view holder for a position exists only after layout has
     * run. Idles again after the click so posted work, such as a toast or a started activity, has
     * happened before the caller checks.
     */
    private static void tap(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The stage number travels as the "Stage" int extra, the same key the stage list puts on the
     * intent it starts.
     */
    private static SectionFragment openStage(int stage) {
        Intent intent = new Intent().putExtra("Stage", stage);
        SectionActivity activity = Robolectric.buildActivity(SectionActivity.class, intent).setup().get();
        return (SectionFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.section_container);
    }

    @Test
    public void stageRowOpensItsSectionsAndWarnsWhenNotBought() {
        StageActivity stages = Robolectric.buildActivity(StageActivity.class).setup().get();
        // Row positions are zero-based and stage numbers one-based: position 1 starts stage 2, as
        // the extra checked below shows.
        tap(stages.recyclerView, 1);
        // Without a purchase the row still opens its sections, but it first shows the not-bought
        // toast.
        assertEquals(stages.getString(R.string.not_bought), ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(stages).getNextStartedActivity();
        assertEquals(SectionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("Stage", 0));

        // Writes the purchase flag through the same helper the app reads. It then clears the
        // recorded toasts so the null check below sees only what the next tap produces.
        new PreferenceUtils.PreferenceHelper(stages).getPreferences("purchase").edit()
                .putBoolean("purchased", true).commit();
        ShadowToast.reset();
        tap(stages.recyclerView, 0);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(stages).getNextStartedActivity().getIntExtra("Stage", 0));
    }

    @Test
    public void openSubsectionStartsAnswerScreen() {
        SectionFragment grid = openStage(1);
        tap(grid.sectionList, 0);
        Intent started = shadowOf(grid.getActivity()).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("第一阶段", started.getStringExtra("Title"));
        assertEquals(Section.parse("1", "1", "1"), started.getParcelableExtra("Section"));
        // launched stays true while the answer screen is open. The result test shows it returning
        // to false once a result arrives.
        assertTrue(grid.launched);
    }

    @Test
    public void lockedSubsectionOffersUnlockAndForbiddenOneWarns() {
        SectionFragment grid = openStage(1);
        // The tap on a locked subsection shows its hint as a snackbar, found through the root
        // view, rather than as a toast.
        tap(grid.sectionList, 4);
        TextView hint = (TextView) grid.getView().getRootView().findViewById(R.id.snackbar_text);
        assertEquals(grid.getString(R.string.not_bought_hint), hint.getText().toString());

        // Subsection 1-1-2 is still forbidden because 1-1-1 has not been passed. The tap shows a
        // toast and starts nothing.
        tap(grid.sectionList, 1);
        assertEquals(grid.getString(R.string.last_section_not_passed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(grid.getActivity()).getNextStartedActivity());
    }

    @Test
    public void passedSubsectionRefreshesGridAndStageList() {
        SectionFragment grid = openStage(1);
        tap(grid.sectionList, 0);
        Activity activity = grid.getActivity();
        Intent answer = shadowOf(activity).getNextStartedActivity();
        // Stores the states the answer screen would write before its result is delivered. The test
        // then covers only the refresh: row 1 must be redrawn from its new Open state.
        Section.parse("1", "1", "1").setStatus(activity, LockState.PassHigh);
        Section.parse("1", "1", "2").setStatus(activity, LockState.Open);
        shadowOf(activity).receiveResult(answer, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();

        assertFalse(grid.launched);
        // The activity's own result code shows that the grid passes RESULT_OK on to whatever
        // started it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TextView second = (TextView) grid.sectionList.findViewHolderForAdapterPosition(1).itemView;
        // A row's text is the subsection label, a newline, and the caption of its state.
        assertEquals("1-2\n可练习", second.getText().toString());
    }
}
