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
    public final Object activity;

    public ResultObserver(Object activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Dispatches on kind: 0 is the login result, 1 the progress flag, 2 the order status, 3 the
     * welcome login result, 4 the order-history error, and any other kind is the cart badge count.
     * The activity field must be of the type that the kind expects, or the cast fails.
     */
    @Override
    public final void onChanged(java.lang.Object obj) {
        switch (kind) {
            case 0: {
                Integer color = (Integer) obj;
                LoginActivity view = (LoginActivity) activity;
                // A result of 1 means signed in and loads cards; 2 means failure, which logs out
                // of Facebook, removes every local account of this type and closes the screen.
                // Null or any other value does nothing.
                if (color != null && color == 1) {
                    Integer[] ints = {0};
                    CardLoadTask task = new CardLoadTask(view, AppUtils.getDebugAppId(view), true, "normal", null);
                    task.execute(ints);
                } else if (color != null && color == 2) {
                    LoginManager.getInstance().logOut();
                    Context context = view.getApplicationContext();
                    AccountManager mAccountManager = AccountManager
                            .get(context);
                    Resources res = view.getResources();
                    String accountType = res.getString(R.string.account_type);
                    Account[] accounts = mAccountManager
                            .getAccountsByType(accountType);
                    for (int i = 0; i < accounts.length; i++)
                        mAccountManager.removeAccount(accounts[i], null, null);

                    view.finish();
                }
                break;
            }
            case 1: {
                Boolean color = (Boolean) obj;
                MycardsActivity view = (MycardsActivity) activity;
                if (color != null) {
                    if (color.booleanValue()) {
                        view.createProgress();
                    } else {
                        view.dismisProgress();
                    }
                }
                break;
            }
            case 2: {
                // Status is unboxed by the >= comparison, so a null value throws here once the
                // count badge exists; negative statuses are stored but do not refresh the count.
                Integer status = (Integer) obj;
                OrderDetailActivity view = (OrderDetailActivity) activity;
                if (view.orderCountView != null) {
                    view.orderCount = status;
                    if (status >= 0) {
                        view.runOnUiThread(new OrderCountUpdater(view, 0));
                    }
                }
                break;
            }
            case 3: {
                Integer color = (Integer) obj;
                WelcomeActivity view = (WelcomeActivity) activity;
                if (color != null && color == 1) {
                    Context context = view.getApplicationContext();
                    AccountManager mAccountManager = AccountManager
                            .get(context);
                    Resources res = view.getResources();
                    String accountType = res.getString(R.string.account_type);
                    Account[] accounts = mAccountManager
                            .getAccountsByType(accountType);
                    // Automatic sync is turned on for every account of the type, not just the
                    // first one.
                    for (int i = 0; i < accounts.length; i++)
                        ContentResolver
                                .setSyncAutomatically(
                                        accounts[i],
                                        view.getResources()
                                                .getString(
                                                        R.string.account_type),
                                        true);
                    view.startBackupService();
                    boolean needreq = view.hasLocalCard();

                    // An existing local card skips the card load and opens the web page instead.
                    if (needreq) {
                        view.openWebPage();
                        return;
                    }
                    Integer[] ints = {0};
                    CardLoadTask task = new CardLoadTask(view.context, AppUtils.getDebugAppId(view.getApplicationContext()), true, "normal", null);
                    task.execute(ints);
                } else if (color != null && color == 2) {
                    LoginManager.getInstance().logOut();
                    Context context = view.getApplicationContext();
                    AccountManager mAccountManager = AccountManager
                            .get(context);
                    Resources res = view.getResources();
                    String accountType = res.getString(R.string.account_type);
                    Account[] accounts = mAccountManager
                            .getAccountsByType(accountType);
                    for (int i = 0; i < accounts.length; i++)
                        mAccountManager.removeAccount(accounts[i], null, null);

                    view.finish();
                }
                break;
            }
            case 4: {
                ResultResponse obj2 = (ResultResponse) obj;
                OrderHistoryFragment frag = (OrderHistoryFragment) activity;
                // A code of -2 is ignored; any other error is shown, offered for retry and then
                // reset on the view model, so the same error is not shown again.
                if (obj2 != null && obj2.code != -2) {
                    frag.noContentText.setVisibility(View.VISIBLE);
                    frag.noContentImage.setVisibility(View.VISIBLE);
                    frag.noContentText.setText(obj2.msg);
                    frag.getContext();
                    AppUtils.showRetrySnackbar(frag.rootView, obj2.msg,
                            new ClickDispatcher(ResultObserver.this, 14));
                    frag.viewModel.resetError();
                }
            }
            break;
            default: {
                Integer status = (Integer) obj;
                ShopList shoped = (ShopList) activity;
                if (shoped.cartBadge != null) {
                    // Status is unboxed, so a null count throws; zero or negative hides the badge.
                    if (status > 0) {

                        shoped.cartBadge.setVisibility(View.VISIBLE);
                        shoped.cartBadge.setText(String.valueOf(status));
                    } else {
                        shoped.cartBadge.setVisibility(View.GONE);
                    }
                }
                break;
            }
        }
    }
}
