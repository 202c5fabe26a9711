package app.board;

/**
 * 题目种类，决定手数编号的显示方式（SGF 的 PM 属性：1 全部编号，2 只编最后一手）。
 */
public enum ProblemKind {
    DEFAULT, ALL_NUMBERS, LAST_MOVE_NUMBER;

    public boolean isShowAllNumber() {
        return this == ALL_NUMBERS;
    }

    public boolean isShowLastMoveNumber() {
        return this == LAST_MOVE_NUMBER;
    }
}
