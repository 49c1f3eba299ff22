// Stand-in for the Solvilix payment SDK (co.solvilix.android), which no registry serves: a request
// built by one of the models' request builders. There is no gateway here: each request does its
// work locally with the client's public key.
package co.solvilix.android.api;

import co.solvilix.android.SolvilixException;

public abstract class Request<T> {
    protected abstract T execute(String publicKey) throws SolvilixException;
}
