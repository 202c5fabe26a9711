/*
 * Checks the SGF reader in plain JUnit, without Android. SgfLineReader takes whole parenthesised
 * records out of a text buffer. SgfParser builds a Game2 holding root info, setup stones, marks
 * and a move tree. Correct and preferred branches in that tree can be played on the board and
 * reset.
 */
package sgf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.board.Game2;
import app.board.Node;
import app.board.Point2;
import app.board.ProblemInfo;
import app.board.StoneColor;
import types.LineType;

public class SgfParserTest {

    @Test
    public void readLineCutsRecordsAndIgnoresBracketsInValues() {
        // The first record has an escaped bracket and a bare parenthesis inside its C value, and
        // readLine must ignore both when matching parentheses. Text before a record's opening
        // parenthesis is dropped. null comes back once no record remains, and for a record that is
        // never closed.
        StringBuilder sb = new StringBuilder("x (;C[a \\] ( b])\n(;B[aa](;W[bb])(;W[cc]))\n");
        assertEquals("(;C[a \\] ( b])", SgfLineReader.readLine(sb));
        assertEquals("(;B[aa](;W[bb])(;W[cc]))", SgfLineReader.readLine(sb));
        assertNull(SgfLineReader.readLine(sb));
        assertNull(SgfLineReader.readLine(new StringBuilder("(;B[aa]")));
    }

    @Test
    public void readsRootInfoSetupAndMarks() {
        // AB[ba:bb] is a rectangle of points, so AB adds three black stones and AW one white, four
        // in all. PM[2] sets the kind whose last-move-number flag is checked below.
        Game2 g = SgfParser.parse("(;GM[1]SZ[9]GN[t1]AN[死活]DT[2016]RE[Y]GC[gc]PM[2]"
                + "C[问题\\]]AB[aa][ba:bb]AW[ee]TR[cc]MA[dd]SQ[ff]CR[gg]LB[hh:A]AR[aa:cc]DD[ee:dd])");
        ProblemInfo info = g.getInfo();
        assertEquals("t1", info.title);
        assertEquals("死活", info.author);
        assertEquals("2016", info.date);
        assertEquals("Y", info.result);
        assertEquals("gc", info.comment);
        assertEquals(9, info.boardSize);
        assertTrue(info.kind.isShowLastMoveNumber());
        assertEquals(9, g.board().getSize());

        Node root = g.root();
        // The escaped bracket comes back unescaped in the comment.
        assertEquals("问题]", root.comment);
        assertEquals(4, root.stones.size());
        // Point2 coordinates are one-based here: (2, 2) is bb, inside the AB rectangle, whereas cc
        // holds only a mark.
        assertEquals(StoneColor.BLACK, g.board().colorAt(new Point2(2, 2)));
        assertEquals(StoneColor.WHITE, g.board().colorAt(Point2.parse("ee")));
        assertTrue(root.marks.hasMark("TR", Point2.parse("cc")));
        assertTrue(root.marks.hasMark("MA", Point2.parse("dd")));
        assertTrue(root.marks.hasMark("SQ", Point2.parse("ff")));
        assertTrue(root.marks.hasMark("CR", Point2.parse("gg")));
        // A label is looked up by its property and text together, as "LB:A".
        assertEquals(Point2.parse("hh"), root.marks.pointOf("LB:A"));
        Point2 arrow = root.marks.pointOf("AR");
        // The AR arrow from aa to cc is stored as one Point2: highPart returns the start (1, 1)
        // and midPart the end (3, 3).
        assertEquals(new Point2(1, 1), arrow.highPart());
        assertEquals(new Point2(3, 3), arrow.midPart());
        assertEquals(Point2.shapeBetween(Point2.parse("dd"), Point2.parse("ee"), LineType.DD),
                root.marks.pointOf("DD"));
    }

    @Test
    public void treeMarksCorrectLinesAndPreferredReplies() {
        // B[aa] leads to the GB[1] node, so it is the root's correct child, while the other
        // branch, B[ii], holds only a comment. Of the replies to B[aa], only W[ab], tagged TE[1],
        // is preferred, and only it has a correct child, the final GB node.
        Game2 g = SgfParser.parse("(;SZ[9]AB[cc](;B[aa](;W[ab]TE[1](;B[ba]GB[1]))(;W[ba]))(;B[ii]C[wrong]))");
        Node root = g.root();
        assertEquals(2, root.children.size());
        Node right = root.correctChild();
        assertEquals(Point2.parse("aa"), right.getMovePoint());
        assertFalse(right.isFinal());
        assertTrue(right.children.get(0).preferred);
        assertFalse(right.children.get(1).preferred);
        assertNull(right.children.get(1).correctChild());
        assertTrue(right.children.get(0).correctChild().isFinal());
        assertEquals("wrong", root.children.get(1).comment);

        // play makes the node current and puts its stone on the board. reset returns to the root
        // and empties that point again.
        g.play(right);
        assertSame(right, g.current());
        assertEquals(StoneColor.BLACK, g.board().colorAt(Point2.parse("aa")));
        g.reset();
        assertSame(root, g.current());
        assertTrue(g.board().colorAt(Point2.parse("aa")).isEmpty());
    }
}
