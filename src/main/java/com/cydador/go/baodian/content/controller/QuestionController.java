/*
 * Holds a subsection's problem records, loaded once as SGF text, and turns them one at a time into
 * a BaseQuestion wired to the answer fragment. getQuestion sets the current index that isFirst and
 * isLast compare against; before the first call that index is 0. isPassed reads the stored right
 * and wrong counts to grade the subsection and unlock the next one. createResultView builds the
 * right or wrong feedback.
 */
package com.cydador.go.baodian.content.controller;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydador.go.baodian.content.ui.AnswerFragment;
import com.cydador.go.baodian.model.Section;
import com.cydador.go.baodian.model.SlotStore;
import com.cydador.go.baodian.model.struct.LockState;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

import app.board.Game2;
import app.puzzle.BaseQuestion;
import sgf.SgfParser;
import util.BitmapUtils;

/**
 * 一个子节的题目：按序号读出题目并交给答题界面，判断子节是否通过。
 */
public class QuestionController {
    public final Section section;
    public BaseQuestion currentQuestion;
    private final Activity activity;
    private final AnswerFragment listener;
    private final ArrayList records;
    private int currentIndex;

    public QuestionController(Activity activity, Section section, AnswerFragment listener) {
        this.activity = activity;
        this.section = section;
        this.listener = listener;
        // Records are read once per controller; each getQuestion call parses its record again into
        // a fresh game.
        records = section.loadSgfs(activity);
    }

    /**
     * 读出第 index 题（从 1 开始），建立提问器并设置监听器；序号越界时返回 null。
     */
    public BaseQuestion getQuestion(int index) {
        if (index < 1 || index > getCount()) {
            return null;
        }
        Game2 game = SgfParser.parse((String) records.get(index - 1));
        game.updateDisplayMode();
        BaseQuestion question = BaseQuestion.load(game);
        question.listener = listener;
        currentQuestion = question;
        currentIndex = index;
        return question;
    }

    public int getCount() {
        return records.size();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public boolean isFirst() {
        return currentIndex == 1;
    }

    public boolean isLast() {
        return currentIndex == getCount();
    }

    /**
     * 每题都已作答时子节通过：按答错的题数记下星级（没有错为三星，不超过三分之一为两星，否则一星），
     * 并打开下一个子节。
     */
    public boolean isPassed() {
        SlotStore store = SlotStore.getInstance(activity);
        int wrong = store.countWrong(section);
        if (store.countRight(section) + wrong < getCount()) {
            return false;
        }
        // With 9 problems: 0 wrong gives PassHigh; 3 wrong gives 9 <= 9 and PassMiddle; 4 wrong
        // gives 12 > 9 and PassLow.
        LockState state = wrong == 0 ? LockState.PassHigh
                : wrong * 3 <= getCount() ? LockState.PassMiddle : LockState.PassLow;
        // The grade is written on every passing call, so a later call replaces an earlier grade.
        section.setStatus(activity, state);
        Section next = section.next(activity);
        // Only a locked next subsection is opened, so one that is already open or passed keeps its
        // state.
        if (next != null && next.getStoredStatus(activity) == LockState.Forbid) {
            next.setStatus(activity, LockState.Open);
        }
        return true;
    }

    /**
     * 答题结果的图片和要显示、朗读的文字。
     */
    public Map.Entry<View, String> createResultView(boolean right, ViewGroup root) {
        ImageView view = new ImageView(activity);
        view.setImageBitmap(BitmapUtils.loadScaledBitmap(activity.getResources(),
                right ? "Problem/Right.png" : "Problem/Wrong.png", 1f));
        // The image is a third of the shorter screen side: a 1920 by 1080 screen gives a 360-pixel
        // square.
        int size = Math.min(root.getResources().getDisplayMetrics().widthPixels,
                root.getResources().getDisplayMetrics().heightPixels) / 3;
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        return new AbstractMap.SimpleEntry<View, String>(view, right ? "答对了！" : "答错了！");
    }
}
