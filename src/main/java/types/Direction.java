/*
 * The eight neighbouring directions: four straight ones, then four diagonals starting at top left.
 */
package types;

/**
 * 相邻的八个方向。
 */
public enum Direction {
    Left, Right, Up, Down, LeftTop, RightTop, RightDown, LeftDown
}
