package app.board;

/**
 * 对局信息
 */
public class GameInfo {
    /**
     * Lines on each side of the board, 19 unless the record says otherwise (SZ).
     */
    public int boardSize = 19;
}
