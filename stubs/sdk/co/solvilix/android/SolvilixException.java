// Stand-in for the Solvilix payment SDK (co.solvilix.android), which no registry serves: the
// error a request reports when the gateway (here: the local check) refuses it.
package co.solvilix.android;

public class SolvilixException extends Exception {
    public SolvilixException(String message) {
        super(message);
    }
}
