// Stand-in for the Solvilix payment SDK (co.solvilix.android), which no registry serves: the
// outcome states of a 3-D Secure authentication.
package co.solvilix.android.models;

public class Authentication {
    public enum AuthenticationStatus {
        SUCCESS,
        FAILED,
        CHALLENGE
    }
}
