/*
 * Callbacks for a verification flow: consent prompt, waiting for and confirming an SMS code,
 * subscription success and progress display.
 */
package app.callback;

public interface VerificationListener {
    void showConsent(String message);

    void watingSMS(String mobile, String refCode, String message);
    public void confirmSMS(String mobile, String refCode, String smsCode, String token);
    public void loadSubscribeSuccess(String cardId,String cardTitle);
    public void createProgress();
    public void dismisProgress();
}
