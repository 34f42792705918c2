package crmapi.stub;

/** Test code only: the payment of an order went through (the stand-in server never completes one). */
public final class TestPayments {
    private TestPayments() {
    }

    /** False for an unknown or already paid order. */
    public static boolean markOrderPaid(CrmApiServer server, String entNo) {
        synchronized (server) {
            Trades.Order order = server.trades.byEntNo.get(entNo);
            if (order == null || order.status != Trades.UNPAID) {
                return false;
            }
            order.status = Trades.PAID;
            order.paidAt = System.currentTimeMillis();
            return true;
        }
    }
}
