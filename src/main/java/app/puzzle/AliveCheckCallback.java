/*
 * Asks the player whether the black group lives when run as the follow-up action after the
 * eye-marking phase of an EyeShapeQuestion.
 */
package app.puzzle;

/**
 * 眼位标记完成后询问死活。
 */
class AliveCheckCallback implements FollowUpAction {

    /**
     * 指定关联的问题。
     */
    final EyeShapeQuestion question;

    /**
     * 创建并问死还是活。
     */
    AliveCheckCallback(EyeShapeQuestion q) {
        question = q;
    }

    @Override
    public void perform() {
        question.showMessage("请问，这块黑子是活棋吗？");
        if (question.listener != null)
            question.listener.askQuestion("请问，这块黑子是活棋吗？");
    }
}
