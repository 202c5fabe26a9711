/*
 * A single no-argument callback with no result, run later by whoever holds it.
 */
package app.puzzle;

/**
 * 消息展示之后继续执行的动作。
 */
public interface FollowUpAction {
    void perform();
}
