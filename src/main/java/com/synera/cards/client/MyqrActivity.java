package com.synera.cards.client;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.synera.cards.akiyoshi.R;

import app.cards.CardRepository;

import app.core.AccountUtils;

public class MyqrActivity extends BaseAppActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_myqr);
        Bitmap qrBitmap;
        // Pads the first user id to 8 digits, e.g. 42 becomes "Referrer: 00000042".
        String ref = String.format("Referrer: %08d", Long.parseLong(AccountUtils.getAccountUids(this)[0]));
        ((TextView) findViewById(R.id.refererer)).setText(ref);
        // The QR code text is "un:<user id>:<device uuid>", drawn at size 200.
        qrBitmap = AccountUtils.createQrBitmap(200, "un:"+AccountUtils.getAccountUids(this)[0]+":"+ CardRepository.getDeviceUuid(this));
        ((ImageView) findViewById(R.id.qr_image)).setImageBitmap(qrBitmap);
    }

}
