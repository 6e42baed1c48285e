/*
 * Steps through a DEvent list one command per UpdateSCUI call. A command can change game variables
 * and strings, show text in the message boxes, replace the running scene or start a payment. pos
 * is the only cursor. waitTap and waitPay hold it in place until a touch release or the payment
 * callback clears them. JumpStory must run before the first step, or IsFinish reports the list as
 * done.
 */
package game.interpreter;

import billing.Billing;

import es7xa.rt.XInput;
import es7xa.rt.XVal;

import game.canvas.CMessage;
import game.data.DEvent;
import game.scene.XSCUI;
import game.scene.XSGame;

import main.rbrs.XGameValue;

/** Runs a list of events, one command a step. */
public class IMain {
    /** Marks an interpreter of a custom UI. */
    public boolean isCui;
    /** Ends the list; a pending call_pay answer is then dropped. */
    public boolean IsEnd;
    private DEvent[] events;
    private int pos;
    private boolean waitTap, waitPay;

    public void JumpStory(DEvent[] events) {
        this.events = events;
        pos = 0;
    }

    public boolean IsFinish() {
        return IsEnd || events == null || pos >= events.length;
    }

    /**
     * Runs the next command. With wait, a msg holds the list until a tap and a call_pay until
     * its answer.
     */
    public void UpdateSCUI(boolean wait) {
        // The release frame both clears the tap wait and runs the next command, so a msg followed
        // by cui switches scenes in the same frame as the tap.
        if (waitTap && !XInput.OnTouchUp || waitPay || IsFinish()) {
            return;
        }
        waitTap = false;
        // pos moves past the command before it runs, so a command that replaces the scene still
        // leaves the cursor on the following one.
        String[] argv = events[pos++].Argv;
        switch (argv[0]) {
            case "var":
                XGameValue.system.vars.SetVar(Integer.parseInt(argv[1]), Integer.parseInt(argv[2]));
                break;
            case "add":
                int id = Integer.parseInt(argv[1]);
                // Example: var 4 holding 42 and "add 4 1" leave 43; an unset var counts as 0, so
                // "add 9 5" on a fresh var gives 5.
                XGameValue.system.vars.SetVar(id, XGameValue.system.vars.GetVar(id) + Integer.parseInt(argv[2]));
                break;
            case "string":
                XGameValue.system.string.SetString(Integer.parseInt(argv[1]), argv[2]);
                break;
            case "msg":
                for (CMessage message : XGameValue.canvas.message) {
                    message.ShowText(argv[1]);
                }
                // With wait false the text still shows, but the next call runs on without waiting
                // for a tap.
                waitTap = wait;
                break;
            case "cui":
                // The current scene is disposed before the message boxes hide and the new XSCUI is
                // built, so both scenes never run at once.
                XVal.scene.dispose();
                for (CMessage message : XGameValue.canvas.message) {
                    message.MsgboxFadeOut();
                }
                XVal.scene = new XSCUI(Integer.parseInt(argv[1]));
                break;
            case "exit_cui":
                XVal.scene.dispose();
                XVal.scene = new XSGame();
                break;
            case "call_pay":
                int payId = Integer.parseInt(argv[2]);
                waitPay = wait;
                // The callback captures payId. It writes 1 or 0 only while IsEnd is false, but
                // clears waitPay either way.
                Billing.pay(argv[1], paid -> {
                    if (!IsEnd) {
                        XGameValue.system.vars.SetVar(payId, paid ? 1 : 0);
                    }
                    waitPay = false;
                });
                break;
            default:
                break;
        }
    }
}
