/*
 * Checks the model layer against the app's bundled resources and preferences. SectionRangeReader
 * maps a stage, section and subsection to a record file name with a start and count. FilteredSGF
 * cuts that range out of the file, and SlotStore keeps each problem's answer per subsection.
 * Section holds lock states, which QuestionController updates once every problem of a subsection
 * has an answer. The expected numbers come from the resource files, so editing them changes these
 * results.
 */
package com.cydador.go.baodian.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;

import com.cydador.go.baodian.content.controller.PreferenceUtils;
import com.cydador.go.baodian.content.controller.QuestionController;
import com.cydador.go.baodian.model.struct.CheckResult;
import com.cydador.go.baodian.model.struct.LockState;
import com.cydador.go.baodian.model.struct.NameAndRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.puzzle.ChoiceQuestion;
import app.puzzle.JudgeQuestion;
import app.puzzle.MoveQuestion;

/**
 * Problem ranges, records, slots and subsection states read through the app's resources and preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class ProblemSetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void rangeReaderFindsEntriesAndCounts() {
        // The expected name, start and count are those of the resource entries for subsection
        // 1-2-3.
        NameAndRange range = SectionRangeReader.INSTANCE.getRange(app, Section.parse("1", "2", "3"));
        assertEquals("stage1", range.name);
        assertEquals(19, range.start);
        assertEquals(3, range.count);
        assertEquals(8, SectionRangeReader.INSTANCE.getProblemCount(res, 1));
        assertEquals(4, SectionRangeReader.INSTANCE.getProblemCount(res, 2));
        // Stage 0's tag has no element in problem_setting.xml.
        assertNull(SectionRangeReader.INSTANCE.getRange(app, Section.parse("0", "1", "1")));
    }

    @Test
    public void filteredSgfCutsRecordsOfARange() {
        // Reads three records from position 4 of the stage1 file; the first and third are
        // identified by their AN annotation.
        ArrayList lines = new FilteredSGF(new NameAndRange("stage1", 4, 3)).readLines(res);
        assertEquals(3, lines.size());
        assertTrue(((String) lines.get(0)).contains("AN[标记气位]"));
        assertTrue(((String) lines.get(2)).contains("AN[标记互相打吃]"));
        // Past the file's end the range is cut short.
        assertEquals(2, new FilteredSGF(new NameAndRange("stage2", 11, 5)).readLines(res).size());
    }

    @Test
    public void slotStoreFindsNextOpenProblemAndKeepsRightAnswers() {
        Section section = Section.parse("2", "1", "1");
        SlotStore store = SlotStore.getInstance(app);
        // With nothing stored the first open problem is 1, so slot indexes are one-based.
        assertEquals(1, store.findNextOpenIndex(res, section));
        store.setSlotStatus(app, section, 1, CheckResult.Right);
        // The Wrong written after a Right on slot 1 does not replace it, as the read below shows.
        store.setSlotStatus(app, section, 1, CheckResult.Wrong);
        store.setSlotStatus(app, section, 2, CheckResult.Wrong);
        store = SlotStore.getInstance(app);
        assertEquals(CheckResult.Right, store.getSlotStatus(section, 1));
        assertEquals(1, store.countWrong(section));
        // While slot 2 holds Wrong, no open index is found and -1 is returned. Once slot 2 is
        // Right, the next open index moves on to 3.
        assertEquals(-1, store.findNextOpenIndex(res, section));
        store.setSlotStatus(app, section, 2, CheckResult.Right);
        assertEquals(3, store.findNextOpenIndex(res, section));
    }

    @Test
    public void sectionStatesLockAndNext() {
        // The first subsection starts Open; the second starts Forbid until its predecessor is
        // passed.
        assertEquals(LockState.Open, Section.parse("1", "1", "1").getStatus(app));
        Section second = Section.parse("1", "1", "2");
        assertEquals(LockState.Forbid, second.getStatus(app));
        second.setStatus(app, LockState.PassMiddle);
        assertEquals(LockState.PassMiddle, second.getStatus(app));
        Section locked = Section.parse("1", "2", "1");
        // Open was stored for 1-2-1, yet it reads as Lock until the purchase flag is set, so the
        // purchase is applied when the state is read.
        locked.setStatus(app, LockState.Open);
        assertEquals(LockState.Lock, locked.getStatus(app));
        new PreferenceUtils.PreferenceHelper(app).getPreferences("purchase").edit()
                .putBoolean("purchased", true).commit();
        assertEquals(LockState.Open, locked.getStatus(app));

        // next crosses from the last subsection of section 1 into section 2, and returns null
        // after the last subsection of a stage.
        assertEquals(locked, Section.parse("1", "1", "4").next(app));
        assertNull(Section.parse("1", "2", "4").next(app));
        assertNull(Section.parse("2", "1", "4").next(app));
    }

    @Test
    public void controllerLoadsEachProblemOfASubsection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // getQuestion takes a one-based index, moves the current index to it, and returns null
        // past the last of the subsection's three problems.
        QuestionController controller =
                new QuestionController(activity, Section.parse("1", "1", "1"), null);
        assertEquals(3, controller.getCount());
        Class<?>[] kinds = {MoveQuestion.class, ChoiceQuestion.class, JudgeQuestion.class};
        for (int i = 1; i <= 3; i++) {
            assertEquals(kinds[i - 1], controller.getQuestion(i).getClass());
            assertEquals(i, controller.getCurrentIndex());
        }
        assertTrue(controller.isLast());
        assertNull(controller.getQuestion(4));
    }

    @Test
    public void subsectionPassesWhenAllAnsweredWithStarsByWrongCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Section first = Section.parse("1", "1", "1");
        QuestionController controller = new QuestionController(activity, first, null);
        SlotStore store = SlotStore.getInstance(activity);
        store.setSlotStatus(activity, first, 1, CheckResult.Right);
        store.setSlotStatus(activity, first, 2, CheckResult.Wrong);
        // Slot 3 has no answer yet, so the subsection is not passed and 1-1-2 stays Forbid.
        assertFalse(controller.isPassed());
        assertEquals(LockState.Forbid, Section.parse("1", "1", "2").getStatus(activity));

        // Once all three slots hold an answer the subsection passes and 1-1-2 opens. The star
        // level follows the wrong count: two wrong gives PassLow, one gives PassMiddle, none gives
        // PassHigh.
        store.setSlotStatus(activity, first, 3, CheckResult.Wrong);
        assertTrue(controller.isPassed());
        assertEquals(LockState.PassLow, first.getStatus(activity));
        assertEquals(LockState.Open, Section.parse("1", "1", "2").getStatus(activity));
        store.setSlotStatus(activity, first, 3, CheckResult.Right);
        assertTrue(controller.isPassed());
        assertEquals(LockState.PassMiddle, first.getStatus(activity));
        store.setSlotStatus(activity, first, 2, CheckResult.Right);
        assertTrue(controller.isPassed());
        assertEquals(LockState.PassHigh, first.getStatus(activity));
    }

    @Test
    public void passingTheLastSubsectionBeforeTheLockOpensTheNextOnceBought() {
        // Passing 1-1-4 still leaves 1-2-1 locked until the purchase flag is written; then it
        // reads Open.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Section last = Section.parse("1", "1", "4");
        SlotStore store = SlotStore.getInstance(activity);
        for (int i = 1; i <= 3; i++) {
            store.setSlotStatus(activity, last, i, CheckResult.Right);
        }
        assertTrue(new QuestionController(activity, last, null).isPassed());
        Section next = Section.parse("1", "2", "1");
        assertEquals(LockState.Lock, next.getStatus(activity));
        new PreferenceUtils.PreferenceHelper(app).getPreferences("purchase").edit()
                .putBoolean("purchased", true).commit();
        assertEquals(LockState.Open, next.getStatus(activity));
    }
}
