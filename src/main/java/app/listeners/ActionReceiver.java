/*
 * Routes broadcasts to one screen or fragment chosen when the receiver is built. The constructor
 * pairs a target object with an int kind. onReceive switches on kind, casts target to the matching
 * class, and compares the intent action with that class's action strings or with fixed action
 * names. Kinds 0 to 15 each name one class, and any other value treats the target as PointList.
 * The cast is unchecked, so a kind that does not match the target's class throws
 * ClassCastException when a broadcast arrives. Branches finish screens on logout, refresh tabs,
 * lists and fragments on update actions, and kind 13 completes a pending payment.
 */
package app.listeners;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.BranchesActivity;
import com.synera.cards.client.CardHomeActivity;
import com.synera.cards.client.CreditsActivity;
import com.synera.cards.client.ImageFullActivity;
import com.synera.cards.client.ImageFullViewActivity;
import com.synera.cards.client.InformationActivity;
import com.synera.cards.client.LongCameraLegacyActivity;
import com.synera.cards.client.LongTryActivity;
import com.synera.cards.client.MycardsActivity;
import com.synera.cards.client.NewsActivity;
import com.synera.cards.client.OrderHistoryActivity;
import com.synera.cards.client.PhotoFullActivity;
import com.synera.cards.client.PreferencesActivity;
import com.synera.cards.client.StoreActivity;
import com.synera.cards.client.WelcomeActivity;
import com.synera.cards.client.fragments.CardlistFragment;
import com.synera.cards.client.models.OrderHistoryViewmodel;
import com.synera.cards.client.newhome.PointList;
import com.synera.cards.client.providers.CardProvider;

import app.cards.AppUtils;
import app.cards.CardRepository;
import app.ui.CouponListFragment;
import app.ui.CreditsHistoryFragment;
import app.ui.CreditsListFragment;
import app.ui.OnlineCardFragment;
import app.ui.OrderHistoryFragment;
import app.ui.PointFragment;
import app.ui.WebViewFragment;

import app.core.ApiConfig;

public final class ActionReceiver extends BroadcastReceiver {

    /**
     * Selects the branch in onReceive and so the class that target is cast to; values outside 0 to
     * 15 reach the PointList branch.
     */
    public final int kind;
    /**
     * The activity or fragment the receiver acts on; its runtime class must match kind or
     * onReceive throws on the cast.
     */
    public final Object target;

    public ActionReceiver(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        switch (kind) {
            case 0: {
                final String action = intent.getAction();
                final BranchesActivity castedTarget = (BranchesActivity) target;
                // logoutAction is read from the activity, so each screen supplies its own action
                // string; contentEquals needs an exact match. Only logout has an effect here, and
                // any other action is ignored.
                if (action.contentEquals(castedTarget.logoutAction)) {
                    castedTarget.finish();
                } else if (intent.getAction().contentEquals(castedTarget.updateAction)) {
                    // nothing to do for this action
                }
                break;
            }
            case 1: {
                CardHomeActivity activity = (CardHomeActivity) target;
                final String action = intent.getAction();
                // Logout starts WelcomeActivity before logging out and finishing, so a screen is
                // still on the task once this one closes.
                if (action.contentEquals(activity.logoutAction)) {
                    Intent done = new Intent(activity, WelcomeActivity.class);
                    activity.startActivity(done);
                    AppUtils.logOut2();
                    activity.finish();
                } else if (action.contentEquals("updateinformation")) {
                    activity.refreshInformation();
                } else if (action.contentEquals("updatecoupon")) {
                    // Coupon updates redraw tab 3, then look up a CouponListFragment at the
                    // position reported for tab 3 and, if one exists, reload its coupons from the
                    // start before refreshing notes.
                    activity.refreshTab(3);
                    CouponListFragment couponFrag = (CouponListFragment) activity.findTabFragment(CouponListFragment.class, activity.getTabPosition(3));
                    if (couponFrag != null) {
                        // Resetting timestamp to 0 and clearing loading lets refreshCoupons fetch
                        // from the start and lets paging resume afterwards.
                        couponFrag.timestamp = 0L;
                        couponFrag.refreshCoupons();
                        couponFrag.adapter.loadMoreDisabled = false;
                    }
                    activity.refreshNotes();
                } else if (action.contentEquals(activity.syncAction)) {
                    // The four loads run in order inside one try, so an exception in any step
                    // skips the steps after it and is only printed.
                    try {
                        activity.loadSubscriptionCursor();
                        activity.loadCardCursor();
                        activity.refreshInformation();
                        activity.updateNotificationBadge();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (action.contentEquals("updatehelpdesk")) {
                    // Helpdesk and point updates each redraw one tab; points go through
                    // refreshTicketTab rather than refreshTab.
                    activity.refreshTab(8);
                } else if (action.contentEquals("updatepoint")) {
                    activity.refreshTicketTab();
                } else if (action.contentEquals("updatecredit")) {
                    // The credits fragment is looked up only when tab 5 has a position of 0 or
                    // more; a missing fragment is skipped.
                    int tabPos = activity.getTabPosition(5);
                    if (tabPos>=0) {
                        CreditsListFragment frag = (CreditsListFragment) activity.findTabFragment(CreditsListFragment.class, tabPos);
                        if (frag != null) frag.loadCredits();
                    }
                } else if (action.contentEquals("confirm_point")) {
                        // confirm_point closes the home screen with the reverse slide animation;
                        // overridePendingTransition has to follow finish to apply to this exit.
                        activity.finish();
                        activity.overridePendingTransition(R.anim.left_to_right_re, R.anim.left_to_right);
                } else if (action.contentEquals("dismiss_point")) {
                    // The point tab is handled only at positions greater than 0.
                    int tabPos = activity.getTabPosition(4);
                    if (tabPos>0) {
                        // The msg extra carries a transaction id, and the confirm dialog closes
                        // only when that id equals the one held by the PointFragment and the
                        // dialog is showing.
                        String dismissTransId = intent.getExtras().getString("msg");
                        try {
                            PointFragment pointFrag = (PointFragment) activity.findTabFragment(PointFragment.class, tabPos);
                            if (pointFrag != null && dismissTransId != null && dismissTransId.contentEquals(pointFrag.transactionId)) {
                                if (pointFrag.confirmDialog != null && pointFrag.confirmDialog.isShowing()) {
                                    pointFrag.confirmDialog.dismiss();
                                }
                            }
                        } catch (ClassCastException cex) {
                            // When the fragment at that position is not a PointFragment the cast
                            // throws, and the tab is then treated as a WebViewFragment whose page
                            // is reloaded.
                            try {
                                WebViewFragment pointFrag = (WebViewFragment) activity.findTabFragment(WebViewFragment.class, tabPos);
                                if (pointFrag != null && pointFrag.webView != null) {
                                    pointFrag.webView.reload();
                                }
                            } catch (Exception exe) {
                                exe.printStackTrace();
                            }

                        }
                    }
                } else if (action.contentEquals("update_profile")) {
                    // Here update_profile only shows the profile snackbar; kind 8 instead checks
                    // the stored profileComplete flag.
                    activity.showProfileSnackbar();
                }
                break;
            }
            case 2: {
                final String action = intent.getAction();
                CreditsActivity activity = (CreditsActivity) target;
                // Payment broadcasts only dismiss the progress dialog; credit updates reload the
                // history fragment registered under the storefragment tag, if it is present.
                if (action.contentEquals(activity.logoutAction)) {
                    activity.finish();
                } else if (intent.getAction().contentEquals(activity.paymentAction)) {
                    Bundle b = intent.getExtras();
                    activity.dismisProgress();
                } else if (action.contentEquals("updatecredit")) {
                    CreditsHistoryFragment historyFrag = (CreditsHistoryFragment) activity.getSupportFragmentManager().findFragmentByTag("storefragment");
                    if (historyFrag!=null) historyFrag.loadCreditDetail();
                }
                break;
            }
            case 3: {
                ImageFullActivity activity = (ImageFullActivity) target;
                final String action = intent.getAction();
                // contains, not contentEquals, so any action whose text includes the logout string
                // finishes the viewer.
                if (action.contains(activity.getString(R.string.action_logout))) {
                    activity.finish();
                }
                break;
            }
            case 4: {
                ImageFullViewActivity activity = (ImageFullViewActivity) target;
                final String action = intent.getAction();
                // Same substring test as kind 3.
                if (action.contains(activity.getString(R.string.action_logout))) {
                    activity.finish();
                }
                break;
            }
            case 5: {
                final String action = intent.getAction();
                InformationActivity activity = (InformationActivity) target;
                // An exact match, unlike the substring tests of kinds 3 and 4.
                if (action.contentEquals(activity.logoutAction)) activity.finish();
                break;
            }
            case 6: {
                LongCameraLegacyActivity castedTarget = (LongCameraLegacyActivity) target;
                // Kinds 6 and 7 both finish on the same fixed finishlongtong action.
                if (intent.getAction().contentEquals("finishlongtong")) {
                    castedTarget.finish();
                }
                break;
            }
            case 7: {
                LongTryActivity castedTarget = (LongTryActivity) target;
                if (intent.getAction().contentEquals("finishlongtong")) {
                    castedTarget.finish();
                }
                break;
            }
            case 8: {
                MycardsActivity activity = (MycardsActivity) target;
                final String action = intent.getAction();
                // On sync the full name is refreshed first; without the list fragment, the break
                // leaves the switch and nothing else runs.
                if (action.contentEquals(activity.syncAction)) {
                    activity.updateFullname();
                    CardlistFragment listFrag = (CardlistFragment) activity.getSupportFragmentManager().findFragmentById(R.id.headlines_fragment);
                    if (listFrag == null) {
                        break;
                    } else if (!activity.syncing) {
                        listFrag.adapter.applyFilter(listFrag.adapter.category, listFrag.adapter.query);
                        if (null != listFrag.swipeRefreshLayout)
                            listFrag.swipeRefreshLayout.setRefreshing(false);
                        listFrag.progressBar.setVisibility(View.GONE);
                        listFrag.emptyText.setText(R.string.emptycards);
                    }

                    // The refresh indicator is stopped in both cases, including while syncing.
                    if (null != listFrag.swipeRefreshLayout)
                        listFrag.swipeRefreshLayout.setRefreshing(false);
                    break;
                } else if (action.contentEquals("force_kill")) {
                    activity.finish();
                } else if (action.contentEquals("update_consent")) {
                    activity.updateConsent();
                } else if (action.contentEquals(activity.logoutAction)) {
                    // Same start, log-out, finish order as the kind 1 logout, but the intent is
                    // built from activity.context.
                    Intent done = new Intent(activity.context, WelcomeActivity.class);
                    activity.startActivity(done);
                    AppUtils.logOut2();
                    activity.finish();
                } else if (action.contentEquals(activity.categoryAction)) {
                    // reload comes before notifyDataSetChanged so the list redraws with the
                    // reloaded categories; a null adapter skips both.
                    if (null != activity.categoryAdapter) {
                        activity.categoryAdapter.reload();
                        activity.categoryAdapter.notifyDataSetChanged();
                    }
                } else if (action.contentEquals(activity.refreshAction)) {
                    activity.refreshCards();
                } else if (action.contentEquals("update_profile")) {
                    CardlistFragment listFrag = (CardlistFragment) activity.getSupportFragmentManager().findFragmentById(R.id.headlines_fragment);
                    if (listFrag == null) {
                        break;
                    } else {
                        SharedPreferences preferences;
                        preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
                        // A missing profileComplete preference counts as complete, so the snackbar
                        // is shown only when the flag was stored as false.
                        boolean profileComplete = preferences.getBoolean("profileComplete", true);
                        if (profileComplete) {
                            if (listFrag.snackbar != null && listFrag.snackbar.isShown()) {
                                listFrag.snackbar.dismiss();
                            }
                        } else {
                            listFrag.showSnackbar();
                        }
                    }
                } else if (action.contentEquals("update_fullname")) {
                    activity.updateFullname();
                }
                break;
            }
            case 9: {
                final String action = intent.getAction();
                NewsActivity activity = (NewsActivity) target;
                // Substring match, as in kinds 3 and 4.
                if (action.contains(activity.logoutAction)) {
                    activity.finish();
                }
                break;
            }
            case 10: {
                OrderHistoryActivity activity = (OrderHistoryActivity) target;
                // Only updateorderstatus reloads, and only when the view model exists; the order
                // is reloaded with the string argument false.
                if (intent.getAction().contentEquals("updateorderstatus")) {
                    OrderHistoryViewmodel model = activity.viewModel;
                    if (model != null) {
                        model.reloadOrder(context, "false");
                    }
                }
                break;
            }
            case 11: {
                final String action = intent.getAction();
                PhotoFullActivity activity = (PhotoFullActivity) target;
                if (action.contains(activity.logoutAction)) {
                    activity.finish();
                }
                break;
            }
            case 12: {
                final String action = intent.getAction();
                PreferencesActivity activity = (PreferencesActivity) target;
                if (action.contentEquals(activity.logoutAction)) {
                    // Logout ends the preferences screen with RESULT_OK and a signed_out extra of
                    // true instead of starting another screen.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("signed_out", true);
                    Intent result = new Intent();
                    result.putExtras(bundle);
                    // The caller reads the signed_out extra to learn that the user logged out.
                    activity.setResult(Activity.RESULT_OK, result);
                    activity.finish();
                }
                break;
            }
            case 13: {
                StoreActivity castedTarget = (StoreActivity) target;
                final String action = intent.getAction();
                if (action.contentEquals(castedTarget.logoutAction)) {
                    castedTarget.finish();
                } else if (action.contentEquals(castedTarget.subscriptionAction)) {
                    // The subscription broadcast carries a card id and a status. Status d calls
                    // updateSubscription(0, id, false), status a calls updateSubscription(2, id,
                    // true), and a null or other status changes nothing.
                    final String cardId = intent.getStringExtra("id");
                    final String status = intent.getStringExtra("status");
                    Log.d("mymy delete", castedTarget.subscriptionAction + ";" + status);
                    if (status != null) {
                        if (status.contentEquals("d")) {
                            OnlineCardFragment storeFrag = (OnlineCardFragment) castedTarget.getSupportFragmentManager().findFragmentByTag("storefragment");
                            if (storeFrag != null && storeFrag.adapter != null)
                                storeFrag.adapter.updateSubscription(0, cardId, false);
                        } else if (status.contentEquals("a")) {
                            OnlineCardFragment storeFrag = (OnlineCardFragment) castedTarget.getSupportFragmentManager().findFragmentByTag("storefragment");
                            if (storeFrag != null && storeFrag.adapter != null)
                                storeFrag.adapter.updateSubscription(2, cardId, true);
                        }
                    }
                } else if (intent.getAction().contentEquals(castedTarget.paymentAction)) {
                    Bundle extras = intent.getExtras();
                    castedTarget.dismisProgress();
                    // Payment results are handled only while pendingPayment is set. It is cleared
                    // after either outcome, so a repeated broadcast shows no second alert.
                    if (castedTarget.pendingPayment != null) {
                        // Success needs the message to contain the pending order id;
                        // extras without msg count as no match.
                        if (extras != null && extras.getString("msg") != null && extras.getString("msg").contains((String) castedTarget.pendingPayment.orderId)) {
                            // Example: with orderId 42 and msg "order 42 paid", contains matches,
                            // so the card is subscribed and the online cards URI is notified for
                            // its observers.
                            CardRepository repository = new CardRepository(castedTarget, ApiConfig.DEFAULT);
                            repository.subscribeCard((String) castedTarget.pendingPayment.cardId);
                            castedTarget.getContentResolver().notifyChange(CardProvider.cardsOnlineUri, null);
                            AccountManager accountManager = AccountManager.get(castedTarget);
                            Account[] accounts = accountManager.getAccountsByType(castedTarget.getResources().getString(R.string.account_type));
                            // A manual, expedited sync is requested on the first account of the
                            // app's account type; with no such account, no sync is requested.
                            if (accounts.length > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                                bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                                ContentResolver.requestSync(accounts[0], castedTarget.getResources().getString(R.string.account_authority), bundle);
                            }

                            // The subscription action is broadcast again without id or status
                            // extras, so a kind 13 receiver of it reads a null status and changes
                            // nothing.
                            Intent subscriptionIntent = new Intent();
                            subscriptionIntent.setAction(castedTarget.subscriptionAction);
                            subscriptionIntent.addCategory(castedTarget.getString(R.string.account_authority));
                            castedTarget.sendBroadcast(subscriptionIntent);

                            String message = castedTarget.getString(R.string.alert_success_payment, (String) castedTarget.pendingPayment.cardName);
                            AppUtils.showAlert(castedTarget, message);
                        } else {
                            // Without a match, the broadcast's own msg extra is shown as the
                            // alert; with no extras at all, the waiting-for-payment text is shown.
                            if (extras != null) {
                                AppUtils.showAlert(castedTarget, extras.getString("msg"));
                            } else {
                                AppUtils.showAlert(castedTarget, castedTarget.getString(R.string.alert_waiting_payment));
                            }
                        }
                        castedTarget.pendingPayment = null;
                    }
                }

                break;
            }
            case 14: {
                // Any action finishes the welcome screen; the intent is not inspected.
                WelcomeActivity activity = (WelcomeActivity) target;
                activity.finish();
                break;
            }
            case 15: {
                OrderHistoryFragment fragment = (OrderHistoryFragment) target;
                // Fragment form of kind 10: it reloads the whole order history instead of one
                // order.
                if (intent.getAction().contentEquals("updateorderstatus")) {
                    OrderHistoryViewmodel model = fragment.viewModel;
                    if (model != null)
                        model.reloadOrderHistory(context);
                }
                break;
            }
            default: {
                final String action = intent.getAction();
                PointList activity = (PointList) target;
                // Same logout order as the home screen; dismiss_point is matched but has no effect
                // here, unlike kind 1.
                if (action.contentEquals(activity.logoutAction)) {
                    Intent done = new Intent(activity, WelcomeActivity.class);
                    activity.startActivity(done);
                    AppUtils.logOut2();
                    activity.finish();
                } else if (action.contentEquals("updatepoint")) {
                    activity.refreshPoints();
                } else if (action.contentEquals("confirm_point")) {
                    activity.finish();
                    activity.overridePendingTransition(R.anim.left_to_right_re, R.anim.left_to_right);
                } else if (action.contentEquals("dismiss_point")) {
                    // nothing to do for this action
                }
                break;
            }
        }
        
    }
}
