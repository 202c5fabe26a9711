/*
 * Robolectric tests of the answer screen, driven only through its views. start writes the
 * play_animation preference, launches AnswerActivity for a section and finds the AnswerFragment;
 * load or loadQuestion then picks a problem, and taps, pinches and dialog clicks are sent as real
 * touch and click events. The main looper is paused, so idle is what runs posted work and delayed
 * replies. Results are read back from SlotStore and from the fragment's views and controller.
 */
package com.cydador.go.baodian.content.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.cydador.go.baodian.content.view.BoardRenderer;
import com.cydador.go.baodian.content.view.BoardView;
import com.cydador.go.baodian.model.Section;
import com.cydador.go.baodian.model.SlotStore;
import com.cydador.go.baodian.model.struct.CheckResult;
import com.cydador.go.baodian.shengduan1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.board.Board;
import app.board.Game2;
import app.board.Node;
import app.board.Point2;
import app.board.StoneColor;
import app.puzzle.BaseQuestion;
import app.puzzle.ChoiceQuestion;
import app.puzzle.JudgeQuestion;
import app.puzzle.MoveQuestion;
import model.GameState;

@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest {
    /**
     * Subsection 1-1-1 unless a test replaces it before start; the slots read back are keyed by
     * it.
     */
    private Section section = Section.parse("1", "1", "1");
    private AnswerActivity activity;
    private AnswerFragment fragment;

    /**
     * Any media source is given a 300 ms length, so the shadowed player can prepare and complete
     * the result sounds.
     */
    @Before
    public void setUp() {
        // The shadowed player needs to know the length of whatever it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    private void start(boolean animation) {
        // commit writes at once, so the activity reads the value when it is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("play_animation", animation).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class)
                .putExtra("Title", "1-1-1").putExtra("Section", section);
        // setup takes the activity through create, start and resume, and the idle after it runs
        // what start-up posted.
        activity = Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
        fragment = (AnswerFragment) activity.getFragmentManager().findFragmentById(R.id.answer_container);
        idle(0);
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward by millis and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Loads the first problem of the subsection whose question is of the given kind. */
    private int load(Class<? extends BaseQuestion> kind) {
        // Problem numbers run from 1 to getCount, and the first one whose question is an instance
        // of kind is loaded.
        for (int i = 1; i <= fragment.controller.getCount(); i++) {
            if (kind.isInstance(fragment.controller.getQuestion(i))) {
                fragment.loadQuestion(i);
                idle(0);
                return i;
            }
        }
        throw new AssertionError("no " + kind.getSimpleName() + " in 1-1-1");
    }

    /** A tap through the board view's gesture detector on the point's place in the rendered bitmap. */
    private void tap(Point2 p) {
        touch(p);
        // A second is waited so that replies and result handling posted by the tap can run.
        idle(1000);
    }

    /** The touch events of a tap, without waiting for what they start. */
    private void touch(Point2 p) {
        BoardView board = fragment.boardView;
        // The view's private renderer, viewport, board rectangle and scale are read to undo its
        // drawing transform.
        BoardRenderer renderer = ReflectionHelpers.getField(board, "renderer");
        RectF viewport = ReflectionHelpers.getField(board, "viewport");
        Rect rect = ReflectionHelpers.getField(board, "boardRect");
        float scale = ReflectionHelpers.getField(board, "scale");
        PointF c = renderer.toCanvasPoint(p);
        // The canvas point is shifted by the viewport's offset and divided by the zoom to give
        // view coordinates. With a viewport from -1 to 1 (width 2) the offset is 0 and the divisor
        // is scale, so x is (c.x - rect.left) / scale.
        float x = (c.x - rect.left - rect.width() * (viewport.left + 1) / 2) / (scale * viewport.width() / 2);
        float y = (c.y - rect.top - rect.height() * (viewport.top + 1) / 2) / (scale * viewport.height() / 2);
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Two fingers about a focus at the given fractions of the board, their span going from one size to another. */
    private void pinch(float fractionX, float fractionY, float from, float to) {
        BoardView board = fragment.boardView;
        Rect rect = ReflectionHelpers.getField(board, "boardRect");
        // The focus as a fraction of the board rectangle; both fingers sit on its row, spread
        // evenly along x.
        float x = rect.left + rect.width() * fractionX, y = rect.top + rect.height() * fractionY;
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].y = y;
        }
        long t = SystemClock.uptimeMillis();
        // The second pointer's down and up carry pointer index 1 in their action bits.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT};
        for (int step = 0; step < actions.length; step++) {
            // The gesture begins on the first move, once the span has left where the fingers came down.
            float span = step < 2 ? from + Math.signum(from - to) * 50 : step == 2 ? from : to;
            at[0].x = x - span / 2;
            at[1].x = x + span / 2;
            // The first event has one pointer, and the later ones list both.
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, actions[step], step == 0 ? 1 : 2,
                    fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The last finger leaves 100 ms after the start, which ends the gesture.
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 1, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        idle(0);
    }

    /** Answers the loaded problem through its own controls: taps on the board or its buttons. */
    private void answer(boolean right) {
        BaseQuestion question = fragment.controller.currentQuestion;
        Game2 game = question.puzzle;
        String result = game.getInfo().result;
        if (question instanceof MoveQuestion) {
            // Taps go on until the game is Finished, each on the current node's correct move or on
            // an off-tree point; ten taps without finishing fail the test.
            for (int moves = 0; game.state != GameState.Finished; moves++) {
                assertTrue("the taps do not end the problem", moves < 10);
                tap(right ? game.current().correctChild().getMovePoint() : pointOffTheTree(game));
            }
        } else if (question instanceof JudgeQuestion) {
            // A result of Y makes 是 the right button, so 是 is pressed when that agrees with right
            // and 否 otherwise.
            click("Y".equals(result) == right ? "是" : "否");
        } else {
            // Otherwise the result names the right choice label; a wrong answer presses B when the
            // result is A, and A for any other result.
            click(right ? result : "A".equals(result) ? "B" : "A");
        }
    }

    /** An empty point where Black may play but which no variation answers. */
    private static Point2 pointOffTheTree(Game2 game) {
        Board board = game.board();
        // The labelled continue skips points that any child variation plays, and the first
        // remaining point where Black may legally play is returned.
        search:
        for (Point2 p : board.points()) {
            for (Node child : game.current().children) {
                if (child.getMovePoint().equals(p)) continue search;
            }
            if (board.canPlay(StoneColor.BLACK, p)) return p;
        }
        throw new AssertionError("board full");
    }

    private ViewGroup dialog() {
        return (ViewGroup) fragment.rootView.findViewById(R.id.dialog);
    }

    private void click(String label) {
        // Idles first so that a dialog built by posted work exists; if there is no dialog, or no
        // button with that label, the test fails.
        idle(0);
        ViewGroup dialog = dialog();
        for (int i = 0; dialog != null && i < dialog.getChildCount(); i++) {
            Button button = (Button) dialog.getChildAt(i);
            if (button.getText().toString().equals(label)) {
                button.performClick();
                idle(0);
                return;
            }
        }
        fail("no button " + label);
    }

    /** Catches the picture (the result animation) if the fragment puts one up from now on. */
    private View[] watchForPicture() {
        // A one-element array lets the anonymous listener record the view; only ImageViews added
        // directly to the root view are caught.
        View[] shown = {null};
        fragment.rootView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) shown[0] = child;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return shown;
    }

    private CheckResult slot(int index) {
        return SlotStore.getInstance(activity).getSlotStatus(section, index);
    }

    /**
     * A right tap must store Right and leave the dialog of buttons up.
     */
    @Test
    public void tapOnTheAnswerRecordsRightAndOffersTheNextProblem() {
        start(false);
        int index = load(MoveQuestion.class);
        answer(true);
        assertEquals(CheckResult.Right, slot(index));
        assertNotNull(dialog());
    }

    /**
     * With animation off no picture is added to the root, yet the wrong result is stored and the
     * dialog still comes.
     */
    @Test
    public void tapOffTheAnswerRecordsWrong() {
        start(false);
        int index = load(MoveQuestion.class);
        View[] picture = watchForPicture();
        answer(false);
        assertEquals(CheckResult.Wrong, slot(index));
        assertNull("play_animation is off", picture[0]);
        assertNotNull(dialog());
    }

    /**
     * In subsection 1-1-4, problem 3, the touch at ss is answered after a delay, and the tap at rs
     * 200 ms later falls while that is pending; slot 3 must end Right, with no 答错了 in the question
     * text.
     */
    @Test
    public void aTapWhileTheReplyIsPendingDoesNothing() {
        section = Section.parse("1", "1", "4");
        start(false);
        fragment.loadQuestion(3);
        idle(0);
        touch(Point2.parse("ss"));
        idle(200);
        tap(Point2.parse("rs"));
        assertEquals(CheckResult.Right, slot(3));
        assertFalse(fragment.questionView.getText().toString().contains("答错了"));
    }

    /**
     * In subsection 1-2-4 the move at ei opens the value choices; a board tap at aa after that
     * must not record Wrong, and choice A records Right.
     */
    @Test
    public void onceTheValueIsAskedOnlyTheChoicesAnswer() {
        section = Section.parse("1", "2", "4");
        start(false);
        fragment.loadQuestion(1);
        idle(0);
        tap(Point2.parse("ei"));
        tap(Point2.parse("aa"));
        assertNotEquals(CheckResult.Wrong, slot(1));
        click("A");
        assertEquals(CheckResult.Right, slot(1));
    }

    /**
     * Zooming in about a point low on the board and back out near the top gives a height-to-width
     * ratio under 0.9; a further zoom-in about the centre must keep that ratio within 0.01.
     */
    @Test
    public void pinchZoomKeepsTheViewportsShape() {
        start(false);
        RectF viewport = ReflectionHelpers.getField(fragment.boardView, "viewport");
        pinch(0.5f, 0.9f, 200, 400);
        // Zooming out near the top edge leaves the viewport cut off at the bottom: wider than high.
        pinch(0.5f, 0.1f, 400, 200);
        float shape = viewport.height() / viewport.width();
        assertTrue(shape < 0.9f);
        pinch(0.5f, 0.5f, 200, 400);
        assertEquals(shape, viewport.height() / viewport.width(), 0.01f);
    }

    @Test
    public void choiceButtonWithTheAnswerRecordsRight() {
        start(false);
        int index = load(ChoiceQuestion.class);
        answer(true);
        assertEquals(CheckResult.Right, slot(index));
    }

    @Test
    public void wrongYesNoButtonRecordsWrong() {
        start(false);
        int index = load(JudgeQuestion.class);
        answer(false);
        assertEquals(CheckResult.Wrong, slot(index));
    }

    /**
     * Problem 2 is loaded and failed three times, and the previous, redo and next buttons must
     * land on 1, 2 and 3 in turn, with the renderer showing that question's game.
     */
    @Test
    public void resultButtonsLoadPreviousSameAndNextProblem() {
        start(false);
        String[] labels = {"上一题", "重做", "下一题"};
        for (int offset = -1; offset <= 1; offset++) {
            fragment.loadQuestion(2);
            answer(false);
            click(labels[offset + 1]);
            assertEquals(2 + offset, fragment.controller.getCurrentIndex());
            assertEquals(fragment.controller.currentQuestion.puzzle, ((BoardRenderer) ReflectionHelpers.getField(fragment.boardView, "renderer")).getGame());
        }
    }

    /**
     * The problem shown after start is answered wrong, then the list button opens a picker with
     * three cells; a tap in the middle of the third cell loads problem 3 and removes the picker.
     */
    @Test
    public void listButtonOpensThePickerWhereAPickedNumberLoads() {
        start(false);
        answer(false);
        fragment.getView().findViewById(R.id.questionsList).performClick();
        idle(0);
        SectionSelectFragment picker = (SectionSelectFragment) activity.getSupportFragmentManager().findFragmentByTag("select");
        RecyclerView grid = (RecyclerView) picker.getView().findViewById(R.id.grid);
        assertEquals(3, grid.getAdapter().getItemCount());
        // The wrong answer to problem 1 shows in its cell, unlike unanswered problem 3.
        assertNotEquals(((ColorDrawable) grid.getChildAt(0).getBackground()).getColor(),
                ((ColorDrawable) grid.getChildAt(2).getBackground()).getColor());
        View cell = grid.getChildAt(2);
        long t = SystemClock.uptimeMillis();
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
        assertEquals(3, fragment.controller.getCurrentIndex());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("select"));
    }

    /**
     * Storing Right for all three problems before start makes the picker open at launch.
     */
    @Test
    public void aSubsectionAllAnsweredRightOpensThePicker() {
        for (int i = 1; i <= 3; i++) {
            SlotStore.getInstance(RuntimeEnvironment.getApplication())
                    .setSlotStatus(RuntimeEnvironment.getApplication(), section, i, CheckResult.Right);
        }
        start(false);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("select"));
    }

    /**
     * With animation on, the wrong answer's picture is added and, within the second the tap waits,
     * removed again; the dialog comes after it, and the result is stored.
     */
    @Test
    public void withAnimationTheButtonsComeWhenPictureAndVoiceHaveEnded() {
        start(true);
        int index = load(MoveQuestion.class);
        View[] picture = watchForPicture();
        answer(false);
        assertNull("removed when it has ended", picture[0].getParent());
        assertNotNull(dialog());
        assertEquals(CheckResult.Wrong, slot(index));
    }
}
