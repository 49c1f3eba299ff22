/*
 * Receives lifecycle events that BaseTask forwards, with progress arriving as one Bundle per
 * update.
 */
package app.callback;

import android.os.Bundle;

public interface TaskCallback {
    public void onPostExecute(Object result);
    public void onAttatchAgain();
    public void onCancelled();
    public void onPreExecute();
    public void onProgressUpdate(Bundle progress);
    public void onAllFinished();
}
