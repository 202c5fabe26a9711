/*
 * Problem metadata (kind, title, author, date, result, comment) attached to a Game2. It also keeps
 * a weak reference back to that game, which by itself does not keep the game reachable.
 */
package app.board;

import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * ProblemInfo
 */
public class ProblemInfo extends GameInfo {
    public ProblemKind kind = ProblemKind.DEFAULT;
    @Nullable
    public String title;
    @Nullable
    public String author;
    @Nullable
    public String date;
    @Nullable
    public String result;
    @Nullable
    public String comment;

    public final WeakReference gameRef;

    public ProblemInfo(Game2 game) {
        gameRef = new WeakReference<>(game);
    }

    public boolean isKoResult() {
        if (result == null) {
            // Callers must set result first; it is never defaulted.
            throw new NullPointerException("ProblemInfo::result");
        }
        // Only an exact match against these four strings counts, with no trimming or case folding.
        return Arrays.asList("KO", "劫", "黑先劫活", "黑先劫杀").contains(result);
    }

}
