/*
 * JUnit checks of the board rules and of record set-up: point parsing, capture of whole strings
 * with their liberty counts, refusal of suicide, occupied and off-board points, the ko ban, and
 * the corner and numbering mode that a parsed record picks. Boards are built with set, which
 * places stones directly, while the play helper asserts canPlay before each move, so a test fails
 * at the first illegal move.
 */
package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sgf.SgfParser;
import types.CornerType;
import types.DisplayMode;

public class BoardRulesTest {

    private static Point2 p(String s) {
        return Point2.parse(s);
    }

    private static Move play(Board b, StoneColor c, String at) {
        Move m = new Move(c, p(at));
        assertTrue("legal " + at, b.canPlay(c, m.point));
        b.play(m);
        return m;
    }

    /**
     * Three stones near the top right of a 19 board are expected to give a set corner of size 11
     * with all moves numbered; a lone stone on a 9 board gives an empty corner and the emotion
     * display.
     */
    @Test
    public void recordPicksCornerAndNumbering() {
        Game2 g = SgfParser.parse("(;SZ[19]PM[1]AB[pd][qc]AW[oc](;B[qd]GB[1]))");
        Game2.Corner corner = g.chooseCorner();
        assertEquals(Game2.Corner.STATE_SET, corner.getState());
        assertEquals(CornerType.TopRight, corner.corner);
        assertEquals(11f, corner.size, 0f);
        g.updateDisplayMode();
        assertEquals(DisplayMode.ShowAllNumber, g.getDisplayMode());

        Game2 small = SgfParser.parse("(;SZ[9]AB[ee])");
        assertEquals(Game2.Corner.STATE_EMPTY, small.chooseCorner().getState());
        small.updateDisplayMode();
        assertEquals(DisplayMode.UseEmotion, small.getDisplayMode());
    }

    /**
     * Text with a colon parses as a point, while five letters without one is taken as a resign
     * point.
     */
    @Test
    public void pointTextParsesOrGivesResign() {
        assertFalse(p("ab:cd").isResign());
        assertTrue(p("abcde").isResign());
    }

    @Test
    public void capturesWholeStringAndCountsLiberties() {
        Board b = new Board(9);
        b.set(StoneColor.WHITE, p("aa"));
        b.set(StoneColor.WHITE, p("ba"));
        b.set(StoneColor.BLACK, p("ab"));
        b.set(StoneColor.BLACK, p("bb"));
        assertEquals(2, b.groupAt(p("aa")).size());
        // aa and ba share the single liberty ca, because ab and bb below them are Black.
        assertEquals(1, b.libertyCount(b.groupAt(p("aa"))));
        assertEquals(p("ca"), b.libertiesOf(p("ba")).get(0));

        // Black at ca removes both White stones, and a two-stone capture leaves no ko.
        Move m = play(b, StoneColor.BLACK, "ca");
        assertEquals(2, m.removed.size());
        assertTrue(b.colorAt(p("aa")).isEmpty() && b.colorAt(p("ba")).isEmpty());
        assertFalse(m.hasKo());
        // After the capture ab and bb have aa, ba, ac, bc and cb free, five in all.
        assertEquals(5, b.libertyCount(b.groupAt(p("ab"))));
    }

    @Test
    public void refusesSuicideOccupiedAndOffBoard() {
        Board b = new Board(9);
        b.set(StoneColor.BLACK, p("ba"));
        b.set(StoneColor.BLACK, p("ab"));
        // White at aa would have no liberty and would take nothing, because ba and ab are Black.
        assertFalse(b.canPlay(StoneColor.WHITE, p("aa")));
        assertFalse(b.canPlay(StoneColor.WHITE, p("ba")));
        assertFalse(b.canPlay(StoneColor.WHITE, new Point2(10, 1)));
        assertTrue(b.canPlay(StoneColor.BLACK, p("aa")));
    }

    @Test
    public void koRetakeRefusedUntilAnotherMove() {
        Board b = new Board(9);
        for (String s : new String[]{"ba", "ab", "bc"}) {
            b.set(StoneColor.BLACK, p(s));
        }
        for (String s : new String[]{"bb", "ca", "db", "cc"}) {
            b.set(StoneColor.WHITE, p(s));
        }
        // Black cb takes the lone White bb and is left with bb as its only liberty, so bb becomes
        // the ko point and White may not retake at once; after one move by each side elsewhere,
        // the retake is legal and takes one stone.
        Move take = play(b, StoneColor.BLACK, "cb");
        assertEquals(p("bb"), take.ko);
        assertFalse(b.canPlay(StoneColor.WHITE, p("bb")));
        play(b, StoneColor.WHITE, "ii");
        play(b, StoneColor.BLACK, "ih");
        assertEquals(1, play(b, StoneColor.WHITE, "bb").removed.size());
    }
}
