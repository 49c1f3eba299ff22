/*
 * Shows and dismisses a progress indicator and displays a message string.
 */
package app.callback;

public interface ProgressView {
	void createProgress();
	void dismisProgress();
	void showMessage(final String msg);
}
