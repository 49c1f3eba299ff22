package com.synera.cards.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.databinding.ActivityBookingJoinStatusBinding;
import com.synera.cards.client.databinding.ActivityBookingManagingBinding;
import com.synera.cards.client.databinding.DialogBookingDatePickerBinding;
import com.synera.cards.client.databinding.DialogBookingTimePickerBinding;
import com.synera.cards.client.models.ResultResponse;
import com.synera.cards.client.utils.BookingUtils;
import com.synera.cards.client.utils.DateGet;
import com.synera.cards.client.utils.ImageBackgroundDownloader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Books a slot (the slot row's join button, extras of BookingSlotAdapter.setIntentPut): a day among
 * the slot's weekdays in the coming BOOKING_DAYS days, a start time within its hours in steps of its
 * duration, contact and remark; create_appointment/, then the join status page. With
 * ARG_STATUS_EDIT_APPOINTMENT (from the appointment's detail, which adds ARG_APPOINTMENT_ID,
 * ARG_APPOINTMENT_START_TIME, ARG_PHONE, ARG_REMARK) it changes that appointment
 * (update_appointment/) and returns RESULT_OK.
 */
public class BookingManagingActivity extends BaseAppActivity {

    public static final int BOOKING_DAYS = 30;

    public ActivityBookingManagingBinding binding;
    public final DateGet dateGet = new DateGet();
    /** The calendar zone the booking dates are shown in (the device's, as DateGet's formatters). */
    public final TimeZone zone = TimeZone.getDefault();
    public boolean edit;
    public int duration;
    /** Bookable days (midnight, ms) and start times (minutes of the day). */
    public final ArrayList<Long> days = new ArrayList<>();
    public final ArrayList<Integer> starts = new ArrayList<>();
    public long day = -1;
    public int start = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBookingManagingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.include5.mToolbar);
        Intent intent = getIntent();
        String name = intent.getStringExtra(BookingUtils.ARG_ACTIVITY_NAME);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(name);
        }
        binding.tvActivityName.setText(name);
        new ImageBackgroundDownloader(this).loadDrawable(intent.getStringExtra(BookingUtils.ARG_FULL_PATH_IMAGE),
                binding.imgActivity, null, 0, 0);

        duration = Math.max(intent.getIntExtra(BookingUtils.ARG_DURATION, 0), 1);
        int open = minutes(intent.getStringExtra(BookingUtils.ARG_START_TIME));
        int close = minutes(intent.getStringExtra(BookingUtils.ARG_END_TIME));
        for (int m = open; m >= 0 && m + duration <= close; m += duration) starts.add(m);
        String weekdays = intent.getStringExtra(BookingUtils.ARG_ARRAY_INT_DAY);
        int[] weekDays = dateGet.getIntArrayDate(weekdays != null ? weekdays : "");
        Calendar c = Calendar.getInstance(zone);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < BOOKING_DAYS; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
            for (int d : weekDays) if (d == c.get(Calendar.DAY_OF_WEEK) - 1) days.add(c.getTimeInMillis());
        }

        edit = intent.getBooleanExtra(BookingUtils.ARG_STATUS_EDIT_APPOINTMENT, false);
        if (edit) {
            binding.etPhone.setText(intent.getStringExtra(BookingUtils.ARG_PHONE));
            binding.etRemark.setText(intent.getStringExtra(BookingUtils.ARG_REMARK));
            c.setTimeInMillis(intent.getLongExtra(BookingUtils.ARG_APPOINTMENT_START_TIME, 0) * 1000);
            start = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            day = c.getTimeInMillis();
            if (!days.contains(day)) days.add(0, day);
            binding.btDetailJoin.setText(android.R.string.ok);
        }
        showChoice();
        ((View) binding.tvDate.getParent()).setOnClickListener(v -> pickDay());
        ((View) binding.tvTime.getParent()).setOnClickListener(v -> pickTime());
        binding.btDetailJoin.setOnClickListener(v -> send());
    }

    /** "HH:mm" as minutes of the day, -1 when unreadable. */
    public static int minutes(String time) {
        try {
            String[] parts = time.split(":");
            return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public static String hhmm(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    public void showChoice() {
        binding.tvDate.setText(day < 0 ? "-" : dateGet.getFormatDate(DateGet.DATE_PATTERN_2, day));
        binding.tvTime.setText(start < 0 ? "-" : hhmm(start) + " - " + hhmm(start + duration));
    }

    public void pickDay() {
        if (days.isEmpty()) {
            showMessage("No days to book");
            return;
        }
        final DialogBookingDatePickerBinding picker = DialogBookingDatePickerBinding.inflate(getLayoutInflater());
        String[] labels = new String[days.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = dateGet.getFormatDate(DateGet.DATE_PATTERN_2, days.get(i));
        picker.pickerDay.setMinValue(0);
        picker.pickerDay.setMaxValue(labels.length - 1);
        picker.pickerDay.setDisplayedValues(labels);
        picker.pickerDay.setValue(Math.max(days.indexOf(day), 0));
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(picker.getRoot()).show();
        picker.btCancel.setOnClickListener(v -> dialog.dismiss());
        picker.btOK.setOnClickListener(v -> {
            day = days.get(picker.pickerDay.getValue());
            showChoice();
            dialog.dismiss();
        });
    }

    /** Hour, then the minutes that start a period within that hour. */
    public void pickTime() {
        if (starts.isEmpty()) {
            showMessage("No times to book");
            return;
        }
        final DialogBookingTimePickerBinding picker = DialogBookingTimePickerBinding.inflate(getLayoutInflater());
        final ArrayList<Integer> hours = new ArrayList<>();
        for (int m : starts) if (!hours.contains(m / 60)) hours.add(m / 60);
        String[] labels = new String[hours.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.format("%02d", hours.get(i));
        picker.pickerHour.setMinValue(0);
        picker.pickerHour.setMaxValue(labels.length - 1);
        picker.pickerHour.setDisplayedValues(labels);
        picker.pickerHour.setValue(Math.max(hours.indexOf(start / 60), 0));
        final ArrayList<Integer> minutes = new ArrayList<>();
        Runnable fillMinutes = () -> {
            minutes.clear();
            for (int m : starts) if (m / 60 == hours.get(picker.pickerHour.getValue())) minutes.add(m);
            String[] mins = new String[minutes.size()];
            for (int i = 0; i < mins.length; i++) mins[i] = String.format("%02d", minutes.get(i) % 60);
            picker.pickerMinute.setDisplayedValues(null);
            picker.pickerMinute.setMinValue(0);
            picker.pickerMinute.setMaxValue(mins.length - 1);
            picker.pickerMinute.setDisplayedValues(mins);
            picker.pickerMinute.setValue(Math.max(minutes.indexOf(start), 0));
        };
        fillMinutes.run();
        picker.pickerHour.setOnValueChangedListener((p, oldVal, newVal) -> fillMinutes.run());
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(picker.getRoot()).show();
        picker.btCancel.setOnClickListener(v -> dialog.dismiss());
        picker.btOK.setOnClickListener(v -> {
            start = minutes.get(picker.pickerMinute.getValue());
            showChoice();
            dialog.dismiss();
        });
    }

    public void send() {
        String contact = binding.etPhone.getText().toString().trim();
        if (day < 0 || start < 0 || contact.isEmpty()) {
            showMessage("Please choose a date and time and enter your phone number");
            return;
        }
        Calendar c = Calendar.getInstance(zone);
        c.setTimeInMillis(day);
        c.set(Calendar.HOUR_OF_DAY, start / 60);
        c.set(Calendar.MINUTE, start % 60);
        long startSec = c.getTimeInMillis() / 1000;
        Intent intent = getIntent();
        String cardId = String.valueOf(intent.getIntExtra(BookingUtils.ARG_CARD_ID, 0));
        String slotId = String.valueOf(intent.getIntExtra(BookingUtils.ARG_SLOT_ID, 0));
        String remark = binding.etRemark.getText().toString();
        String end = String.valueOf(startSec + duration * 60L);
        String token = BookingActivity.token(this);
        String uuid = BookingActivity.uuid(this);
        Call<ResultResponse> call = edit
                ? BookingActivity.createApi().updateAppointment(token, uuid, cardId, slotId, contact, remark,
                        String.valueOf(startSec), end, "user", intent.getStringExtra(BookingUtils.ARG_APPOINTMENT_ID))
                : BookingActivity.createApi().createAppointment(token, uuid, cardId, slotId, contact, remark,
                        String.valueOf(startSec), end, "user");
        binding.btDetailJoin.setEnabled(false);
        call.enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(@NonNull Call<ResultResponse> call, @NonNull Response<ResultResponse> response) {
                if (isFinishing()) return;
                binding.btDetailJoin.setEnabled(true);
                ResultResponse body = response.body();
                if (body == null || body.code != 200) {
                    showMessage(body != null ? body.msg : getString(R.string.MSG_NETWORK_ERROR));
                } else if (edit) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showJoined();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResultResponse> call, @NonNull Throwable t) {
                if (isFinishing()) return;
                binding.btDetailJoin.setEnabled(true);
                showMessage(getString(R.string.MSG_NETWORK_ERROR));
            }
        });
    }

    /** The join status page: the booking was sent. */
    public void showJoined() {
        ActivityBookingJoinStatusBinding status = ActivityBookingJoinStatusBinding.inflate(getLayoutInflater());
        setContentView(status.getRoot());
        setSupportActionBar(status.include6.mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getIntent().getStringExtra(BookingUtils.ARG_ACTIVITY_NAME));
        }
        status.btGotIt.setOnClickListener(v -> finish());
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
