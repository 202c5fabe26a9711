/*
 * Builds the question handler for a puzzle and holds the shared plumbing that subclasses call.
 * load picks a subclass, either from the category text stored in the puzzle info's author field or
 * from classifyQuestion, and then starts the puzzle. Subclasses report through showMessage,
 * submit, forbidMove and reportSuccess, all of which go through the optional listener field.
 * finishWithMessage and reportSuccess also set the puzzle state to Finished. When the listener is
 * null, messages and results are dropped.
 */
package app.puzzle;

import annotation.Keep;
import app.board.Game2;
import app.board.Mark;
import app.board.Move;
import app.board.GameNode;
import app.board.Node;
import app.board.Point2;
import app.board.ProblemInfo;
import app.board.Stone;
import app.board.StoneColor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import model.GameState;

/**
 * 定义了对弈中的问题形式。对问题的分类，读取，等待落子以及反馈结果等的代码，都处于本类及其子类当中。
 */
public abstract class BaseQuestion {

    /**
     * 题目对象。
     */
    public Game2 puzzle;

    /**
     * 指定题目的监听器，用于展示问题及接收结果。
     */
    @Keep
    public QuestionListener listener;

    /**
     * 使用指定的题目创建提问对象。
     */
    BaseQuestion(Game2 q) {
        puzzle = q;
    }

    /**
     * 根据题目类型生成对应的提问器。
     * @return 返回创建的提问器。
     */
    private static BaseQuestion createQuestion(String type, Game2 problem) {
        // Several category strings share one handler. Any string not listed gets a
        // DefaultQuestion, and that includes the classifyQuestion results other than 判断题, 选择题 and
        // 使用标记指示答案.
        switch (type) {
            case "使用落子指示答案":
            case "对照棋谱摆棋":
            case "死活":
                return new MoveQuestion(problem);
            case "使用标记指示答案":
            case "找出不在三四线的错着":
            case "找出布局错着":
            case "指出未完成官子":
                return new LibertyQuestion(problem);
            case "选择题":
                return new ChoiceQuestion(problem);
            case "判断题":
                return new JudgeQuestion(problem);
            case "标记气位":
                return new LibertyMarkQuestion(problem);
            case "指出下棋位置对错":
                return new MoveCheckQuestion(problem);
            case "标记被打吃子和吃子":
                return new AtariMarkQuestion(problem);
            case "标记被打吃棋子和逃跑位置":
                return new CaptureEscapeQuestion(problem);
            case "标记互相打吃":
                return new MutualAtariQuestion(problem);
            case "标记吃子时多余的白子":
                return new ExtraStoneQuestion(problem);
            case "找出双方的虎口":
                return new TigerMouthMarkQuestion(problem);
            case "判断劫":
                return new KoQuestion(problem);
            case "双打吃":
                return new DoubleCaptureQuestion(problem);
            case "形成虎口":
                return new TigerMouthQuestion(problem);
            case "逃重要的子和逃跑方法":
                return new EscapeQuestion(problem);
            case "指出可逃子和逃出点":
                return new EscapePointQuestion(problem);
            case "判断眼位和死活":
                return new EyeShapeQuestion(problem);
            case "吃重要的棋":
                return new CaptureKeyQuestion(problem);
            case "对杀数气":
                return new SemeaiQuestion(problem);
            case "官子大小顺序":
                return new EndgameOrderQuestion(problem);
            case "收官方法和价值":
            case "收官方法和双方目数":
                return new BigPoint(problem);
            default:
                return new DefaultQuestion(problem);
        }
    }

    /**
     * 为题目创建提问器，随后启动题目。
     * @return 返回创建的提问器。
     */
    public static BaseQuestion load(Game2 g) {
        // Classification runs before g.start(), so it sees the puzzle as it was before starting.
        BaseQuestion q = createFor(g);
        g.start();
        return q;
    }

    /**
     * 优先使用题目信息中指定的类型，否则自动判断题目类型。
     * @return 返回创建的问题。
     */
    private static BaseQuestion createFor(Game2 g) {
        // The author field of the puzzle info is read as an explicit category. A null or empty
        // value falls through to automatic classification, and a null classification gives a
        // DefaultQuestion.
        String category = g.getInfo().author;
        if (category != null && category.length() > 0)
            return createQuestion(category, g);
        category = classifyQuestion(g.getInfo());
        if (category != null)
            return createQuestion(category, g);
        else
            return new DefaultQuestion(g);
    }

    /**
     * 判断题目属于什么类。
     * 
     * @return 返回题目的分类。
     */
    @Keep
    private static String classifyQuestion(ProblemInfo info) {
        // The result field drives the choice: Y or N gives a judge category, split by whether the
        // game has a follow-up, and a single letter A to M gives a choice category. With no
        // result, a correct child that has marks but no move means an answer given by later marks.
        // With no correct child either, triangle marks on the root mean a marks answer. A
        // non-empty result matching neither pattern returns null.
        String result = info.result;
        Node branch = ((Game2) info.gameRef.get()).current().correctChild();
        if (result != null && result.length() > 0) {
            if (Arrays.asList(new String[] {
                    "Y", "N"
            }).contains(result)) {
                if (((Game2) info.gameRef.get()).hasFollowUp()) {
                    return "落子后判断题";
                }
                return "判断题";
            } else if (result.length() == 1 && result.charAt(0) >= 'A'
                    && result.charAt(0) <= 'M') {
                // For a letter answer, A and B labels on the root mean a choice made by moving.
                // Otherwise a variation comment for which parseChoices returns non-null means a
                // choice after moving, and a current comment for which it returns null means a
                // plain choice; anything else ends as null.
                if (containsBothMarks(((Game2) info.gameRef.get()).root())) {
                    return "落子选择";
                }

                ArrayList selections = new ArrayList();
                for (Node variation : MoveQuestion.variations(((Game2) info.gameRef
                        .get()).root())) {
                    String s = BigPoint.parseChoices(variation.comment,
                            info.result, selections);
                    if (s != null)
                        return "落子后选择题";
                }

                String msg = BigPoint.parseChoices(((Game2) info.gameRef
                        .get()).current().comment, result,selections);
                if (msg == null)
                    return "选择题";
            }
        } else if (branch != null) {
            if (!branch.marks.isEmpty()
                    && !branch.hasMove()) {
                return "使用后续标记指示答案";
            }
        } else {
            if (!((Game2) info.gameRef.get()).root().marks
                    .isEmpty()
                    && ((Game2) info.gameRef.get()).root().marks
                    .hasTriangles())
                return "使用标记指示答案";
        }

        return null;
    }

    /**
     * 判断局面是否同时包含A和B标签。
     */
    private static boolean containsBothMarks(GameNode head) {
        // Only labelled marks count, and the first three characters (the length of "LB:") are cut
        // off before comparing, so a label LB:A compares as A. The loop stops as soon as both are
        // seen; for labels A, C, B it stops at B.
        boolean hasA = false, hasB = false;
        for (Mark m : head.marks) {
            if (m.label != null) {
                String v = m.label
                        .substring("LB:".length());
                if ("A".equals(v))
                    hasA = true;
                else if ("B".equals(v))
                    hasB = true;
            }
            if (hasA && hasB)
                return true;
        }
        return false;
    }

    /**
     * 测试在所请求的位置落子是否合法。
     * 
     * @param c 落子的棋子颜色。
     * @param p 落子的位置。
     * @return 返回是否可以在该位置落子。
     */
    protected boolean tryMove(StoneColor c, Point2 p) {
        // An illegal point only shows a message and does not finish the question, so the player
        // can click again.
        boolean valid = puzzle.board().canPlay(c, p);
        if (!valid)
            showMessage("这里不能走棋！");
        return valid;
    }

    /**
     * 获取当前节点的评论，或者无后续的正解节点的评论，作为答案。
     * 
     * @return 返回答案文本，找不到时返回 null。
     */
    @Keep
    protected String getAnswer() {
        // The current node's comment wins. Otherwise the correct child's comment is used only when
        // that child has a valid move and no children of its own.
        String answer = null;
        if (puzzle.current().comment != null)
            answer = puzzle.current().comment;
        else {
            Node branch = puzzle.current().correctChild();
            if (branch != null && branch.hasMove()
                    && branch.getMovePoint().isValid()
                    && !branch.hasChildren())
                answer = branch.comment;
        }
        return answer;
    }

    /**
     * 在节点上落子，不校验着点的合法性。
     * 
     * <p>若颜色为空则直接设置该点；否则记录棋子并在棋盘上走这一步，被提掉的位置上的标记会被移除。
     */
    static void applyMove(Node node, Point2 p, StoneColor color) {
        // An empty color goes to addStone instead of being played. A real color is both recorded
        // in the node's stones and played on the board. Marks on the points the played move lists
        // as removed are then cleared, so a capture of two white stones clears any marks on those
        // two points.
        if (color.isEmpty())
            node.addStone(color, p);
        else {
            node.stones.add(new Stone(color, p));
            Move m = new Move(color,p);
            node.game.get().board().play(m);
            if (m.removed != null) {
                for (Point2 r : m.removed)
                    if (node.marks.hasMarkAt(r))
                        node.marks.removeMarkAt(r);
            }
        }
    }

    /**
     * 完成提问，并向调用者反馈结果消息。
     * 
     * @param answer 指定反馈的结果内容。
     */
    protected void finishWithMessage(String answer) {
        // Unlike showMessage, this ends the question by setting the state to Finished before
        // showing the text, with no handler or follow-up action.
        puzzle.state = GameState.Finished;
        if (listener != null)
            listener.showMessage(answer,null,null);
    }

    /**
     * 显示一条消息。
     * 
     * @param answer 指定显示的内容。
     */
    protected void showMessage(String answer) {
        // Leaves the state unchanged, so the question goes on.
        reportResult(answer, null,null);
    }

    /**
     * 向监听器发送一条消息。
     */
    protected void reportResult(String answer, @Keep BaseQuestion question, @Keep FollowUpAction action) {
        if (listener != null)
            listener.showMessage(answer,question,action);
    }

    /**
     * 提交当前问题答案并反馈。
     */
    protected void submitAnswer() {
        submit(null, null);
    }

    /**
     * 提交当前问题答案并反馈；没有可显示的答案时直接执行后续动作。
     * 
     * @param response 随消息一起传给监听器的提问器。
     * @param ack 随消息一起传给监听器的后续动作。
     */
    protected void submit(@Keep BaseQuestion response, @Keep FollowUpAction ack) {
        // The answer text is looked up as in getAnswer, but with more conditions: the correct
        // child must also have a non-null move, no correct child of its own, and be final. When
        // text is found, the action is only handed to the listener; when none is found, the action
        // runs at once here.
        if (puzzle.current().comment != null) {
            if (listener != null)
                listener.showMessage(puzzle.current().comment, response, ack);
        }
        else {
            Node branch = puzzle.current().correctChild();
            if (branch != null && branch.hasMove() && branch.move != null
                    && branch.move.point.isValid() && branch.correctChild() == null && branch.isFinal()) {
                if (listener != null)
                    listener.showMessage(branch.comment, response,ack);
            }
            else if (ack != null)
                ack.perform();
        }
    }

    /**
     * 拒绝指定的落子请求。
     * 
     * @param p 指定需要拒绝的点。
     */
    protected void forbidMove(Point2 p) {
        // Marks the point FORBID on the current node and ends the question as a failure.
        puzzle.current().marks.addMark("FORBID", p);
        reportSuccess(false);
    }

    /**
     * 报告是否正确。
     */
    public void reportSuccess(boolean success) {
        // Subclasses override this to turn a first success into a next phase; this base version
        // ends the question.
        puzzle.state = GameState.Finished;
        if (listener != null)
            listener.onResult(success);
    }

    /**
     * 随机选择一个后续应手，可优先从首选应手中选择。
     */
    public Node pickRandomMove() {
        // Throws when the current node has no children. With preferMarked set, the pick is random
        // among the children that MoveQuestion.isPreferred accepts, and falls back to any child
        // when none qualify. For example, with children a, b and c where only b and c are
        // preferred, b and c each have a one-half chance.
        if (!puzzle.current().hasChildren())
            throw new RuntimeException("不存在下一个应手");

        if (preferMarked) {
            ArrayList marked = new ArrayList();
            for (Node branch : puzzle.current().children)
                if (MoveQuestion.isPreferred(branch))
                    marked.add(branch);
            if (marked.size() > 0) {
                int r = new Random().nextInt(marked.size());
                return (Node) marked.get(r);
            }
        }
        int index = new Random().nextInt(puzzle.current().children
                .size());
        return puzzle.current().children.get(index);
    }

    /**
     * 指定是否优先选择首选应手。
     */
    boolean preferMarked = true;
}
