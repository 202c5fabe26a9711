/*
 * Chooses the edge that ChoiceView.show aligns to; any value but Right means left.
 */
package common;

/**
 * 选择按钮靠在哪一侧。
 */
public enum Side {
    Left, Right
}
