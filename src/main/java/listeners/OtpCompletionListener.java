package listeners;

/**
 * Told when every digit of the one-time password has been entered.
 */
public interface OtpCompletionListener {

    /**
     * The code arrives as text, so leading zeros are kept.
     */
    void onOtpCompleted(String otp);
}
