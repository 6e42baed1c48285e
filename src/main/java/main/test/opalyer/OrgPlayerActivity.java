/*
 * Hosts the game. onCreate reads assets game.json into XGameValue.data with Gson, then builds the
 * variables, the story interpreter, one message box, the optional glyph font and an XSGame as the
 * first scene. It then installs a View and starts a frame loop on the main Handler. Each frame
 * updates XVal.scene, clears the one-frame release flag and asks the view to redraw. The redraw
 * paints every visible sprite that has a bitmap, lowest z first. Touches and the back key only set
 * XInput fields, and the scene reads them on its next update.
 */
package main.test.opalyer;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;

import es7xa.rt.XInput;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import game.canvas.CCanvas;
import game.canvas.CMessage;
import game.data.DProject;
import game.interpreter.IMain;
import game.scene.XSGame;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import main.rbrs.XGameValue;
import main.rbrs.XTOFont;

/** Loads the shipped game, then runs its scenes a frame at a time and draws their sprites. */
public class OrgPlayerActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View view;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            XVal.scene.update();
            // Cleared after the scene has seen it, so a release counts in exactly one frame;
            // OnTouchDown stays as the last touch event left it.
            XInput.OnTouchUp = false;
            view.invalidate();
            // 1000 / 60 is 16 ms by integer division. The next frame is posted only after this one
            // has run, so the delay adds to the update's own time.
            handler.postDelayed(this, 1000 / XVal.FPS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, because CMessage, OBitmap and DAudio reach the assets through XVal.context.
        XVal.context = this;
        // The sprite list and key flags are static, so they are cleared here; otherwise anything
        // left from an earlier activity in the same process would still be drawn or read.
        XSprite.sprites.clear();
        XInput.clearAllKey();
        try (Reader reader = new InputStreamReader(getAssets().open("game.json"), StandardCharsets.UTF_8)) {
            XGameValue.data = new Gson().fromJson(reader, DProject.class);
        } catch (IOException e) {
            throw new IllegalStateException("game.json can't be read", e);
        }
        XGameValue.system = new XGameValue.GameSystem();
        XGameValue.logic = new IMain();
        XGameValue.logic.JumpStory(XGameValue.data.Story);
        XGameValue.canvas = new CCanvas();
        XGameValue.canvas.message.add(new CMessage());
        String fontName = XGameValue.data.System.BitmapFont;
        // A null or empty BitmapFont leaves font null and IsUserBitmapFont false, so text falls
        // back to the system font.
        XGameValue.IsUserBitmapFont = fontName != null && !fontName.isEmpty();
        XGameValue.font = XGameValue.IsUserBitmapFont ? new XTOFont(fontName) : null;
        XVal.scene = new XSGame();

        view = new View(this) {
            @Override
            protected void onDraw(Canvas canvas) {
                // A copy is sorted, so the shared list keeps its order while scenes add and remove
                // sprites. List.sort is stable, so sprites with equal z draw in the order they
                // were created.
                List<XSprite> sprites = new ArrayList<XSprite>(XSprite.sprites);
                sprites.sort(Comparator.comparingInt(s -> s.z));
                for (XSprite s : sprites) {
                    if (s.visible && s.getBitmap() != null) {
                        canvas.drawBitmap(s.getBitmap(), s.x, s.y, null);
                    }
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                XInput.TouchX = (int) event.getX();
                XInput.TouchY = (int) event.getY();
                // Every action other than ACTION_UP, including ACTION_MOVE and ACTION_CANCEL,
                // counts as a held touch at the new position.
                boolean up = event.getActionMasked() == MotionEvent.ACTION_UP;
                XInput.OnTouchDown = !up;
                XInput.OnTouchUp = up;
                return true;
            }
        };
        setContentView(view);
        handler.post(frame);
    }

    @Override
    protected void onDestroy() {
        // Without this the posted frame would keep rescheduling itself and updating the scene
        // after the activity is gone.
        handler.removeCallbacks(frame);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only recorded for the scene to read; returning true keeps the activity from closing
            // on back.
            XInput.BackButton = true;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Logs available / total memory and the heap in use / its limit. */
    public static void displayBriefMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        Runtime runtime = Runtime.getRuntime();
        // Bytes are divided by 1024 for kilobytes; heap in use is totalMemory minus freeMemory.
        Log.i("XGJU", "memory " + info.availMem / 1024 + "k of " + info.totalMem / 1024 + "k, heap "
                + (runtime.totalMemory() - runtime.freeMemory()) / 1024 + "k of " + runtime.maxMemory() / 1024 + "k");
    }

    /** Back in a custom UI that the key doesn't close: drops the press and ends the game. */
    public static void ExitGameHandle() {
        // The press is cleared before finish so no later frame acts on it again.
        XInput.BackButton = false;
        ((Activity) XVal.context).finish();
    }
}
