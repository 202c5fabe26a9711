package app.puzzle;

import android.graphics.PointF;

import annotation.Keep;
import app.board.Point2;

import java.util.ArrayList;

/**
 * 定义问题的反馈接口。
 */
public interface QuestionListener {

    /**
     * 显示一个落子位置。
     * @param p 落子的位置。
     * @param d 该位置上的标记计数。
     */
    void showMove(Point2 p, PointF d);

    /**
     * 显示一条消息。
     * @param answer 消息内容。
     * @param question 随消息传递的提问器，可为 null。
     * @param action 随消息传递的后续动作，可为 null。
     */
    void showMessage(String answer, @Keep BaseQuestion question, @Keep FollowUpAction action);

    /**
     * 显示题目的问题。
     */
    void askQuestion(String message);

    void requestSelection();

    /**
     * 显示选择题的选项。
     */
    void showChoices(ArrayList c);

    void onComplete();

    /**
     * 作答是否正确。
     * @param success 指定是否正确。
     */
    void onResult(boolean success);
}
