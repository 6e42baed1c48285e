package main.test.opalyer;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import es7xa.rt.XVal;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: runs OrgPlayerActivity on the shipped game for three seconds of
 * frames, with one tap after the first second to go on past the story's first message, and
 * saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerStart {
    @Test
    public void play() throws Exception {
        View screen = Robolectric.buildActivity(OrgPlayerActivity.class).setup().get().getWindow().getDecorView();
        for (int frame = 0; frame < 3 * XVal.FPS; frame++) {
            if (frame == XVal.FPS || frame == XVal.FPS + 1) {
                int action = frame == XVal.FPS ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
                screen.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 160, 400, 0));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000 / XVal.FPS));
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
