package sound;

import android.app.Activity;
import android.media.MediaPlayer;

// TODO placeholder: replaced by the real player.
public class SoundPlayer {
    public static void init(Activity activity) {
    }

    public static void play(Activity activity, String words) {
    }

    public static void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
    }

    public static void playMoveSound() {
    }

    public static void pause() {
    }

    public static void resume() {
    }

    public static void stop() {
    }

    public static void release() {
    }
}
