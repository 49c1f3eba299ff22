/*
 * Receives the results and progress signals of CreditLoadTask's credits load.
 */
package app.callback;

import java.util.ArrayList;

public  interface CreditsCallback {
	void onCreditsLoaded(ArrayList creditList);
	void onCreditsFailed(int code, String msg);
	void dismisProgress();
	void createProgress();
 }
