package payment;

/**
 * Holds the id of the payment option chosen for adding money to the wallet while the app runs.
 */
public class PaymentSelection {

    private static final PaymentSelection instance = new PaymentSelection();

    /**
     * Null until setPaymentId is called. It is held only in memory, so it is gone when the process
     * ends.
     */
    private String paymentId;

    private PaymentSelection() {
    }

    public static PaymentSelection getInstance() {
        return instance;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }
}
