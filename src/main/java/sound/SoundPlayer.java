/*
 * Plays short audio assets using static, process-wide state: one voice clip at a time for answer
 * feedback, plus move sounds that each manage their own player. A Context must be stored by init,
 * or by play, which calls it, before anything sounds, since start returns null without one. play
 * replaces any current voice and clears the completion listener, so a listener set before play is
 * lost, and setOnCompletionListener fires at once when no voice exists. pause and resume act only
 * on the voice, and release clears all state.
 */
package sound;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import com.cydador.go.baodian.shengduan1.R;

import java.io.IOException;

/**
 * 答题界面的声音：对错的语音和落子声。
 */
public class SoundPlayer {
    private static Context context;
    private static MediaPlayer voice;
    private static MediaPlayer.OnCompletionListener completionListener;
    private static boolean paused;

    /**
     * 记下应用的 Context，之后的声音都从它的 assets 读取。
     */
    public static void init(Activity activity) {
        // Keeps the application Context rather than the Activity, so the static field does not
        // hold the Activity beyond its life.
        context = activity.getApplicationContext();
    }

    /**
     * 朗读答题结果：“答对了！”用 right.wav，其他用 wrong.wav；之前的语音和完成监听都被丢弃。
     */
    public static void play(Activity activity, String words) {
        init(activity);
        stop();
        // Cleared so a listener meant for the previous voice does not fire for this one.
        completionListener = null;
        voice = start("答对了！".equals(words) ? "Sound/right.wav" : "Sound/wrong.wav", R.string.voice_vol);
        if (voice != null) {
            voice.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The listener is read when playback ends, not when it starts, so a listener
                    // set after play still receives the event.
                    if (completionListener != null) {
                        completionListener.onCompletion(mp);
                    }
                }
            });
        }
    }

    /**
     * The listener hears when the last voice ends; at once when it could not be played.
     */
    public static void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
        if (voice == null && listener != null) {
            // Called at once on this thread with a null player; this also happens before any play
            // and after stop.
            listener.onCompletion(null);
        }
    }

    public static void playMoveSound() {
        MediaPlayer player = start("Sound/move.wav", R.string.sound_vol);
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Each move sound owns its player and releases it when done; these players are
                    // not tracked, so stop and pause do not affect them.
                    mp.release();
                }
            });
        }
    }

    /**
     * Starts an asset at the volume kept under the key (0..100, 50 by default); null if it fails.
     */
    private static MediaPlayer start(String path, int volumeKey) {
        if (context == null) {
            return null;
        }
        MediaPlayer player = new MediaPlayer();
        try (AssetFileDescriptor fd = context.getAssets().openFd(path)) {
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.prepare();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            player.release();
            return null;
        }
        // The key is a string resource whose text names the preference; a stored 80 plays at 0.8
        // on both channels, and with nothing stored the default 50 gives 0.5.
        float volume = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(context.getString(volumeKey), 50) / 100f;
        player.setVolume(volume, volume);
        player.start();
        return player;
    }

    public static void pause() {
        if (voice != null && voice.isPlaying()) {
            voice.pause();
            // paused records that this class paused the voice, so resume only restarts a voice it
            // paused and not one that had already finished.
            paused = true;
        }
    }

    public static void resume() {
        if (voice != null && paused) {
            voice.start();
        }
        paused = false;
    }

    /**
     * 停止并释放语音。
     */
    public static void stop() {
        if (voice != null) {
            voice.stop();
            voice.release();
            // A released player cannot be used again, so the field is cleared, which later lets
            // setOnCompletionListener fire at once.
            voice = null;
        }
        paused = false;
    }

    public static void release() {
        stop();
        completionListener = null;
        context = null;
    }
}
