package com.synera.cards.client;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.santalu.widget.MaskEditText;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.models.Rewards;
import com.synera.cards.client.providers.CardProvider;

import app.cards.AppUtils;
import app.cards.CardRepository;
import app.cards.ui.ItemsTinyAdapter;
import app.cards.ui.RewardFilterAdapter;
import app.core.ApiConfig;
import app.listeners.CommentTextWatcher;
import app.listeners.DigitGroupWatcher;
import app.listeners.RewardLoaderCallbacks;
import app.listeners.SpinnerItemSelectedListener;
import app.loader.RewardsLoader;

import java.util.ArrayList;

/**
 * The rewards of a card ("item_id") for its point balance ("item_point"): all of them or only
 * those the balance covers (the filter spinner), loaded from /v2_get_rewards (RewardsLoader).
 * Redeeming one (RewardUseClickListener) confirms it and runs /v2_use_point_product as loader 3
 * (RewardLoaderCallbacks); rewards that need the member's ID ask for it in the identity dialog
 * (dialogView). The receipt is saved to the gallery.
 */
public class RewardActivity extends BaseAppActivity implements LoaderManager.LoaderCallbacks<Object>, View.OnClickListener {

    public static final int REWARDS_LOADER = 1;

    public String cardId;
    public int itemPoint;
    public ItemsTinyAdapter rewardAdapter;
    public RewardLoaderCallbacks pendingListener;

    public ListView listView;
    public Spinner filterSpinner;
    public TextView emptyView;
    public View reloadLayout;
    public TextView reloadMessage;
    public Button reloadButton;
    public ProgressBar reloadProgress;

    public Dialog progressDialog;
    public AlertDialog alertDialog;
    public AlertDialog confirmDialog;
    /** The identity form for rewards that need it: Thai ID and the card's first and last digits. */
    public View dialogView;
    public MaskEditText thaiIdField;
    public EditText creditFirst, creditSecond, creditThird;
    public ImageView creditPassIcon;

    public Bitmap receiptBitmap;
    /** A receipt waiting for the storage permission (request 1247). */
    public View receiptView;
    public String transactionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardId = getIntent().getStringExtra("item_id");
        itemPoint = getIntent().getIntExtra("item_point", 0);

        LayoutInflater inflater = getLayoutInflater();
        LinearLayout content = new LinearLayout(this);
        content.setId(R.id.content);
        content.setOrientation(LinearLayout.VERTICAL);
        filterSpinner = new Spinner(this);
        filterSpinner.setAdapter(new RewardFilterAdapter(this));
        filterSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this, 2));
        content.addView(filterSpinner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        reloadLayout = inflater.inflate(R.layout.reload_showing, content, false);
        reloadMessage = reloadLayout.findViewById(R.id.reload_msg);
        reloadButton = reloadLayout.findViewById(R.id.reload_reconnect);
        reloadProgress = reloadLayout.findViewById(R.id.reload_progress);
        reloadButton.setOnClickListener(this);
        content.addView(reloadLayout);
        emptyView = new TextView(this);
        emptyView.setText("No rewards yet");
        emptyView.setGravity(android.view.Gravity.CENTER);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        emptyView.setPadding(pad, pad, pad, pad);
        content.addView(emptyView);
        listView = new ListView(this);
        content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(content);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(AppUtils.getCardName(this, cardId));
            actionBar.setSubtitle(itemPoint + getString(R.string.points));
        }

        dialogView = inflater.inflate(R.layout.dialog_code, null);
        thaiIdField = dialogView.findViewById(R.id.thaiid);
        creditFirst = dialogView.findViewById(R.id.credit_first);
        creditSecond = dialogView.findViewById(R.id.credit_second);
        creditThird = dialogView.findViewById(R.id.credit_third);
        creditPassIcon = dialogView.findViewById(R.id.ic_credit_pass);
        creditPassIcon.setVisibility(View.INVISIBLE);
        thaiIdField.addTextChangedListener(new CommentTextWatcher(thaiIdField, 4));
        creditSecond.addTextChangedListener(new DigitGroupWatcher(creditSecond, 2, false, creditFirst, creditSecond, creditThird, creditPassIcon));
        creditFirst.addTextChangedListener(new DigitGroupWatcher(creditFirst, 4, true, creditFirst, creditSecond, creditThird, creditPassIcon));
        creditThird.addTextChangedListener(new DigitGroupWatcher(creditThird, 4, false, creditFirst, creditSecond, creditThird, creditPassIcon));

        showLoading();
        getSupportLoaderManager().initLoader(REWARDS_LOADER, null, this);
    }

    @Override
    public void onDestroy() {
        dismissDialog(progressDialog);
        dismissDialog(alertDialog);
        dismissDialog(confirmDialog);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The reconnect button. */
    @Override
    public void onClick(View view) {
        showLoading();
        getSupportLoaderManager().restartLoader(REWARDS_LOADER, null, this);
    }

    @NonNull
    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        RewardsLoader loader = new RewardsLoader(this);
        loader.api = new CardRepository(this, ApiConfig.baseUrl);
        loader.cardId = cardId;
        return loader;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadFinished(@NonNull Loader<Object> loader, Object data) {
        if (data == null) {
            showReload(getString(R.string.MSG_NETWORK_ERROR));
            return;
        }
        rewardAdapter = new ItemsTinyAdapter(this, (ArrayList<Rewards>) data, this, true, itemPoint);
        rewardAdapter.filtered = filterSpinner.getSelectedItemPosition() > 0;
        listView.setAdapter(rewardAdapter);
        if (rewardAdapter.getCount() == 0) {
            showEmptyState();
        } else {
            showList();
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Object> loader) {
    }

    public void showLoading() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.VISIBLE);
        reloadProgress.setVisibility(View.VISIBLE);
        reloadMessage.setVisibility(View.GONE);
        reloadButton.setVisibility(View.GONE);
    }

    public void showReload(String message) {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.VISIBLE);
        reloadProgress.setVisibility(View.GONE);
        reloadMessage.setVisibility(View.VISIBLE);
        reloadMessage.setText(message);
        reloadButton.setVisibility(View.VISIBLE);
    }

    public void showList() {
        reloadLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    public void showEmptyState() {
        reloadLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    public void createProgress() {
        if (!isFinishing() && (progressDialog == null || !progressDialog.isShowing())) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
        }
    }

    public void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /** The card's thumbnail (for the receipt): its thumb path, screen density, update stamp and level. */
    public static String buildThumbnailUrl(RewardActivity activity) {
        Cursor cursor = activity.getContentResolver().query(CardProvider.cardsUri,
                new String[]{"level_id", "thumb_id", "img_update"}, "card_id like ?", new String[]{activity.cardId}, null);
        if (cursor == null) return null;
        String url = null;
        if (cursor.moveToFirst()) {
            String levelId = cursor.getString(0);
            int density = (int) activity.getResources().getDisplayMetrics().density;
            url = ApiConfig.baseUrl + cursor.getString(1) + "/" + density + "/" + cursor.getString(2);
            if (levelId != null && !levelId.isEmpty() && !levelId.contentEquals("0")) {
                url = url + "?level=" + levelId;
            }
        }
        cursor.close();
        return url;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1247 && receiptView != null) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppUtils.captureViewToGallery(this, findViewById(R.id.content), receiptView, getString(R.string.savereceipt), cardId,
                        "Saved an image for transaction " + transactionId + "(used points)");
            }
            receiptView = null;
        }
    }
}
