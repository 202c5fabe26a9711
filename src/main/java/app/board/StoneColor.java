package app.board;

/**
 * 棋子颜色；EMPTY 表示空点。
 */
public enum StoneColor {
    BLACK, WHITE, EMPTY;

    public boolean isBlack() {
        return this == BLACK;
    }

    public boolean isWhite() {
        return this == WHITE;
    }

    public boolean isEmpty() {
        return this == EMPTY;
    }

    /**
     * The other player's colour; EMPTY stays EMPTY.
     */
    public StoneColor opposite() {
        return this == BLACK ? WHITE : this == WHITE ? BLACK : EMPTY;
    }
}
