package unnamed;

/**
 * Stand-in for the phone operator's SMS payment SDK (its SMS sender), which cannot be had. It
 * sends nothing: every payment answers "cancelled" (1) unless a test sets another answer with
 * setResult (0 paid, 1 cancelled, 2 failed).
 */
public class PayCodec {
    private static byte result = 1;

    public static byte pay(String number, String body) {
        return result;
    }

    public static void setResult(byte answer) {
        result = answer;
    }
}
