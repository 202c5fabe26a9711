/*
 * Gives question classes one no-argument method to start them.
 */
package app.puzzle;

/**
 * 可以启动的提问：展示题目并开始等待作答。
 */
public interface Executable {
    void execute();
}
