package game.data;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import es7xa.rt.XVal;

import java.io.IOException;

/** A sound effect, assets Audio/SE/Name. */
public class DAudio {
    public String Name;
    private transient SoundPool pool;
    private transient int soundId;

    /** Loads the sound the first time, and plays it once it is loaded. */
    public void Play() {
        if (pool != null) {
            pool.play(soundId, 1, 1, 0, 0, 1);
            return;
        }
        pool = new SoundPool.Builder().build();
        pool.setOnLoadCompleteListener((p, id, status) -> p.play(id, 1, 1, 0, 0, 1));
        try (AssetFileDescriptor fd = XVal.context.getAssets().openFd("Audio/SE/" + Name)) {
            soundId = pool.load(fd, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
