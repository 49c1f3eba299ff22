package com.synera.cards.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.adapters.BookingSlotAdapter;
import com.synera.cards.client.databinding.ActivityBookingAppointmentDetailBinding;
import com.synera.cards.client.interfaces.ApiBookingInterface;
import com.synera.cards.client.models.BookingAppointmentResponse;
import com.synera.cards.client.models.BookingSlotResponse;
import com.synera.cards.client.models.ResultResponse;
import com.synera.cards.client.utils.BookingUtils;
import com.synera.cards.client.utils.DateGet;
import com.synera.cards.client.utils.ImageBackgroundDownloader;
import com.synera.cards.client.utils.Utils;

import kotlin.Pair;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * One appointment of the member (a tap in BookingActivity's list, started for request 10): the
 * appointment (get_appointment/) and its slot's picture (get_slot/). While it is upcoming ("active"
 * tab) and waiting or approved, the menu changes it (the booking form in edit mode, which calls
 * update_appointment/) or cancels it (cancel_appointment/); either sets RESULT_OK so the list reloads.
 */
public class BookingAppointmentDetailActivity extends BaseAppActivity {

    public static final int MENU_CHANGE = 1;
    public static final int MENU_CANCEL = 2;
    public static final int REQUEST_CHANGE = 1;

    public ActivityBookingAppointmentDetailBinding binding;
    public ApiBookingInterface api;
    public String cardId;
    public String appointmentId;
    public String filter;
    public BookingAppointmentResponse.DataModel appointment;
    public BookingSlotResponse.DataModel slot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBookingAppointmentDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.include3.mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.tab_booking);
        }
        cardId = getIntent().getStringExtra(BookingUtils.ARG_CARD_ID);
        appointmentId = getIntent().getStringExtra(BookingUtils.ARG_APPOINTMENT_ID);
        filter = getIntent().getStringExtra("ARG_FILTER");
        binding.etRemark.setEnabled(false);
        api = BookingActivity.createApi();
        load();
    }

    public void load() {
        api.getBookingAppointment(BookingActivity.token(this), BookingActivity.uuid(this), cardId, appointmentId)
                .enqueue(new Callback<BookingAppointmentResponse.ResponseOne>() {
                    @Override
                    public void onResponse(@NonNull Call<BookingAppointmentResponse.ResponseOne> call, @NonNull Response<BookingAppointmentResponse.ResponseOne> response) {
                        if (isFinishing()) return;
                        BookingAppointmentResponse.ResponseOne body = response.body();
                        if (body == null || !"200".equals(body.code) || body.getData() == null) {
                            showMessage(body != null ? body.msg : getString(R.string.MSG_NETWORK_ERROR));
                            return;
                        }
                        show(body.getData());
                    }

                    @Override
                    public void onFailure(@NonNull Call<BookingAppointmentResponse.ResponseOne> call, @NonNull Throwable t) {
                        if (!isFinishing()) showMessage(getString(R.string.MSG_NETWORK_ERROR));
                    }
                });
    }

    public void show(BookingAppointmentResponse.DataModel item) {
        appointment = item;
        DateGet dateGet = new DateGet();
        Pair<String, Integer> status = new BookingUtils().getFullTextStatusAndDrawableID(item.status);
        binding.tvActivityName.setText(new Utils().getTextDefault(item.getActivity_name(), "Undefined"));
        binding.tvStatus.setText(status.getFirst());
        if (status.getSecond() != -1) binding.imgvStatus.setImageResource(status.getSecond());
        binding.tvDate.setText(dateGet.getFormatDate(DateGet.DATE_PATTERN_2, item.getStart_time() * 1000));
        binding.tvTime.setText(dateGet.getStringTimeBetWeen(item.getStart_time(), item.getEnd_time()));
        binding.tvPhone.setText(item.contact);
        binding.etRemark.setText(item.remark);
        invalidateOptionsMenu();
        api.getBookingSlot(BookingActivity.token(this), BookingActivity.uuid(this), cardId, item.slot_id)
                .enqueue(new Callback<BookingSlotResponse.SlotOneResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BookingSlotResponse.SlotOneResponse> call, @NonNull Response<BookingSlotResponse.SlotOneResponse> response) {
                        BookingSlotResponse.SlotOneResponse body = response.body();
                        if (isFinishing() || body == null || !"200".equals(body.code) || body.getData() == null) return;
                        slot = body.getData();
                        new ImageBackgroundDownloader(BookingAppointmentDetailActivity.this).loadDrawable(
                                new Utils().getFullImagePath(BookingAppointmentDetailActivity.this, slot.image),
                                binding.imgActivity, null, 0, 0);
                        invalidateOptionsMenu();
                    }

                    @Override
                    public void onFailure(@NonNull Call<BookingSlotResponse.SlotOneResponse> call, @NonNull Throwable t) {
                    }
                });
    }

    /** Only an upcoming appointment that is waiting or approved can be changed or cancelled. */
    public boolean changeable() {
        return appointment != null && BookingActivity.FILTER_ACTIVE.equals(filter)
                && ("W".equals(appointment.status) || "A".equals(appointment.status));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (changeable()) {
            if (slot != null) menu.add(Menu.NONE, MENU_CHANGE, 0, "Change");
            menu.add(Menu.NONE, MENU_CANCEL, 1, R.string.cancel);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == MENU_CHANGE) {
            change();
            return true;
        } else if (item.getItemId() == MENU_CANCEL) {
            new AlertDialog.Builder(this)
                    .setMessage("Cancel this booking?")
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> cancel())
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The booking form for the appointment's slot, filled with the appointment, in edit mode. */
    public void change() {
        Intent intent = new Intent(this, BookingManagingActivity.class);
        new BookingSlotAdapter(new ArrayList<>(), this).setIntentPut(intent, slot);
        intent.putExtra(BookingUtils.ARG_STATUS_EDIT_APPOINTMENT, true);
        intent.putExtra(BookingUtils.ARG_APPOINTMENT_ID, appointmentId);
        intent.putExtra(BookingUtils.ARG_APPOINTMENT_START_TIME, appointment.getStart_time());
        intent.putExtra(BookingUtils.ARG_PHONE, appointment.contact);
        intent.putExtra(BookingUtils.ARG_REMARK, appointment.remark);
        startActivityForResult(intent, REQUEST_CHANGE);
    }

    public void cancel() {
        api.removeAppointment(BookingActivity.token(this), BookingActivity.uuid(this), cardId, appointmentId)
                .enqueue(new Callback<ResultResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ResultResponse> call, @NonNull Response<ResultResponse> response) {
                        if (isFinishing()) return;
                        ResultResponse body = response.body();
                        if (body == null || body.code != 200) {
                            showMessage(body != null ? body.msg : getString(R.string.MSG_NETWORK_ERROR));
                            return;
                        }
                        setResult(RESULT_OK);
                        load();
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResultResponse> call, @NonNull Throwable t) {
                        if (!isFinishing()) showMessage(getString(R.string.MSG_NETWORK_ERROR));
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHANGE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            load();
        }
    }
}
