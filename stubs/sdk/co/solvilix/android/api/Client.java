// Stand-in for the Solvilix payment SDK (co.solvilix.android), which no registry serves: the
// client that sends requests with the merchant's public key. Requests run off the main thread and
// the listener is called back on the main thread, as with the real SDK; nothing leaves the device.
package co.solvilix.android.api;

import android.os.Handler;
import android.os.Looper;

import co.solvilix.android.SolvilixException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Client {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final String publicKey;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Client(String publicKey) {
        this.publicKey = publicKey;
    }

    public <T> void send(final Request<T> request, final RequestListener<T> listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (publicKey == null || publicKey.isEmpty()) {
                        throw new SolvilixException("authentication_failure");
                    }
                    final T result = request.execute(publicKey);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRequestSucceed(result);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRequestFailed(e);
                        }
                    });
                }
            }
        });
    }
}
