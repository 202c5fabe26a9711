/*
 * Runs one puzzle question at a time on a board view and drives the answer flow. onCreate builds a
 * QuestionController from the Section argument. onCreateView opens the next open question or, when
 * none is left, shows an empty board and hands the section to the host. The QuestionListener
 * callbacks feed the UI: messages go into the scrolling question text, choices and yes/no prompts
 * appear as a ChoiceView, and onResult plays sound and an optional animation before
 * showResultButtons stores the outcome and offers navigation. Every dialog gets the id
 * R.id.dialog, so showing a new one or loading a question first removes the previous one.
 */
package com.cydador.go.baodian.content.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.PointF;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.board.Game2;
import app.board.Node;
import app.board.Point2;
import model.GameState;
import common.Side;
import util.MoveDispatcher;
import app.puzzle.BaseQuestion;
import app.puzzle.Executable;
import app.puzzle.FollowUpAction;
import app.puzzle.MoveListener;
import app.puzzle.QuestionListener;
import sound.SoundPlayer;
import types.CornerType;

import com.cydador.go.baodian.content.controller.QuestionController;
import com.cydador.go.baodian.content.view.BoardView;
import com.cydador.go.baodian.content.view.ChoiceView;
import com.cydador.go.baodian.content.view.RotateView;
import com.cydador.go.baodian.model.Section;
import com.cydador.go.baodian.model.SlotStore;
import com.cydador.go.baodian.model.struct.CheckResult;
import com.cydador.go.baodian.shengduan1.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class AnswerFragment extends Fragment implements View.OnClickListener, QuestionListener {

    /**
     * The hosting activity must implement this; onAttach casts the host to it. It is called to
     * show a section's question list.
     */
    public interface SectionSelectListener {
        public void onSectionSelected(Section section);
    }

    @Nullable
    QuestionController controller;
    ViewGroup rootView;
    private TextView listButton;
    RelativeLayout titleLayout;
    TextView questionView;
    private TextView statusView;
    BoardView boardView;
    SectionSelectListener listener;
    private SlotStore dataStore;
    /**
     * Last zoom set by applyBoardScale; it starts at 1.0 and loadQuestion compares against it to
     * decide whether to rezoom.
     */
    float scale = 1.0f;
    /**
     * Read once in onCreate; when false, onResult skips the animation and shows the result
     * buttons at once.
     */
    private boolean playAnimation;

    /**
     * The Section travels in the arguments under the key "Section", which onCreate reads back.
     */
    public static AnswerFragment newInstance(final Section section) {
        AnswerFragment fragment = new AnswerFragment();
        Bundle args = new Bundle();
        args.putParcelable("Section", section);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * SoundPlayer follows this fragment's lifecycle: it is paused here, resumed in onResume, and
     * stopped and released in onDestroy before the superclass runs.
     */
    @Override
    public void onPause() {
        super.onPause();
        SoundPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SoundPlayer.resume();
    }

    @Override
    public void onDestroy() {
        SoundPlayer.stop();
        SoundPlayer.release();
        super.onDestroy();
    }

    public void createController(Section section) {
        this.controller = new QuestionController(getActivity(), section, this);
    }

    /**
     * Shows the question at index and returns true. It returns false when there is no controller,
     * no question at that index or no puzzle. Any shown dialog is removed first, even on false. It
     * needs rootView, so it can only run after onCreateView.
     */
    public boolean loadQuestion(int index) {
        View dialogView = rootView.findViewById(R.id.dialog);
        if (dialogView != null) {
            rootView.removeView(dialogView);
        }
        if (this.controller == null)
            return false;
        BaseQuestion question = this.controller.getQuestion(index);
        if (question == null || question.puzzle == null)
            return false;
        boardView.setTouchable(true);
        boardView.setIsCanClick(false);
        // Rezooms only when this puzzle's corner zoom differs from the last one applied. For
        // example, after a 1.9 zoom, a puzzle needing 1.0 goes through setGameWithZoom and one
        // needing 1.9 goes through setGame.
        if (computeScale(question.puzzle) != scale) {
            boardView.setGameWithZoom(question.puzzle, computeScale(question.puzzle));
        } else {
            boardView.setGame(question.puzzle);
        }
        // For a puzzle whose chosen corner has state 1, this zooms again, points the view at that
        // corner and updates scale.
        applyBoardScale(boardView, question.puzzle);
        questionView.setText("");
        questionView.scrollTo(0, 0);
        // Executable questions run their own setup here, before the board is refreshed.
        if (question instanceof Executable) {
            ((Executable) question).execute();
        }
        // Board click handling is switched on only for questions that take moves; each load starts
        // with it off.
        if (question instanceof MoveListener) {
            boardView.setIsCanClick(true);
            boardView.setOnClickListener(this);
        }
        boardView.refresh();
        updateStatusText();
        return true;
    }

    /**
     * Reads the Section stored by newInstance, creates the controller, prepares sound and the
     * shared slot store, and reads the animation preference, which defaults to true.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        Section section = args.getParcelable("Section");
        createController(section);
        // While this activity is in front, the hardware volume keys adjust the music stream.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        SoundPlayer.init(getActivity());
        super.onCreate(savedInstanceState);
        dataStore = SlotStore.getInstance(getActivity());
        playAnimation = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(getResources().getString(R.string.play_animation), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_answer, container, false);
        rootView = (ViewGroup) view.findViewById(R.id.root_fragment);
        // list button
        listButton = (TextView) view.findViewById(R.id.questionsList);
        listButton.setText("题目列表");
        listButton.setOnClickListener(new ListButtonListener(this));
        // title
        titleLayout = (RelativeLayout) view.findViewById(R.id.title_linear);
        // question
        questionView = (TextView) view.findViewById(R.id.question);
        questionView.setMovementMethod(ScrollingMovementMethod.getInstance());
        statusView = (TextView) view.findViewById(R.id.status);

        // quit
        ((RotateView) view.findViewById(R.id.quit)).setOnClickListener(new QuitClickListener(this));
        // board
        boardView = (BoardView) view.findViewById(R.id.boardView);
        if (this.controller != null) {
            // The slot store picks the next open question for this section. A result of -1 means
            // none is open, so the board shows an empty game and the section goes to the host if
            // one is attached.
            int index = dataStore.findNextOpenIndex(getResources(), controller.section);
            if (index != -1) {
                BaseQuestion question = this.controller.getQuestion(index);
                if (question != null && question.puzzle != null) {
                    // Unlike loadQuestion, the first question always goes through setGameWithZoom.
                    boardView.setGameWithZoom(question.puzzle, computeScale(question.puzzle));
                    if (question instanceof Executable) {
                        ((Executable) question).execute();
                    }
                    if (question instanceof MoveListener) {
                        boardView.setIsCanClick(true);
                        boardView.setOnClickListener(this);
                    }
                    applyBoardScale(boardView, question.puzzle);
                }
                updateStatusText();
            } else {
                Game2 emptyGame = new Game2();
                emptyGame.reset();
                boardView.setGameFit(emptyGame);
                if (listener != null) {
                    listener.onSectionSelected(this.controller.section);
                }
            }
        }
        return view;
    }

    /**
     * Only a corner whose state is 1 changes anything. Then scale becomes board size over corner
     * size, the game is set with that zoom, and zoomAt gets a direction of -1 or 1 on each axis.
     * Other states leave the board and scale untouched.
     */
    private void applyBoardScale(BoardView boardView, Game2 game) {
        Game2.Corner corner = game.chooseCorner();
        switch (corner.getState()) {
            case 1:
                scale = 1.0f * game.board().getSize() / corner.size;
                boardView.setGameWithZoom(game, scale);
                // Left corners give x = -1 and right ones 1; top corners give y = -1 and others 1.
                // So TopLeft maps to (-1, -1), and a corner that is neither left nor top maps to
                // (1, 1).
                boardView.zoomAt(new PointF(corner.corner == CornerType.TopLeft || corner.corner == CornerType.DownLeft ? -1 : 1,
                        corner.corner == CornerType.TopLeft || corner.corner == CornerType.TopRight ? -1 : 1), scale);
        }

    }

    /**
     * Same rule as applyBoardScale but with no side effects. State 1 gives board size divided by
     * corner size, anything else 1.0; the 1.0f factor avoids integer division. For example, board
     * size 19 with corner size 10 gives 1.9.
     */
    private float computeScale(Game2 game) {
        float scale = 1.0f;
        Game2.Corner corner = game.chooseCorner();
        switch (corner.getState()) {
            case 1:
                scale = 1.0f * game.board().getSize() / corner.size;
        }
        return scale;
    }

    /**
     * Builds a line reading "N questions in total, now question M", then adds the section's pass
     * level: three, two or one star, or not yet passed. Does nothing without a controller.
     */
    private void updateStatusText() {
        if (this.controller != null) {
            String status = "共有 " + this.controller.getCount() + " 题，当前第 " + this.controller.getCurrentIndex() + " 题。";
            switch (controller.section.getStatus(getActivity())) {
                case PassHigh:
                    status += "已三星通关。";
                    break;
                case PassMiddle:
                    status += "已两星通关。";
                    break;
                case PassLow:
                    status += "已一星通关。";
                    break;
                default:
                    status += "尚未通关。";
                    break;
            }
            statusView.setText(status);
        }
    }


    /**
     * Runs on board clicks. It hands the current question to MoveDispatcher as the move listener,
     * unless the puzzle is already finished.
     */
    @Override
    public void onClick(View v) {
        if (this.controller != null) {
            final BaseQuestion question = this.controller.currentQuestion;
            if (question != null && question instanceof MoveListener && question.puzzle.state != GameState.Finished) {
                MoveDispatcher.setListener((MoveListener) question);
            }
        }
    }

    /**
     * Trims info and appends it to the question text. A follow-up action, if given, runs 1300 ms
     * later on this thread's handler, after which PostAnswerRunnable redraws the board.
     */
    @Override
    public void showMessage(String info, @Nullable BaseQuestion question, @Nullable FollowUpAction followUp) {
        if (info != null) {
            info = info.trim();
            int index = info.indexOf('\n');
            if (index == -1) {
                info.length();
            }
            appendQuestionText(info);
        }
        if (followUp != null) {
            new Handler().postDelayed(new PostAnswerRunnable(this, followUp), 1300);

        }
    }

    /**
     * The first message replaces the empty text with no leading newline. Later ones are joined
     * with a newline, and the view scrolls so the newest line is visible.
     */
    private void appendQuestionText(String info) {
        String text = questionView.getText().toString();
        if (text.length() == 0) {
            questionView.setText(info);
        } else {
            text += "\n" + info;
            questionView.setText(text);
            scrollQuestionToEnd();
        }
    }

    /**
     * Posted instead of run at once, so the line count read by ScrollTextRunnable reflects the new
     * text after layout.
     */
    private void scrollQuestionToEnd() {
        questionView.post(new ScrollTextRunnable(this));
    }

    /**
     * Offers yes and no buttons; YesNoClickListener matches the pressed label against the puzzle's
     * stored result.
     */
    @Override
    public void askQuestion(String info) {
        final ChoiceView choiceView = new ChoiceView(getActivity(), null, Arrays.asList("是", "否"));
        choiceView.setId(R.id.dialog);
        choiceView.setAction(new YesNoClickListener(this, choiceView));
        showDialogView(choiceView);
    }

    /**
     * Lists each option on a new line of the question text and offers letter buttons;
     * OptionClickListener compares the pressed letter with the stored result.
     */
    @Override
    public void showChoices(ArrayList options) {
        for (String option : (ArrayList<String>) options) {
            questionView.append("\n" + option);
        }
        ArrayList<String> optionStrings = new ArrayList<String>();
        optionStrings.add("A");
        optionStrings.add("B");
        // Only a list of exactly three options adds C; any other size gets A and B.
        if (options.size() == 3)
            optionStrings.add("C");
        final ChoiceView choiceView = new ChoiceView(getActivity(), null, optionStrings);
        choiceView.setId(R.id.dialog);
        choiceView.setAction(new OptionClickListener(this, choiceView));
        showDialogView(choiceView);
    }

    /**
     * Keeps one dialog at a time. When the views are measured, the dialog's bottom lines up with
     * the question text's bottom, but its top stays at or below the title height. For example,
     * question Y 200, height 300 and dialog 120 give 380; a 450 dialog gives 50, which is clamped
     * to a title height of 100.
     */
    private void showDialogView(final ChoiceView dialog) {
        View dialogView = rootView.findViewById(R.id.dialog);
        if (dialogView != null) {
            rootView.removeView(dialogView);
        }
        if (titleLayout.getHeight() != 0 && questionView.getY() != 0 && questionView.getHeight() != 0) {
            int y = (int) (questionView.getY() + questionView.getHeight() - dialog.getLayoutParams().height);
            y = Math.max(titleLayout.getHeight(), y);
            dialog.show(rootView, Side.Right, y);
        } else {
            // A zero measurement means layout has not happened yet, so placement waits for
            // ShowDialogRunnable, which repeats this calculation.
            dialog.post(new ShowDialogRunnable(this, dialog));
        }
    }

    /**
     * Locks the board and the list button and appends the controller's result text, whose value is
     * also passed to SoundPlayer. When playAnimation is set, the result view slides in and out
     * before the buttons appear; otherwise the buttons appear at once.
     */
    @Override
    public void onResult(final boolean right) {
        boardView.setTouchable(false);
        listButton.setEnabled(false);
        if (controller != null) {
            Map.Entry<View, String> answer = controller.createResultView(right, rootView);
            String info = questionView.getText() + "\n" + answer.getValue();
            questionView.setText(info);

            if (playAnimation) {
                // Index 0 is set when the sound completes and index 1 when the animation ends.
                // Whichever comes second calls showResultButtons, so the buttons wait for both.
                final boolean[] finished = new boolean[]{false, false};

                SoundPlayer.play(getActivity(), answer.getValue());
                SoundPlayer.setOnCompletionListener(new SoundCompletionListener(this, finished, right));

                View animationView = answer.getKey();
                int width = animationView.getLayoutParams().width;
                int height = animationView.getLayoutParams().height;
                // Passing true makes every child share the linear interpolator set next.
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setInterpolator(new LinearInterpolator());

                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                float centerX = (screenWidth - width) / 2.0f;
                float centerY = (getResources().getDisplayMetrics().heightPixels - height) / 2.0f;
                // Uses absolute coordinates: the view slides from the right screen edge to the
                // horizontal centre at the vertical centre. For example, a 1080 px screen and a
                // 400 px view give centerX 340.
                TranslateAnimation toCenterAnimation = new TranslateAnimation(screenWidth, centerX, centerY, centerY);
                toCenterAnimation.setDuration(1200);
                animationSet.addAnimation(toCenterAnimation);

                // Starts 2000 ms in and shifts the view left by half of screen width plus view
                // width, 740 px in that example; the whole set lasts 3200 ms.
                TranslateAnimation toDisappearAnimation = new TranslateAnimation(0, -(screenWidth + width) / 2.0f, 0, 0);
                toDisappearAnimation.setDuration(1200);
                toDisappearAnimation.setStartOffset(2000);
                animationSet.addAnimation(toDisappearAnimation);

                // AnimationEndListener later removes this view from rootView.
                animationSet.setAnimationListener(new AnimationEndListener(this, animationView, finished, right));
                animationView.startAnimation(animationSet);
                rootView.addView(animationView);
            } else {
                SoundPlayer.play(getActivity(), answer.getValue());
                showResultButtons(right);
            }
        }
    }

    /**
     * Re-enables the list button, records Right or Wrong for the current index, refreshes the
     * status line and offers navigation. It is called directly when animation is off, otherwise by
     * whichever of the sound and animation listeners finishes last.
     */
    void showResultButtons(boolean right) {
        if (controller != null) {
            listButton.setEnabled(true);
            if (right) {
                dataStore.setSlotStatus(getActivity(), controller.section, controller.getCurrentIndex(), CheckResult.Right);
                // Once the section counts as passed, the hosting activity's result becomes
                // RESULT_OK.
                if (controller.isPassed()) {
                    getActivity().setResult(Activity.RESULT_OK);
                }
            } else {
                dataStore.setSlotStatus(getActivity(), controller.section, controller.getCurrentIndex(), CheckResult.Wrong);
            }

            updateStatusText();

            // The first question gets redo and next, the last gets previous and redo, and any
            // other gets all three; a single question counts as first. NavigationClickListener
            // matches these exact strings.
            String[] labels;
            if (controller.isFirst()) {
                labels = new String[]{"重做", "下一题"};
            } else if (controller.isLast()) {
                labels = new String[]{"上一题", "重做"};
            } else {
                labels = new String[]{"上一题", "重做", "下一题"};
            }
            final ChoiceView choiceView = new ChoiceView(getActivity(), null, Arrays.asList(labels));
            choiceView.setId(R.id.dialog);
            choiceView.setAction(new NavigationClickListener(this, choiceView));

            showDialogView(choiceView);
        }
    }

    @Override
    public void showMove(Point2 point, PointF screenLocation) {
        boardView.showHint(point, screenLocation);
    }

    @Override
    public void onComplete() {
        SoundPlayer.playMoveSound();
    }

    /**
     * Takes a random reply move from the question and plays it 500 ms later through
     * ResultCheckRunnable, which judges the outcome.
     */
    @Override
    public void requestSelection() {
        if (this.controller != null) {
            final BaseQuestion question = this.controller.currentQuestion;
            if (question != null && question.puzzle != null) {
                final Game2 game = question.puzzle;

                final Node answer = question.pickRandomMove();
                new Handler().postDelayed(new ResultCheckRunnable(this, game, answer, question), 500);
            }
        }
    }

    /**
     * A host that does not implement SectionSelectListener makes attachment fail with a
     * ClassCastException. This overload serves older platforms and the Context one serves API 23
     * and up; either sets listener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (SectionSelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onSelectListener");
        }
    }

    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (SectionSelectListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement onSelectListener");
        }
    }

    /**
     * Cleared on detach; ListButtonListener and onCreateView check it for null before calling it.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
