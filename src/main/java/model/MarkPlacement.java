/*
 * Classifies a set of answer marks by the kind of point they sit on.
 */
package model;

/**
 * 答案标记所在的位置：都在棋串上、都在空点上，或两者都有。
 */
public enum MarkPlacement {
    InString, OnEmpty, Mixed
}
