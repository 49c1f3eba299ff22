/*
 * Holds a BaseTask listener and an argument Bundle as two public fields.
 */
package app.ui;

import android.os.Bundle;

import app.callback.BaseTask;

public final class PendingCall {

    public BaseTask listener;
    public Bundle arguments;
}
