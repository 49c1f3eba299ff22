/*
 * Acts as the Observer for several unrelated LiveData streams, with kind choosing the branch. Each
 * branch casts both the stored owner and the emitted value to its own types, so an observer built
 * with the wrong owner, or fed the wrong value type, throws ClassCastException. Kinds 0 and 3
 * react to login results on the login and welcome screens, and kind 1 toggles a progress dialog.
 * Kind 2 and the default branch update order and cart counters, and kind 4 shows an order-history
 * error with a retry action.
 */
package app.listeners;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.lifecycle.Observer;

import com.facebook.login.LoginManager;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.LoginActivity;
import com.synera.cards.client.MycardsActivity;
import com.synera.cards.client.OrderDetailActivity;
import com.synera.cards.client.WelcomeActivity;
import com.synera.cards.client.models.ResultResponse;
import com.synera.cards.client.newhome.ShopList;
import com.synera.cards.client.view.ClickDispatcher;

import app.callback.CardLoadTask;
import app.cards.AppUtils;
import app.ui.OrderHistoryFragment;

/** Shared dispatcher for extracted view-model result observers. */
public final class ResultObserver implements Observer {
    public final int kind;
    /**
     * Typed as Object because it holds a different screen for each kind: LoginActivity,
     * MycardsActivity, OrderDetailActivity, WelcomeActivity, OrderHistoryFragment or ShopList.
     */
    public final Object activity;

    public ResultObserver(Object activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(java.lang.Object value) {
        switch (kind) {
            case 0: {
                Integer result = (Integer) value;
                LoginActivity loginActivity = (LoginActivity) activity;
                // Result 1 starts a card load with the debug app id. Result 2 signs out of
                // Facebook, removes every account of the app's account type and closes the screen.
                // Null and any other value do nothing.
                if (result != null && result == 1) {
                    Integer[] ints = {0};
                    CardLoadTask task = new CardLoadTask(loginActivity, AppUtils.getDebugAppId(loginActivity), true, "normal", null);
                    task.execute(ints);
                } else if (result != null && result == 2) {
                    LoginManager.getInstance().logOut();
                    Context context = loginActivity.getApplicationContext();
                    AccountManager accountManager = AccountManager
                            .get(context);
                    Resources res = loginActivity.getResources();
                    String accountType = res.getString(R.string.account_type);
                    Account[] accounts = accountManager
                            .getAccountsByType(accountType);
                    // removeAccount runs asynchronously with no callback, so finish does not wait
                    // for the removals to complete.
                    for (int i = 0; i < accounts.length; i++)
                        accountManager.removeAccount(accounts[i], null, null);

                    loginActivity.finish();
                }
                break;
            }
            case 1: {
                Boolean show = (Boolean) value;
                MycardsActivity mycardsActivity = (MycardsActivity) activity;
                // A null value leaves the progress dialog as it is.
                if (show != null) {
                    if (show.booleanValue()) {
                        mycardsActivity.createProgress();
                    } else {
                        mycardsActivity.dismisProgress();
                    }
                }
                break;
            }
            case 2: {
                // Status is unboxed by the >= comparison, so a null value throws here once the
                // count badge exists; negative statuses are stored but do not refresh the count.
                Integer status = (Integer) value;
                OrderDetailActivity orderActivity = (OrderDetailActivity) activity;
                if (orderActivity.orderCountView != null) {
                    orderActivity.orderCount = status;
                    if (status >= 0) {
                        // After orderCount is set, the badge refresh is handed to
                        // OrderCountUpdater with kind 0 on the UI thread.
                        orderActivity.runOnUiThread(new OrderCountUpdater(orderActivity, 0));
                    }
                }
                break;
            }
            case 3: {
                Integer result = (Integer) value;
                WelcomeActivity welcomeActivity = (WelcomeActivity) activity;
                if (result != null && result == 1) {
                    Context context = welcomeActivity.getApplicationContext();
                    AccountManager accountManager = AccountManager
                            .get(context);
                    Resources res = welcomeActivity.getResources();
                    String accountType = res.getString(R.string.account_type);
                    Account[] accounts = accountManager
                            .getAccountsByType(accountType);
                    // Auto-sync is turned on for every account of the type, and the account type
                    // string also serves as the sync authority.
                    for (int i = 0; i < accounts.length; i++)
                        ContentResolver
                                .setSyncAutomatically(
                                        accounts[i],
                                        welcomeActivity.getResources()
                                                .getString(
                                                        R.string.account_type),
                                        true);
                    welcomeActivity.startBackupService();
                    boolean hasLocalCard = welcomeActivity.hasLocalCard();

                    // With a local card the web page opens and the card load below is skipped.
                    if (hasLocalCard) {
                        welcomeActivity.openWebPage();
                        return;
                    }
                    Integer[] ints = {0};
                    CardLoadTask task = new CardLoadTask(welcomeActivity.context, AppUtils.getDebugAppId(welcomeActivity.getApplicationContext()), true, "normal", null);
                    task.execute(ints);
                } else if (result != null && result == 2) {
                    // This is the same sign-out as kind 0 performs for result 2, ending in this
                    // screen closing.
                    LoginManager.getInstance().logOut();
                    Context context = welcomeActivity.getApplicationContext();
                    AccountManager accountManager = AccountManager
                            .get(context);
                    Resources res = welcomeActivity.getResources();
                    String accountType = res.getString(R.string.account_type);
                    Account[] accounts = accountManager
                            .getAccountsByType(accountType);
                    for (int i = 0; i < accounts.length; i++)
                        accountManager.removeAccount(accounts[i], null, null);

                    welcomeActivity.finish();
                }
                break;
            }
            case 4: {
                ResultResponse response = (ResultResponse) value;
                OrderHistoryFragment frag = (OrderHistoryFragment) activity;
                // A null response, or code -2, shows nothing. Any other code puts response.msg
                // into the empty-state views and into a retry snackbar, whose click goes through
                // ClickDispatcher with this observer and 14.
                if (response != null && response.code != -2) {
                    frag.noContentText.setVisibility(View.VISIBLE);
                    frag.noContentImage.setVisibility(View.VISIBLE);
                    frag.noContentText.setText(response.msg);
                    frag.getContext();
                    AppUtils.showRetrySnackbar(frag.rootView, response.msg,
                            new ClickDispatcher(ResultObserver.this, 14));
                    frag.viewModel.resetError();
                }
            }
            // This break sits outside the case 4 braces but still ends that case.
            break;
            default: {
                Integer status = (Integer) value;
                ShopList shopList = (ShopList) activity;
                if (shopList.cartBadge != null) {
                    // status is unboxed here, so a null value throws while the badge exists. For
                    // example, 3 shows "3", while 0 or a negative count hides the badge.
                    if (status > 0) {

                        shopList.cartBadge.setVisibility(View.VISIBLE);
                        shopList.cartBadge.setText(String.valueOf(status));
                    } else {
                        shopList.cartBadge.setVisibility(View.GONE);
                    }
                }
                break;
            }
        }
    }
}
