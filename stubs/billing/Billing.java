package billing;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * Stand-in for the app store's billing service, which can't be had here. Every purchase is
 * answered unpaid, later, on the main thread; only a test's own call to answerPaid changes that.
 */
public class Billing {
    private static boolean paid;

    /** For tests only: how later purchases are answered. */
    public static void answerPaid(boolean value) {
        paid = value;
    }

    /** Asks to buy item; answer gets true when it is paid. */
    public static void pay(String item, Consumer<Boolean> answer) {
        boolean result = paid;
        new Handler(Looper.getMainLooper()).post(() -> answer.accept(result));
    }
}
