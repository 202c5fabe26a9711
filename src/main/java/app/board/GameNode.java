/*
 * Holds one tree node's marks, annotations, optional name and child nodes. The constructor creates
 * all three lists, so none of them is null unless reassigned later.
 */
package app.board;

import android.support.annotation.Nullable;

import java.util.ArrayList;

/**
 * GameNode
 */
public class GameNode {
    public MarkList annotations;
    @Nullable
    public String name;
    public MarkList marks;
    public ArrayList<Node> children;

    public GameNode() {
        marks = new MarkList();
        annotations = new MarkList();
        children = new ArrayList<>();
    }

    public boolean hasEmptyLabel() {
        for (Mark mark : marks) {
            // Only an empty-string label counts here; a null label does not.
            if (mark.label != null && mark.label.length() == 0) {
                return true;
            }
        }

        return false;
    }

    public boolean hasChildren() {
        return children.size() > 0;
    }

    public boolean hasName() {
        return name != null;
    }
}
