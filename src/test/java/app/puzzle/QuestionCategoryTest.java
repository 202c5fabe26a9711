/*
 * End-to-end tests of the question classes. Each case parses a record, either from the asset
 * problem files or from an inline SGF string, and lets BaseQuestion.load choose the class. It then
 * attaches a Recorder that turns every listener callback into a log string, runs the questions
 * that are Executable, feeds clicks through onSquareClick, and checks the last log entries, the
 * marks or the board colours. The log, the latest follow-up action and the current question are
 * fields shared by the helpers, and load clears the log so each problem starts with an empty one.
 */
package app.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import org.junit.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import app.board.Game2;
import app.board.Point2;
import app.board.StoneColor;
import model.GameState;
import sgf.SgfLineReader;
import sgf.SgfParser;
import types.CornerType;

/**
 * Each category solved on a problem of the real set (assets), classification included.
 */
public class QuestionCategoryTest {
    private final ArrayList<String> log = new ArrayList<>();
    /**
     * The action handed over with the latest message, kept so that a test can perform it later.
     */
    private FollowUpAction followUp;
    private BaseQuestion question;

    /**
     * The n-th record (from 1) of an asset problem file.
     */
    static String record(String file, int n) throws IOException {
        // Reads the whole file on every call and asks SgfLineReader for a record n times on one
        // buffer, keeping the n-th; the set-wide test stops at the first n that gives null.
        StringBuilder sb = new StringBuilder(new String(Files.readAllBytes(
                Paths.get("src/main/assets/SgfFiles/" + file + ".sgf")), StandardCharsets.UTF_8));
        String record = null;
        for (int i = 0; i < n; i++) {
            record = SgfLineReader.readLine(sb);
        }
        return record;
    }

    private class Recorder implements QuestionListener {
        /**
         * Only the x of the offset goes into the entry.
         */
        public void showMove(Point2 p, PointF d) { log.add("show " + p + " " + d.x); }
        public void showMessage(String text, BaseQuestion q, FollowUpAction a) {
            log.add("message " + text);
            followUp = a;
        }
        public void askQuestion(String message) { log.add("ask " + message); }
        public void requestSelection() { log.add("select"); }
        public void showChoices(ArrayList c) { log.add("choices " + c); }
        /**
         * A solved move problem logs this just before "result true".
         */
        public void onComplete() { log.add("move"); }
        public void onResult(boolean success) { log.add("result " + success); }
    }

    private BaseQuestion load(String sgf, Class<?> kind) {
        log.clear();
        question = BaseQuestion.load(SgfParser.parse(sgf));
        // A null kind skips the class check, for records whose category is only used for its
        // failure message.
        if (kind != null) {
            assertEquals(kind, question.getClass());
        }
        // The listener is set before execute so that messages sent while the problem starts are
        // logged too.
        question.listener = new Recorder();
        if (question instanceof Executable) {
            ((Executable) question).execute();
        }
        return question;
    }

    private BaseQuestion load(String file, int n, Class<?> kind) throws IOException {
        return load(record(file, n), kind);
    }

    /**
     * Casts to MoveListener, so it works only on question classes that take board clicks.
     */
    private void click(String... points) {
        for (String p : points) {
            ((MoveListener) question).onSquareClick(Point2.parse(p));
        }
    }

    private String last() {
        return log.get(log.size() - 1);
    }

    /**
     * Passes only if, after all the clicks, the last callback is a success.
     */
    private void solve(String file, int n, Class<?> kind, String... points) throws IOException {
        load(file, n, kind);
        click(points);
        assertEquals("result true", last());
    }

    private StoneColor colorAt(String p) {
        return question.puzzle.board().colorAt(Point2.parse(p));
    }

    @Test
    public void moveProblemIsSolvedInOneClick() throws IOException {
        solve("stage1", 1, MoveQuestion.class, "ba");
        assertEquals("move", log.get(log.size() - 2));
    }

    /**
     * A point that no variation answers ends the problem at once, with a failure, a FORBID mark on
     * that point and the Finished state.
     */
    @Test
    public void clickOffTheTreeIsForbidden() throws IOException {
        load("stage1", 1, MoveQuestion.class);
        click("ee");
        assertEquals("result false", last());
        assertTrue(question.puzzle.current().marks.hasMark("FORBID", Point2.parse("ee")));
        assertEquals(GameState.Finished, question.puzzle.state);
    }

    /**
     * Clicking ss leads to a request to select the White reply; the test expects rs as the picked
     * reply and the bottom right as the chosen corner.
     */
    @Test
    public void whiteReplyIsAskedForAndPrefersTE() throws IOException {
        load("stage1", 12, MoveQuestion.class);
        assertEquals(CornerType.DownRight, question.puzzle.chooseCorner().corner);
        click("ss");
        assertEquals("select", last());
        assertEquals(Point2.parse("rs"), question.pickRandomMove().getMovePoint());
    }

    @Test
    public void choiceAndJudgeShowTheirQuestion() throws IOException {
        load("stage1", 2, ChoiceQuestion.class);
        assertEquals("choices [A. 一口气, B. 两口气, C. 三口气]", last());
        load("stage1", 3, JudgeQuestion.class);
        assertEquals("ask 白子还有两口气吗？", last());
    }

    /**
     * Each stage2 record must still map to the expected class and be solvable in it.
     */
    @Test
    public void classifiesProblemsWithoutCategory() throws IOException {
        load("stage2", 1, JudgeQuestion.class);
        assertEquals("ask 黑棋能下在A位吗？", last());
        load("stage2", 2, ChoiceQuestion.class);
        assertEquals("choices [A. 两口气, B. 三口气, C. 四口气]", last());
        solve("stage2", 3, LibertyQuestion.class, "aa", "ca");
        // The answer marks sit on a following node without a move.
        solve("stage2", 4, DefaultQuestion.class, "ia", "ee");
    }

    @Test
    public void marksLibertiesOfTheLabelledString() throws IOException {
        solve("stage1", 4, LibertyMarkQuestion.class, "dc", "de", "ec", "fd");
    }

    /**
     * ba is empty and gets the retry message without ending the problem; after the marks, the
     * capture at ef leaves ee empty and ef Black.
     */
    @Test
    public void marksWhiteInAtariThenCaptures() throws IOException {
        load("stage1", 5, AtariMarkQuestion.class);
        click("ba");
        assertEquals("message 这里没有棋子，请重试！", last());
        click("aa", "ee", "fe");
        assertEquals("message 做得好！请继续下出吃子的位置。", last());
        click("ef");
        assertEquals("result true", last());
        assertTrue(colorAt("ee").isEmpty() && colorAt("ef").isBlack());
    }

    @Test
    public void marksStonesOfBothColoursInAtari() throws IOException {
        solve("stage1", 6, MutualAtariQuestion.class, "ed", "de", "fe", "ee");
    }

    @Test
    public void marksEveryStoneTheCorrectMoveTakes() throws IOException {
        solve("stage1", 7, ExtraStoneQuestion.class, "ee", "fe", "eg");
    }

    @Test
    public void marksTigerMouthsOfBothColours() throws IOException {
        solve("stage1", 8, TigerMouthMarkQuestion.class, "ea", "dd", "gg");
    }

    /**
     * After ee is marked, the escape at ef is asked for and played; on a fresh load, marking ab
     * fails the problem at once.
     */
    @Test
    public void marksOnlyTheStoneThatCanEscapeThenEscapes() throws IOException {
        load("stage1", 9, EscapePointQuestion.class);
        click("ee");
        assertEquals("message 做得好！请继续下出逃出的位置。", last());
        click("ef");
        assertEquals("result true", last());
        assertTrue(colorAt("ef").isBlack());
        load("stage1", 9, EscapePointQuestion.class);
        click("ab");
        assertEquals("result false", last());
    }

    /**
     * After the four clicks the message gives two liberties each for A and B, and ea then solves
     * the problem.
     */
    @Test
    public void countsLibertiesOfTheRaceThenPlaysIt() throws IOException {
        load("stage1", 10, SemeaiQuestion.class);
        click("ba", "bb", "ea", "eb");
        assertEquals("message 做得好！A有2口气，B有2口气。请下出对杀的正解。", last());
        click("ea");
        assertEquals("result true", last());
    }

    /**
     * ee is clicked twice in the right order; starting with he fails at once.
     */
    @Test
    public void clicksEndgamePointsInOrder() throws IOException {
        solve("stage1", 11, EndgameOrderQuestion.class, "ee", "ee", "he", "be");
        load("stage1", 11, EndgameOrderQuestion.class);
        click("he");
        assertEquals("result false", last());
    }

    @Test
    public void marksAnswerTrianglesOnTheRoot() throws IOException {
        solve("stage1", 13, LibertyQuestion.class, "ba", "ef");
    }

    /**
     * Loading alone shows aa with an offset x of 1.0, asks the question, and hides aa on the
     * correct child node.
     */
    @Test
    public void showsTheMoveToJudge() throws IOException {
        load("stage1", 14, MoveCheckQuestion.class);
        assertTrue(log.contains("show " + Point2.parse("aa") + " 1.0"));
        assertEquals("ask 黑棋下在这里能杀白吗？", last());
        assertTrue(question.puzzle.current().correctChild().hidden.contains(Point2.parse("aa")));
    }

    /**
     * In the inline record, Black aa is in atari from ba with liberty ab, and Black ii is in atari
     * from hi with liberty ih. Marking both and escaping at ih gives no result yet; only after ab
     * as well does success come. A lone Black ee is in no atari, so clicking beside it fails.
     */
    @Test
    public void marksBlackInAtariThenEscapes() throws IOException {
        solve("stage1", 15, CaptureEscapeQuestion.class, "ee", "fe", "ef");
        // Two stones in atari on different liberties: either may escape first, and both must.
        load("(;SZ[9]AN[标记被打吃棋子和逃跑位置]AB[aa][ii]AW[ba][hi])", CaptureEscapeQuestion.class);
        click("aa", "ii", "ih");
        assertTrue(colorAt("ih").isBlack());
        assertFalse(last().startsWith("result"));
        click("ab");
        assertEquals("result true", last());
        load("(;SZ[9]AN[标记被打吃棋子和逃跑位置]AB[ee])", CaptureEscapeQuestion.class);
        click("ef");
        assertEquals("result false", last());
    }

    /**
     * Both questions send a message first, and performing its follow-up action is what puts the
     * question up; the eye question needs two clicks before that.
     */
    @Test
    public void koAndEyeQuestionsAskAfterTheirMessage() throws IOException {
        load("stage1", 16, KoQuestion.class);
        followUp.perform();
        assertEquals("ask 黑棋在A位提子后，是劫吗？", last());
        load("stage1", 20, EyeShapeQuestion.class);
        click("aa", "ca");
        followUp.perform();
        assertEquals("ask 请问，这块黑子是活棋吗？", last());
    }

    /**
     * After the move at ed, both White stones dd and fd carry the SAD mark.
     */
    @Test
    public void doubleAtariMarksBothWhiteStones() throws IOException {
        solve("stage1", 17, DoubleCaptureQuestion.class, "ed");
        assertTrue(question.puzzle.current().marks.hasMark("SAD", Point2.parse("dd")));
        assertTrue(question.puzzle.current().marks.hasMark("SAD", Point2.parse("fd")));
    }

    /**
     * The inline record has no comment property and must still end right after ed.
     */
    @Test
    public void formsTigerMouth() throws IOException {
        solve("stage1", 18, TigerMouthQuestion.class, "ed");
        assertTrue(colorAt("ed").isBlack());
        // The same with no comment on the problem.
        load("(;SZ[9]AN[形成虎口]AB[dc][cd]LB[dd:A])", TigerMouthQuestion.class);
        click("ed");
        assertEquals("result true", last());
    }

    @Test
    public void marksImportantStonesThenMoves() throws IOException {
        solve("stage1", 19, EscapeQuestion.class, "ee", "fe", "ef");
        solve("stage1", 21, CaptureKeyQuestion.class, "ee", "fe", "ef");
    }

    /**
     * The right move at ei does not end the problem but brings up three value choices.
     */
    @Test
    public void endgameMoveOpensTheValueChoice() throws IOException {
        load("stage1", 22, BigPoint.class);
        click("ei");
        assertEquals("choices [A. 先手一目, B. 后手一目, C. 后手两目]", last());
    }

    /**
     * Each case builds a 9 board record from a category text plus a few properties that lack what
     * that category needs. load must finish the problem with the given message, and the category
     * text doubles as the assertion message.
     */
    @Test
    public void malformedProblemsFinishWithMessage() {
        String[][] cases = {
                {"标记气位", "LB[ee:A]", "未能找到A位标记的棋串"},
                {"标记被打吃子和吃子", "AW[ee]", "没有找到被打吃的白子"},
                {"标记互相打吃", "AB[ee]", "没有找到被打吃的棋子"},
                {"标记吃子时多余的白子", "AW[ee](;B[aa]GB[1])", "正解的着法没有吃掉白子"},
                {"找出双方的虎口", "AB[ee]", "没有找到虎口"},
                {"指出可逃子和逃出点", "AB[ab]AW[aa][ba][bb][bc]", "没有找到可以逃出的黑子"},
                {"对杀数气", "AB[ee]AW[ff]LB[ee:A][ff:B]", "没有找到正解的着法"},
                {"官子大小顺序", "RE[AB]LB[ee:A]", "未能找到B位的标记"},
        };
        for (String[] c : cases) {
            load("(;SZ[9]AN[" + c[0] + "]" + c[1] + ")", null);
            assertEquals(c[0], "message " + c[2], last());
            assertEquals(GameState.Finished, question.puzzle.state);
        }
    }

    /**
     * Every record of both files must load and execute without being finished.
     */
    @Test
    public void everyProblemOfTheSetStarts() throws IOException {
        for (String file : new String[] {"stage1", "stage2"}) {
            for (int n = 1; record(file, n) != null; n++) {
                Game2 game = SgfParser.parse(record(file, n));
                BaseQuestion q = BaseQuestion.load(game);
                if (q instanceof Executable) {
                    ((Executable) q).execute();
                }
                assertFalse(file + " " + n, game.state == GameState.Finished);
            }
        }
    }
}
