package com.synera.cards.client;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.databinding.ActivityBindPlasticBinding;
import com.synera.cards.client.providers.CardProvider;

import app.callback.CardTask;
import app.callback.TaskCallback;
import app.cards.AppUtils;
import app.core.ApiConfig;
import app.listeners.CommentTextWatcher;
import app.listeners.DialogClickListener;

/**
 * Links a plastic card number to a card, or unlinks the linked one: extras "card_id" and
 * optionally "code" (a number read from a QR code). The number is typed or scanned; CardTask kind 1
 * calls /v2_bind_plastic_card or /v2_unbind_plastic_card. Success updates the card's row and
 * returns RESULT_OK (request 2011 of the information page reloads it).
 */
public class BindPlasticActivity extends BaseAppActivity implements TaskCallback, View.OnClickListener {

    /** The server code of a task result that carries none. */
    public static final int NO_CODE = -1;

    public ActivityBindPlasticBinding binding;
    public EditText plasticInput;
    public Button bindButton;
    public boolean bound;
    public String cardId, boundCode;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBindPlasticBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        plasticInput = binding.plasticId;
        bindButton = binding.bindPlastic;

        cardId = getIntent().getStringExtra("card_id");
        String plainId = cardId.replace("OL", "");
        Cursor cursor = getContentResolver().query(CardProvider.cardsOnlineUri,
                new String[]{"plastic_code", "plastic_card_img"}, "_id = ? or _id = ?", new String[]{plainId, "OL" + plainId}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                boundCode = cursor.getString(0);
                if (cursor.getString(1) != null) {
                    Glide.with(this).load(ApiConfig.BASE_URL + cursor.getString(1)).into(binding.plasticImg);
                }
            }
            cursor.close();
        }
        bound = boundCode != null && !boundCode.isEmpty() && !boundCode.contentEquals("null");
        if (bound) {
            plasticInput.setText(boundCode);
            bindButton.setText("Unlink card");
        }
        String code = getIntent().getStringExtra("code");
        if (code != null) plasticInput.setText(code);

        bindButton.setEnabled(bound || plasticInput.length() > 0);
        plasticInput.addTextChangedListener(new CommentTextWatcher(this, 0));
        bindButton.setOnClickListener(this);
        binding.barcodeScan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.barcodeScan) {
            if (checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(this, QrScannerActivity.class), 121);
            } else {
                requestPermissions(new String[]{"android.permission.CAMERA"}, 1236);
            }
        } else if (bound && plasticInput.getText().toString().trim().contentEquals(boundCode)) {
            new AlertDialog.Builder(this)
                    .setMessage("Unlink this plastic card?")
                    .setPositiveButton(android.R.string.ok, new DialogClickListener(this, 0))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            submitBinding(true);
        }
    }

    /** Links (true) the typed number or unlinks (false) the linked one. */
    public void submitBinding(boolean isBind) {
        Bundle args = new Bundle();
        args.putString("card_id", cardId);
        args.putString("plastic", isBind ? plasticInput.getText().toString().trim() : boundCode);
        args.putBoolean("isbind", isBind);
        args.putBoolean("profile", false);
        new CardTask(this, this, 1).execute(args);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 121 && resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("result");
            if (result != null) plasticInput.setText(result.trim());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1236) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(this, QrScannerActivity.class), 121);
            } else {
                AppUtils.showCustomToast(this, "For qr scan please allow camera permission");
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog.show(this, "", getString(R.string.MSG_WAITING));
    }

    @Override
    public void onPostExecute(Object o) {
        if (progressDialog != null) progressDialog.dismiss();
        Bundle result = (Bundle) o;
        if (result == null) return;
        if (!result.getBoolean("status")) {
            AppUtils.showAlert(this, result.getString("msg"));
            return;
        }
        String plainId = cardId.replace("OL", "");
        ContentValues values = new ContentValues();
        values.put("plastic_code", result.getBoolean("isbind") ? result.getString("plastic") : null);
        getContentResolver().update(CardProvider.cardsOnlineUri, values, "_id = ? or _id = ?", new String[]{plainId, "OL" + plainId});
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onAttatchAgain() {
    }

    @Override
    public void onCancelled() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void onProgressUpdate(Bundle progress) {
    }

    @Override
    public void onAllFinished() {
    }
}
