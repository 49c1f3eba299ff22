package com.synera.cards.client;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.databinding.ActivityCreditBinding;

import app.callback.TaskCallback;
import app.cards.AppUtils;
import app.listeners.ActionReceiver;
import app.listeners.CreditAmountWatcher;
import app.listeners.CreditsDismissListener;
import app.listeners.DialogClickListener;
import app.ui.CreditsFragment;
import app.ui.CreditsHistoryFragment;
import app.ui.TaskFragment;

/**
 * One credit of a card ("cardid", "cdid"): its balance and history (CreditsHistoryFragment, tag
 * "storefragment"), buying more (CreditsFragment, from the buy menu while the credit can be
 * bought), and paying with it for a scanned "ldcd://UD:…" code ("code"): once the credit's name
 * and balance are known the use is confirmed (a typed amount when the code has none) and sent
 * with CardTask2 mode 2.
 */
public class CreditsActivity extends BaseAppActivity implements TaskCallback {

    public static final int MENU_BUY = 1;

    /** Set while a use-credit deep link is being shown; CreditsFragment closes on return from LINE then. */
    public static boolean dialogShowing = false;
    /** Set by a finished purchase; the LINE return then closes the screen. */
    public static boolean isBuySuccess = false;
    /** The screen on top, for the confirm dialog's purchase task. */
    public static CreditsActivity instance;

    public CreditsActivity self;
    public ActivityCreditBinding binding;
    public TaskFragment taskFragment;
    public ActionReceiver actionReceiver;
    public ProgressDialog progressDialog;
    public MenuItem buyMenuItem;
    public String logoutAction, paymentAction;
    public String cardId, creditId;
    public String creditName = "", creditUnit = "", amountText = "";
    public double nowAmount = 0;
    public double chosenAmount = 0;
    public boolean canBuy = false;
    public boolean confirmShowing = false;
    /** The code sent to /v2_use_code once confirmed. */
    public String confirmPayload;
    /** A scanned code waiting for the credit's details before it is confirmed. */
    public String pendingCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        instance = this;
        binding = ActivityCreditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.tab_credit);
        }
        logoutAction = getString(R.string.action_logout);
        paymentAction = getString(R.string.action_progress_dismiss);

        if (savedInstanceState == null) {
            cardId = getIntent().getStringExtra("cardid");
            creditId = getIntent().getStringExtra("cdid");
            pendingCode = getIntent().getStringExtra("code");
        } else {
            cardId = savedInstanceState.getString("cardid");
            creditId = savedInstanceState.getString("cdid");
            pendingCode = savedInstanceState.getString("code");
        }

        FragmentManager manager = getSupportFragmentManager();
        taskFragment = (TaskFragment) manager.findFragmentByTag("task");
        if (taskFragment == null) {
            taskFragment = new TaskFragment();
            manager.beginTransaction().add(taskFragment, "task").commit();
        }
        if (savedInstanceState == null) {
            CreditsHistoryFragment history = new CreditsHistoryFragment();
            Bundle args = new Bundle();
            args.putString("cardid", cardId);
            args.putString("cdid", creditId);
            history.setArguments(args);
            manager.beginTransaction().add(R.id.store_container, history, "storefragment").commit();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(logoutAction);
        filter.addAction(paymentAction);
        filter.addAction("updatecredit");
        filter.addCategory(getString(R.string.account_authority));
        actionReceiver = new ActionReceiver(this, 2);
        ContextCompat.registerReceiver(this, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("cardid", cardId);
        outState.putString("cdid", creditId);
        outState.putString("code", pendingCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        dismisProgress();
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        buyMenuItem = menu.add(Menu.NONE, MENU_BUY, Menu.NONE, "Buy");
        buyMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        updateBuyMenuItem();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == MENU_BUY) {
            showBuy();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The buy item shows only over the history page, and only while the credit can be bought.
     */
    public void updateBuyMenuItem() {
        if (buyMenuItem != null) {
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.store_container);
            buyMenuItem.setVisible(canBuy && current instanceof CreditsHistoryFragment);
        }
    }

    public void updateMenu() {
        updateBuyMenuItem();
    }

    public boolean getCanbuy() {
        return canBuy;
    }

    /** Opens the price list of this credit over the history; Back returns to it. */
    public void showBuy() {
        CreditsFragment fragment = new CreditsFragment();
        Bundle args = new Bundle();
        args.putString("cardid", cardId);
        args.putString("cdid", creditId);
        args.putString("unit", creditUnit);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.store_container, fragment)
                .addToBackStack(null).commit();
        if (buyMenuItem != null) buyMenuItem.setVisible(false);
    }

    /**
     * The credit's details as the history fragment learned them: shown in the action bar, and a
     * pending code is confirmed now that its name and balance are known.
     */
    public void applyCreditInfo(double amount, String amountText, String name, String unit, boolean canBuy) {
        this.nowAmount = amount;
        this.amountText = amountText != null ? amountText : "";
        if (name != null) this.creditName = name;
        if (unit != null) this.creditUnit = unit;
        this.canBuy = canBuy;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(creditName);
            actionBar.setSubtitle(this.amountText + " " + creditUnit);
        }
        updateBuyMenuItem();
        if (pendingCode != null && !confirmShowing && !isFinishing()) {
            confirmUse();
        }
    }

    public void setData(double amount, String amountText, String name, String unit, boolean canBuy) {
        applyCreditInfo(amount, amountText, name, unit, canBuy);
    }

    /**
     * A code with an amount ("ldcd://UD:9<card>:<credit>:<amount>:…") is confirmed as it is;
     * without one the amount is typed, and CreditAmountWatcher builds the code from it.
     */
    public void confirmUse() {
        String[] parts = pendingCode.split(":");
        double amount = 0;
        if (parts.length > 4) {
            try {
                amount = Double.parseDouble(parts[4]);
            } catch (NumberFormatException e) {
                amount = 0;
            }
        }
        DialogClickListener listener = new DialogClickListener(this, 2);
        confirmShowing = true;
        if (amount > 0) {
            chosenAmount = amount;
            confirmPayload = pendingCode;
            String shown = parts[4];
            new AlertDialog.Builder(this)
                    .setMessage(String.format("Confirm using %s %s %s ?", creditName, shown, creditUnit))
                    .setPositiveButton(getString(R.string.yes), listener)
                    .setNegativeButton(getString(R.string.no), listener)
                    .setOnDismissListener(new CreditsDismissListener(this, 0))
                    .show();
        } else {
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(pad, pad, pad, 0);
            EditText amountInput = new EditText(this);
            amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            amountInput.setHint(creditUnit);
            TextView summary = new TextView(this);
            layout.addView(amountInput);
            layout.addView(summary);
            CreditAmountWatcher watcher = new CreditAmountWatcher(this, summary);
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(creditName)
                    .setView(layout)
                    .setPositiveButton(getString(R.string.yes), listener)
                    .setNegativeButton(getString(R.string.no), listener)
                    .setOnDismissListener(new CreditsDismissListener(this, 1))
                    .show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            watcher.confirmDialog = dialog;
            amountInput.addTextChangedListener(watcher);
        }
    }

    public void createProgress() {
        if (!isFinishing() && (progressDialog == null || !progressDialog.isShowing())) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
        }
    }

    public void dismisProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }

    @Override
    public void onPreExecute() {
        createProgress();
    }

    /**
     * The /v2_use_code reply ("UseCoupon"): on success the history reloads through the
     * "updatecredit" broadcast, which the credit list screens also take.
     */
    @Override
    public void onPostExecute(Object result) {
        dismisProgress();
        Bundle bundle = (Bundle) result;
        if (bundle == null || !"UseCoupon".equals(bundle.getString("task"))) return;
        String msg = bundle.getString("msg");
        if (bundle.getBoolean("status") && bundle.getInt("code") == 200) {
            AppUtils.sendAction(this, "updatecredit");
            AppUtils.showAlert(this, "Used credits successfully.");
        } else {
            AppUtils.showAlert(this, msg != null ? msg : getString(R.string.MSG_NETWORK_ERROR));
        }
    }

    @Override
    public void onAttatchAgain() {
    }

    @Override
    public void onCancelled() {
        dismisProgress();
    }

    @Override
    public void onProgressUpdate(Bundle progress) {
    }

    @Override
    public void onAllFinished() {
    }
}
