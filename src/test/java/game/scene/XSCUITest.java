/*
 * Runs OrgPlayerActivity under Robolectric on the game in the assets and checks the custom UI from
 * outside. The checks look at the scene in XVal, sprites found by z, game variables and pixels of
 * the drawn view. Time advances by idling the main looper one frame delay at a time, which runs
 * the activity's posted frame loop. Touches go through the view and the back key through
 * onKeyDown. Some tests edit the loaded data or static runtime values first; DEBUG and the billing
 * answer are restored in finally blocks.
 */
package game.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import billing.Billing;

import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import java.time.Duration;

import main.rbrs.XGameValue;
import main.rbrs.XTOFont;
import main.test.opalyer.OrgPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The custom UI as OrgPlayerActivity runs it on the shipped game. */
@RunWith(RobolectricTestRunner.class)
public class XSCUITest {
    /**
     * ARGB pixels the tests expect: ADD and ADD_DOWN at the first button's spot, BOX inside the
     * message box, BACK where a back image is drawn.
     */
    private static final int ADD = 0xff1b5e20, ADD_DOWN = 0xffa5d6a7, BACK = 0xffb71c1c, BOX = 0xff37474f;
    private OrgPlayerActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(OrgPlayerActivity.class).setup().get();
        // setup runs onCreate, which posts the first frame; idling one delay runs it, so every
        // test starts with the story's first command done.
        frames(1);
    }

    private void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Each idle advances the clock by exactly the activity's own delay, so the frame
            // posted with that delay runs once per iteration.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000 / XVal.FPS));
        }
    }

    private View view() {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void touch(int action, int x, int y) {
        // Each touch is followed by a frame, so the scene sees this event before the next one
        // overwrites the XInput fields.
        view().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        frames(1);
    }

    private void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // The release gets its own frame with OnTouchUp set, after a frame with the touch held.
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void back() {
        // onKeyDown only sets XInput.BackButton; the following frame lets the scene act on it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(1);
    }

    /** Taps past the story's first message; its `cui 0` opens UI 0, built in the next frame. */
    private void openUi() {
        // Any release ends the msg's tap wait, so this point need not hit anything.
        tap(160, 400);
        frames(1);
    }

    private int pixel(int x, int y) {
        // Renders the whole view into a fresh bitmap, so the pixel is what onDraw paints after z
        // sorting, not the content of any one sprite.
        Bitmap screen = Bitmap.createBitmap(view().getWidth(), view().getHeight(), Bitmap.Config.ARGB_8888);
        view().draw(new Canvas(screen));
        return screen.getPixel(x, y);
    }

    private static XSprite at(int z) {
        // Returns the first sprite with that exact z. The tests rely on each control having its
        // own z; get() throws when no sprite has it.
        return XSprite.sprites.stream().filter(s -> s.z == z).findFirst().get();
    }

    private static boolean hasColor(Bitmap bitmap, int color, int fromY, int toY) {
        // Rows run from fromY up to but not including toY, across the full width.
        for (int y = fromY; y < toY; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) return true;
            }
        }
        return false;
    }

    private static int var(int id) {
        return XGameValue.system.vars.GetVar(id);
    }

    @Test
    public void theStoryShowsItsMessageThenOpensCustomUi0() {
        assertTrue(XVal.scene instanceof XSGame);
        // Before any tap the story's first msg has drawn into the box at the bottom of the screen.
        assertEquals(BOX, pixel(300, 460));
        openUi();
        assertTrue(XVal.scene instanceof XSCUI);
        assertTrue(XGameValue.inSCui);
        assertEquals(0, XGameValue.CUIFromIndex);
        // The cui command hides the message boxes, so the box pixel no longer shows.
        assertFalse(BOX == pixel(300, 460));
    }

    @Test
    public void controlsAreBuiltAfterTheLoadEventInZOrder() {
        openUi();
        // Eleven sprites. 5000 is the message box and the UI's own start at 10000 in steps of 10.
        // 10080 and 10081 are a bar's back and bar, because XScrollbar places the bar one z above
        // its back.
        assertEquals(java.util.Arrays.asList(5000, 10000, 10010, 10020, 10030, 10040, 10050, 10060, 10070, 10080, 10081),
                XSprite.sprites.stream().map(s -> s.z).sorted().collect(java.util.stream.Collectors.toList()));
        assertEquals(ADD, pixel(15, 15));
        Bitmap text = at(10040).getBitmap();
        // The text sprite holds one colour in rows 0 to 19 and another in rows 20 to 39, so its
        // two parts were drawn with different colours.
        assertTrue(hasColor(text, 0xffffffff, 0, 20));
        assertTrue(hasColor(text, 0xffff0000, 20, 40));
        assertEquals(80, at(10050).getBitmap().getWidth());
        assertEquals(24, at(10060).getBitmap().getWidth());
        assertEquals(0xffffffff, at(10060).getBitmap().getPixel(1, 1));
        assertEquals(250, at(10070).x);
        assertEquals(0xffffd600, pixel(265, 215));
        assertEquals(60, at(10081).getBitmap().getWidth());
    }

    @Test
    public void controlsFollowTheirVariablesEveryFrame() {
        openUi();
        frames(1);
        // The bar is 60 wide when built, 100 one frame later and 140 two frames after that, so its
        // variable is read again in later frames.
        assertEquals(100, at(10081).getBitmap().getWidth());
        frames(2);
        assertEquals(140, at(10081).getBitmap().getWidth());

        XGameValue.system.vars.SetVar(3, 0);
        frames(1);
        // Var 3 picks the image at the first button's spot; with 0 it shows BACK.
        assertEquals(BACK, pixel(15, 15));
        XGameValue.system.vars.SetVar(3, 9);
        frames(1);
        assertEquals(1, at(10010).getBitmap().getWidth());

        XGameValue.system.string.SetString(1, "New");
        XGameValue.system.vars.SetVar(4, -7);
        XGameValue.system.string.SetString(2, "Square.png");
        XGameValue.system.vars.SetVar(5, 100);
        frames(1);
        // One frame after these changes, the text has lost its second colour, the number sprite
        // has shrunk from 80 to 40 wide and a new image shows at (115, 215).
        assertFalse(hasColor(at(10040).getBitmap(), 0xffff0000, 0, 40));
        assertEquals(40, at(10050).getBitmap().getWidth());
        assertEquals(24, at(10060).getBitmap().getWidth());
        assertEquals(0xffe0e0e0, pixel(115, 215));
    }

    @Test
    public void aClickRunsTheButtonsEventsOnlyOnceTheWaitIsOver() {
        openUi();
        tap(15, 15);
        assertEquals(42, var(4));
        // The first click has left var 4 at 42. Fifteen frames let that run's wait end, so the
        // second click adds 1.
        frames(15);
        touch(MotionEvent.ACTION_DOWN, 15, 15);
        // XButton.update shows the down image while the touch is held over it.
        assertEquals(ADD_DOWN, pixel(15, 15));
        touch(MotionEvent.ACTION_UP, 15, 15);
        frames(1);
        assertEquals(43, var(4));
        // ACTION_UP sets OnTouchDown false, so the next update shows the up image again.
        assertEquals(ADD, pixel(15, 15));
    }

    @Test
    public void theTopmostButtonWinsAndBillingAnswersUnpaid() {
        // Moving control 2 to y 10 puts it over the first button. After the tap var 4 stays 42,
        // and var 7, set to 5 beforehand, ends at 0: the value IMain writes for an unpaid answer.
        XGameValue.data.System.Cuis[0].controls[2].y = 10;
        openUi();
        XGameValue.system.vars.SetVar(7, 5);
        frames(15);
        tap(15, 15);
        frames(1);
        assertEquals(42, var(4));
        assertEquals(0, var(7));
    }

    @Test
    public void backClosesTheUiAndTheStoryGoesOn() {
        openUi();
        back();
        assertTrue(XVal.scene instanceof XSGame);
        assertFalse(XGameValue.inSCui);
        frames(1);
        assertTrue(XGameValue.logic.IsFinish());
        // One frame after back the story has no command left, and the box pixel shows again.
        assertEquals(BOX, pixel(300, 460));
    }

    @Test
    public void eventsOpenAnotherUiAndGoBackToTheGame() {
        openUi();
        frames(15);
        // This button's events open UI 1, which draws BACK at (115, 155); tapping there returns to
        // XSGame.
        tap(15, 115);
        frames(2);
        assertEquals(1, XGameValue.CUIFromIndex);
        assertEquals(BACK, pixel(115, 155));
        frames(15);
        tap(115, 155);
        frames(1);
        assertTrue(XVal.scene instanceof XSGame);
    }

    @Test
    public void backWithoutIsKeyExitRunsTheExitHandler() {
        openUi();
        frames(15);
        tap(15, 115);
        frames(2);
        back();
        // UI 1 does not close on back, so ExitGameHandle finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCallPayEventOutlivesTheUi() {
        // Restored in finally, so later tests get the unpaid answer.
        Billing.answerPaid(true);
        try {
            openUi();
            frames(15);
            tap(15, 65);
            // Back right after the tap closes the UI, yet var 7 still becomes 1 from the payment
            // callback.
            back();
            assertTrue(XVal.scene instanceof XSGame);
            assertEquals(1, var(7));
        } finally {
            Billing.answerPaid(false);
        }
    }

    @Test
    public void otherButtonEventsEndWhenTheUiCloses() {
        openUi();
        frames(15);
        tap(15, 15);
        back();
        // var 4 stays 42: the button's remaining events do not run once back has closed the UI.
        assertEquals(42, var(4));
    }

    @Test
    public void anIndexOutOfRangeDisposesTheUiAtOnce() {
        // Story command 1 now opens UI 2. After three frames only the message box sprite is left,
        // inSCui is false and the box shows again.
        XGameValue.data.Story[1].Argv[1] = "2";
        openUi();
        frames(3);
        assertEquals(1, XSprite.sprites.size());
        assertFalse(XGameValue.inSCui);
        assertEquals(BOX, pixel(300, 460));
    }

    @Test
    public void debugLogsTheMemoryLineEveryFrame() {
        // DEBUG is static, so finally resets it to keep other tests from logging.
        XVal.DEBUG = true;
        try {
            openUi();
            int before = ShadowLog.getLogsForTag("XGJU").size();
            frames(3);
            // Exactly one XGJU line per frame, and it is the line displayBriefMemory writes.
            assertEquals(before + 3, ShadowLog.getLogsForTag("XGJU").size());
            assertTrue(ShadowLog.getLogsForTag("XGJU").get(before).msg.startsWith("memory"));
        } finally {
            XVal.DEBUG = false;
        }
    }

    @Test
    public void theGamesBitmapFontDrawsTextAndNumbers() {
        // Set after setup, because onCreate picks the font from game.json; Num is a glyph folder
        // under Graphics/Font in the assets.
        XGameValue.font = new XTOFont("Num");
        XGameValue.IsUserBitmapFont = true;
        openUi();
        Bitmap number = at(10050).getBitmap();
        assertEquals(0xffffd600, number.getPixel(1, 1));
        assertEquals(0xffffd600, number.getPixel(23, 18));
        XGameValue.system.string.SetString(1, "7");
        frames(1);
        assertEquals(0xffffffff, at(10040).getBitmap().getPixel(5, 5));
    }
}
