/*
 * Whether a problem is still being played or has been completed.
 */
package model;

/**
 * 题目的进行状态。
 */
public enum GameState {
    Playing, Finished
}
