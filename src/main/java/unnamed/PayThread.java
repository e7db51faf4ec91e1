package unnamed;

/**
 * Runs one payment of the purchase screen away from the game loop, because sending it blocks.
 */
public final class PayThread extends Thread {
    private PurchaseScreen screen;

    public PayThread(PurchaseScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        // The blocking send runs here while the game loop goes on.
        PurchaseScreen.processPayment(this.screen);
    }
}
