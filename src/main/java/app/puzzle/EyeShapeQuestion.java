/*
 * Asks the player to mark a group's eye points, then whether it lives. execute requires triangle
 * marks and a result, counts the groups of orthogonally connected triangle marks, and then runs
 * the LibertyQuestion mark checking. The first success does not end the question: it sends a
 * message carrying an AliveCheckCallback that asks the life question. The finished flag then makes
 * later board clicks do nothing.
 */
package app.puzzle;

import app.board.Game2;
import app.board.Mark;
import app.board.Point2;
import java.util.ArrayList;

/**
 * 定义了基于眼位提问的题，要求对死活进行判断。
 */
public class EyeShapeQuestion extends LibertyQuestion {
    /**
     * 创建针对眼位的提问。
     */
    EyeShapeQuestion(Game2 g) {
        super(g);
    }

    /**
     * 记录该点，并递归记录与其相邻的三角标记点。
     * 
     * @return 若该点此前未被记录则返回真。
     */
    private boolean markConnected(Point2 sign) {
        // Depth-first flood fill: each neighbor carrying a TR mark is visited recursively, and the
        // visited list stops repeats. Triangles at (3,3), (3,4) and (6,6) form two groups, so
        // eyeCount becomes 2.
        boolean added = false;
        if (!visited.contains(sign)) {
            visited.add(sign);
            added = true;
            for (Point2 p : sign.orthogonalNeighbors())
                for (Mark m : puzzle.current().marks.marksWithLabel("TR"))
                    if (m.point.equals(p))
                        markConnected(p);
        }
        return added;
    }

    @Override
    public void execute() {
        if (puzzle.current().marks.marksWithLabel("TR")
                .size() == 0)
            finishWithMessage("必须设置“三角形”标记指示真眼位置，“X“标记指示假眼位置。”");
        else if (puzzle.getInfo().result == null)
            finishWithMessage("必须设置答案以指示“活”或者“死”");
        else {
            countEyes();
            finished = false;
            super.execute();
        }
    }

    /**
     * 计算相连的三角标记组的个数。
     */
    private void countEyes() {
        visited = new ArrayList();
        eyeCount = 0;
        for (Mark m : puzzle.current().marks.marksWithLabel("TR")) {
            if (markConnected(m.point))
                eyeCount++;
        }
    }

    @Override
    public void reportSuccess(boolean success) {
        if (!finished && success) {
            finished = true;
            reportResult("太棒了，眼位都标记出来了。", this,
                    new AliveCheckCallback(this));
        } else
            super.reportSuccess(success);
    }

    @Override
    public void onSquareClick(Point2 p) {
        if (!finished)
            super.onSquareClick(p);
    }

    /**
     * 已记录的三角标记点。
     */
    ArrayList visited = new ArrayList();

    /**
     * 相连的三角标记组的数量。
     */
    int eyeCount = 0;

    /**
     * 眼位标记阶段是否已完成。
     */
    boolean finished = false;
}
