package com.synera.cards.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.synera.cards.client.databinding.ActivityBookingDetailBinding;
import com.synera.cards.client.models.BookingSlotResponse;
import com.synera.cards.client.utils.BookingUtils;
import com.synera.cards.client.utils.ImageBackgroundDownloader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One booking slot (the slot row's detail button, extras of BookingSlotAdapter.setIntentPut): its
 * activity, picture, hours and days at once, then its description and staff from get_slot/. The
 * join button opens the booking form with the same extras.
 */
public class BookingDetailActivity extends BaseAppActivity {

    public ActivityBookingDetailBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBookingDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.include4.mToolbar);
        Intent intent = getIntent();
        String name = intent.getStringExtra(BookingUtils.ARG_ACTIVITY_NAME);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(name);
        }
        binding.tvSlotActivityName.setText(name);
        new ImageBackgroundDownloader(this).loadDrawable(intent.getStringExtra(BookingUtils.ARG_FULL_PATH_IMAGE),
                binding.imgActivity, null, 0, 0);
        showSlot(null);
        binding.btDetailJoin.setOnClickListener(v -> {
            Intent join = new Intent(this, BookingManagingActivity.class);
            join.putExtras(getIntent());
            startActivity(join);
        });

        BookingActivity.createApi().getBookingSlot(BookingActivity.token(this), BookingActivity.uuid(this),
                String.valueOf(intent.getIntExtra(BookingUtils.ARG_CARD_ID, 0)),
                String.valueOf(intent.getIntExtra(BookingUtils.ARG_SLOT_ID, 0)))
                .enqueue(new Callback<BookingSlotResponse.SlotOneResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BookingSlotResponse.SlotOneResponse> call, @NonNull Response<BookingSlotResponse.SlotOneResponse> response) {
                        BookingSlotResponse.SlotOneResponse body = response.body();
                        if (!isFinishing() && body != null && "200".equals(body.code)) showSlot(body.getData());
                    }

                    @Override
                    public void onFailure(@NonNull Call<BookingSlotResponse.SlotOneResponse> call, @NonNull Throwable t) {
                        if (!isFinishing()) showMessage(getString(com.synera.cards.akiyoshi.R.string.MSG_NETWORK_ERROR));
                    }
                });
    }

    /** The slot's days, hours and length from the extras, with description and staff once loaded. */
    public void showSlot(BookingSlotResponse.DataModel slot) {
        Intent intent = getIntent();
        StringBuilder text = new StringBuilder();
        if (slot != null && !slot.description.isEmpty()) text.append(slot.description).append("\n\n");
        if (slot != null && !slot.staff_name.isEmpty()) text.append("Staff: ").append(slot.staff_name).append('\n');
        text.append("Days: ").append(intent.getStringExtra(BookingUtils.ARG_ARRAY_INT_DAY)).append('\n')
                .append("Hours: ").append(intent.getStringExtra(BookingUtils.ARG_START_TIME)).append(" - ")
                .append(intent.getStringExtra(BookingUtils.ARG_END_TIME)).append('\n')
                .append("Duration: ").append(intent.getIntExtra(BookingUtils.ARG_DURATION, 0)).append(" min");
        binding.tvSlotDetail.setText(text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
