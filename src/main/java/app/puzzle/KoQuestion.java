/*
 * Submits the answer with a follow-up that resets the puzzle and then runs the judge question;
 * with no answer text the follow-up runs at once.
 */
package app.puzzle;

import app.board.Game2;

/**
 * 判断劫的提问器。
 * 
 * <p>先反馈答案，之后重置题目再按判断题提问。
 */
public class KoQuestion extends JudgeQuestion {
    /**
     * 创建判断劫的题目。
     */
    KoQuestion(Game2 g) {
        super(g);
    }

    @Override
    public void execute() {
        submit(this, new FollowUpAction() {
            @Override
            public void perform() {
                puzzle.reset();

                KoQuestion.super.execute();
            }
        });
    }
}
