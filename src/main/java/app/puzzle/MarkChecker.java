/*
 * Checks clicks against a node's triangle marks. The constructor collects the distinct triangle
 * points and classifies them by how many stand on stones. forPoints first adds computed answers as
 * triangles, so the constructor sees them too. check records each newly found point with a GLAD
 * mark and reports success once all are found. Clicks elsewhere are refused.
 */
package app.puzzle;

import app.board.Node;
import app.board.Point2;
import app.board.PositionList;
import model.MarkPlacement;

/**
 * 检查点击是否找到节点上的答案标记（三角形）。
 */
class MarkChecker {
    final BaseQuestion question;
    final Node node;
    /**
     * 节点上的答案标记所在的点。
     */
    final PositionList markedPoints = new PositionList();
    final MarkPlacement placement;
    private final PositionList found = new PositionList();

    MarkChecker(BaseQuestion question, Node node) {
        this.question = question;
        this.node = node;
        int onStones = 0;
        for (Point2 p : node.marks.trianglePoints()) {
            markedPoints.addIfAbsent(p);
        }
        for (Point2 p : markedPoints) {
            if (!question.puzzle.board().colorAt(p).isEmpty()) {
                onStones++;
            }
        }
        // Example: three marks with two on stones give Mixed; three on stones give InString. With
        // no marks, 0 equals 0, so the result is InString.
        placement = onStones == markedPoints.size() ? MarkPlacement.InString
                : onStones == 0 ? MarkPlacement.OnEmpty : MarkPlacement.Mixed;
    }

    /**
     * 把算出的答案点作为三角标记放到节点上，再建立检查器。
     */
    static MarkChecker forPoints(BaseQuestion question, Node node, Iterable<Point2> answers) {
        for (Point2 p : answers) {
            node.marks.addMark("TR", p);
        }
        return new MarkChecker(question, node);
    }

    /**
     * 点中未找到过的答案点则标记为找到，全部找到时报告成功；点中其他位置则拒绝。
     */
    void check(Point2 p) {
        if (markedPoints.contains(p)) {
            // A point found earlier is ignored, not refused, so clicking it twice does not count
            // twice.
            if (!found.contains(p)) {
                found.add(p);
                node.marks.addMark("GLAD", p);
                if (found.size() == markedPoints.size()) {
                    question.reportSuccess(true);
                }
            }
        } else {
            question.forbidMove(p);
        }
    }
}
