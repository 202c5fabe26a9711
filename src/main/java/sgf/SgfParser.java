/*
 * Parses one SGF game record into a Game2 by moving a single cursor through the text. readSequence
 * handles nodes marked ';' and recurses into each '(' variation, readProperties collects each
 * property name with its bracketed values, and apply maps every value onto the game's ProblemInfo
 * or onto the current node's move, stones, flags and marks. The first node becomes the game's
 * root, each later node becomes a child of the one before it, and a variation hangs under the node
 * it follows. The game is reset once parsing ends.
 */
package sgf;

import app.board.Game2;
import app.board.Move;
import app.board.Node;
import app.board.Point2;
import app.board.ProblemInfo;
import app.board.ProblemKind;
import app.board.Stone;
import app.board.StoneColor;
import types.LineType;

import java.util.ArrayList;

/**
 * 把一个 SGF 棋谱记录读成题目（Game2）。
 */
public class SgfParser {
    private final String text;
    private int pos;
    private final Game2 game = new Game2();

    private SgfParser(String text) {
        this.text = text;
    }

    /**
     * 读取一个记录 "(;...)"：根节点的属性进入 ProblemInfo，其余按节点与分支建成棋谱树。
     */
    public static Game2 parse(String record) {
        SgfParser parser = new SgfParser(record);
        // Skips any text before the first '(' and then steps past it, so readSequence starts
        // inside the record.
        parser.skipTo('(');
        parser.pos++;
        parser.readSequence(null);
        parser.game.reset();
        return parser.game;
    }

    /**
     * Reads nodes and then variations up to the closing ')'; the first node hangs under parent
     * (or is the root when parent is null).
     */
    private void readSequence(Node parent) {
        Node last = parent;
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (c == ';') {
                pos++;
                Node node;
                // The first ';' reached with no earlier node takes game.root(); later ones become
                // new children of the previous node, so siblings arise only from variations.
                if (last == null) {
                    node = game.root();
                } else {
                    node = new Node(game);
                    last.children.add(node);
                }
                readProperties(node);
                last = node;
            } else if (c == '(') {
                pos++;
                // The variation hangs under last, and last is unchanged after it returns, so the
                // next '(' adds a sibling branch; in (;A(;B)(;C)) both B and C become children of
                // A.
                readSequence(last);
            } else if (c == ')') {
                pos++;
                return;
            } else {
                // Any other character between nodes, such as whitespace, is skipped.
                pos++;
            }
        }
    }

    private void readProperties(Node node) {
        while (true) {
            skipSpace();
            // A property name must start with an uppercase letter; anything else ends this node's
            // property list.
            if (pos >= text.length() || !Character.isUpperCase(text.charAt(pos))) {
                return;
            }
            int start = pos;
            while (Character.isLetter(text.charAt(pos))) {
                pos++;
            }
            // Lowercase letters are dropped from the name, so a name written as AddBlack is read
            // as AB.
            String name = text.substring(start, pos).replaceAll("[a-z]", "");
            ArrayList<String> values = new ArrayList<>();
            skipSpace();
            while (pos < text.length() && text.charAt(pos) == '[') {
                values.add(readValue());
                skipSpace();
            }
            // Each value is applied on its own, so AB[aa][bb] adds two stones, and a repeated
            // single-value property keeps its last value.
            for (String v : values) {
                apply(node, name, v);
            }
        }
    }

    private String readValue() {
        StringBuilder v = new StringBuilder();
        pos++;
        while (text.charAt(pos) != ']') {
            char c = text.charAt(pos++);
            // After a backslash the next character is taken literally, so an escaped ']' stays
            // inside the value.
            if (c == '\\') {
                c = text.charAt(pos++);
                // An escaped line break is a soft break and disappears.
                if (c == '\n' || c == '\r') {
                    continue;
                }
            }
            v.append(c);
        }
        pos++;
        return v.toString();
    }

    private void apply(Node node, String name, String v) {
        ProblemInfo info = game.getInfo();
        switch (name) {
            case "GN": info.title = v; break;
            case "AN": info.author = v; break;
            case "DT": info.date = v; break;
            case "RE": info.result = v; break;
            case "GC": info.comment = v; break;
            // trim allows spaces around the number; a non-numeric size throws
            // NumberFormatException out of parse.
            case "SZ": info.boardSize = Integer.parseInt(v.trim()); break;
            case "PM":
                // PM 1 selects ALL_NUMBERS, 2 selects LAST_MOVE_NUMBER, and any other value
                // selects DEFAULT.
                info.kind = "1".equals(v.trim()) ? ProblemKind.ALL_NUMBERS
                        : "2".equals(v.trim()) ? ProblemKind.LAST_MOVE_NUMBER : ProblemKind.DEFAULT;
                break;
            case "B": node.move = new Move(StoneColor.BLACK, Point2.parse(v)); break;
            case "W": node.move = new Move(StoneColor.WHITE, Point2.parse(v)); break;
            case "AB": addStones(node, StoneColor.BLACK, v); break;
            case "AW": addStones(node, StoneColor.WHITE, v); break;
            case "AE": addStones(node, StoneColor.EMPTY, v); break;
            case "C": node.comment = v; break;
            // GB and TE only set flags; their values are ignored.
            case "GB": node.right = true; break;
            case "TE": node.preferred = true; break;
            case "TR":
            case "MA":
            case "SQ":
            case "CR":
                node.marks.addMark(name, Point2.parse(v));
                break;
            case "LB":
                // A label value has the form point:text; the two-letter point comes before the
                // colon and the text is folded into the mark name, so cd:A adds the mark LB:A at
                // cd.
                node.marks.addMark("LB:" + v.substring(3), Point2.parse(v.substring(0, 2)));
                break;
            case "AR":
            case "LN":
            case "DD":
            case "SL":
                // The value has the form from:to; the SGF name also serves as the LineType
                // constant, so LineType needs constants named AR, LN, DD and SL.
                String[] ends = v.split(":");
                Point2 from = Point2.parse(ends[0]);
                Point2 to = ends.length > 1 ? Point2.parse(ends[1]) : from;
                node.marks.addMark(name, Point2.shapeBetween(from, to, LineType.valueOf(name)));
                break;
            default:
                break;
        }
    }

    /**
     * A value "aa:cc" stands for every point of that rectangle.
     */
    private static void addStones(Node node, StoneColor color, String v) {
        String[] ends = v.split(":");
        Point2 from = Point2.parse(ends[0]);
        Point2 to = ends.length > 1 ? Point2.parse(ends[1]) : from;
        // Min and max let the corners come in either order; if the corners parse to (0,0) and
        // (1,2), six stones are added.
        for (int c = Math.min(from.column, to.column); c <= Math.max(from.column, to.column); c++) {
            for (int r = Math.min(from.row, to.row); r <= Math.max(from.row, to.row); r++) {
                node.stones.add(new Stone(color, new Point2(c, r)));
            }
        }
    }

    private void skipTo(char c) {
        while (pos < text.length() && text.charAt(pos) != c) {
            pos++;
        }
    }

    private void skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }
}
