package app.board;

import a.z_2;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * ProblemInfo
 */
public class ProblemInfo extends GameInfo {
    public ProblemKind kind = ProblemKind.DEFAULT;
    @z_2
    public String title;
    @z_2
    public String author;
    @z_2
    public String date;
    @z_2
    public String result;
    @z_2
    public String comment;

    /**
     * A weak reference, so this info does not keep the game alive; get() can return null once the
     * game is collected.
     */
    public final WeakReference gameRef;

    public ProblemInfo(Game2 a) {
        gameRef = new WeakReference<>(a);
    }

    public boolean isKoResult() {
        // Throws instead of returning false, so result must be set first. Matching uses exact
        // strings.
        if (result == null) {
            throw new NullPointerException("ProblemInfo::result");
        }
        return Arrays.asList("KO", "劫", "黑先劫活", "黑先劫杀").contains(result);
    }

}
