/*
 * The four corners of the board, where Down stands for the bottom edge.
 */
package types;

/**
 * 棋盘的四个角。
 */
public enum CornerType {
    TopLeft, TopRight, DownLeft, DownRight
}
