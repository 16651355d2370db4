package stub.server;

/**
 * Test-only controls of the backend stand-in's orders: what a payment notification and the
 * merchant would do. The stand-in itself never sets an order paid that costs money.
 */
public final class OrderControl {

    private OrderControl() {
    }

    /** Marks an order paid, as a payment notification would. */
    public static void setOrderPaid(String orderNo) {
        Store s = MotorfansServer.running();
        synchronized (s) {
            MarketRoutes.settle(s, orderNo);
        }
    }

    /** Ships a paid order, as its merchant would. */
    public static void shipOrder(String orderNo) {
        Store s = MotorfansServer.running();
        synchronized (s) {
            MarketRoutes.ship(s, orderNo);
        }
    }
}
