package com.synera.cards.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.adapters.BookingActivityAdapter;
import com.synera.cards.client.adapters.BookingSlotAdapter;
import com.synera.cards.client.databinding.ActivityBookingBinding;
import com.synera.cards.client.interfaces.ApiBookingInterface;
import com.synera.cards.client.models.BookingActivityResponse;
import com.synera.cards.client.models.BookingAppointmentResponse;
import com.synera.cards.client.models.BookingSlotResponse;

import app.cards.CardRepository;
import app.core.ApiConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A card's booking ("card_id", title "custom_name"): the member's appointments, upcoming and past
 * (the two tabs, the "filter" of get_appointments/), paged as the list scrolls; a tapped one opens
 * its detail (request 10, the list reloads after). The add button books a new one: the card's
 * activities (get_activities/), then the chosen activity's slots (get_slots/).
 */
public class BookingActivity extends BaseAppActivity {

    public static final int REQUEST_APPOINTMENT = 10;
    public static final String FILTER_ACTIVE = "active";
    public static final String FILTER_INACTIVE = "inactive";

    public ActivityBookingBinding binding;
    public ApiBookingInterface api;
    public String cardId;
    public String filter = FILTER_ACTIVE;
    public final ArrayList<BookingActivityAdapter.Booking> appointments = new ArrayList<>();
    public BookingActivityAdapter adapter;
    public boolean loading = false;
    public boolean hasMore = false;
    /** Counts the list loads, so a reply for an earlier tab is dropped. */
    public int generation = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBookingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.include.mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            String title = getIntent().getStringExtra("custom_name");
            if (title != null && !title.isEmpty()) actionBar.setTitle(title);
            else actionBar.setTitle(R.string.tab_booking);
        }
        cardId = getIntent().getStringExtra("card_id");

        api = createApi();

        adapter = new BookingActivityAdapter(appointments);
        binding.rvAppointment.setLayoutManager(new LinearLayoutManager(this));
        binding.rvAppointment.setAdapter(adapter);
        binding.rvAppointment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (hasMore && !loading && !recyclerView.canScrollVertically(1)) loadAppointments(false);
            }
        });
        binding.bookingTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                filter = tab.getPosition() == 0 ? FILTER_ACTIVE : FILTER_INACTIVE;
                loadAppointments(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        binding.btAddActivity.setOnClickListener(v -> chooseActivity());
        loadAppointments(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_APPOINTMENT) loadAppointments(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public String token() {
        return token(this);
    }

    public String uuid() {
        return uuid(this);
    }

    /** The booking API on the backend's base URL; the booking screens share it. */
    public static ApiBookingInterface createApi() {
        String baseUrl = ApiConfig.baseUrl.endsWith("/") ? ApiConfig.baseUrl : ApiConfig.baseUrl + "/";
        // the replies change the screens, so they come back on the main thread (whatever platform Retrofit detects)
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder().baseUrl(baseUrl)
                .callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiBookingInterface.class);
    }

    public static String token(Context context) {
        String token = CardRepository.getToken(context);
        return token != null ? token : "";
    }

    public static String uuid(Context context) {
        return CardRepository.getDeviceUuid(context);
    }

    /** The first page of the current tab, or (reset false) the next page. */
    public void loadAppointments(final boolean reset) {
        final int run = reset ? ++generation : generation;
        if (reset) {
            appointments.clear();
            adapter.notifyDataSetChanged();
            hasMore = false;
        }
        loading = true;
        showWarning(getString(R.string.loading));
        final String currentFilter = filter;
        api.getBookingAppointments(token(), uuid(), cardId, "", currentFilter, String.valueOf(appointments.size()))
                .enqueue(new Callback<BookingAppointmentResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BookingAppointmentResponse> call, @NonNull Response<BookingAppointmentResponse> response) {
                        if (run != generation || isFinishing()) return;
                        loading = false;
                        BookingAppointmentResponse body = response.body();
                        if (body == null || !"200".equals(body.code)) {
                            showWarning(body != null ? body.msg : getString(R.string.MSG_NETWORK_ERROR));
                            return;
                        }
                        int start = appointments.size();
                        if (body.getData() != null) {
                            for (BookingAppointmentResponse.DataModel item : body.getData()) {
                                appointments.add(new BookingActivityAdapter.Booking(BookingActivity.this, item, cardId, currentFilter));
                            }
                        }
                        adapter.notifyItemRangeInserted(start, appointments.size() - start);
                        BookingSlotResponse.PagingModel paging = body.getPaging();
                        hasMore = body.getData() != null && !body.getData().isEmpty()
                                && paging != null && paging.next != null && !paging.next.isEmpty();
                        showWarning(appointments.isEmpty() ? "No appointments" : null);
                    }

                    @Override
                    public void onFailure(@NonNull Call<BookingAppointmentResponse> call, @NonNull Throwable t) {
                        if (run != generation || isFinishing()) return;
                        loading = false;
                        showWarning(getString(R.string.MSG_NETWORK_ERROR));
                    }
                });
    }

    public void showWarning(String text) {
        if (text == null) {
            binding.tvWarnStatus.setVisibility(View.GONE);
        } else {
            binding.tvWarnStatus.setText(text);
            binding.tvWarnStatus.setVisibility(View.VISIBLE);
        }
    }

    /** The activities of the card to book; one is chosen from a list. */
    public void chooseActivity() {
        api.getBookingActivity(token(), uuid(), cardId, "0").enqueue(new Callback<BookingActivityResponse>() {
            @Override
            public void onResponse(@NonNull Call<BookingActivityResponse> call, @NonNull Response<BookingActivityResponse> response) {
                if (isFinishing()) return;
                BookingActivityResponse body = response.body();
                if (body == null || !"200".equals(body.code) || body.getData() == null) {
                    showMessage(body != null ? body.msg : getString(R.string.MSG_NETWORK_ERROR));
                    return;
                }
                final List<BookingActivityResponse.DataModel> items = body.getData();
                if (items.isEmpty()) {
                    showMessage("Nothing to book yet");
                    return;
                }
                String[] names = new String[items.size()];
                for (int i = 0; i < names.length; i++) names[i] = items.get(i).activity_name;
                new AlertDialog.Builder(BookingActivity.this)
                        .setTitle(R.string.tab_booking)
                        .setItems(names, (dialog, which) -> chooseSlot(items.get(which)))
                        .show();
            }

            @Override
            public void onFailure(@NonNull Call<BookingActivityResponse> call, @NonNull Throwable t) {
                if (!isFinishing()) showMessage(getString(R.string.MSG_NETWORK_ERROR));
            }
        });
    }

    /** The slots of one activity; each row opens its detail or the booking form. */
    public void chooseSlot(final BookingActivityResponse.DataModel activity) {
        api.getBookingSlots(token(), uuid(), cardId, activity.activity_id, "0").enqueue(new Callback<BookingSlotResponse>() {
            @Override
            public void onResponse(@NonNull Call<BookingSlotResponse> call, @NonNull Response<BookingSlotResponse> response) {
                if (isFinishing()) return;
                BookingSlotResponse body = response.body();
                if (body == null || !"200".equals(body.code) || body.getData() == null) {
                    showMessage(body != null ? body.msg : getString(R.string.MSG_NETWORK_ERROR));
                    return;
                }
                RecyclerView slots = new RecyclerView(BookingActivity.this);
                slots.setLayoutManager(new LinearLayoutManager(BookingActivity.this));
                slots.setAdapter(new BookingSlotAdapter(body.getData(), BookingActivity.this));
                new AlertDialog.Builder(BookingActivity.this)
                        .setTitle(activity.activity_name)
                        .setView(slots)
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }

            @Override
            public void onFailure(@NonNull Call<BookingSlotResponse> call, @NonNull Throwable t) {
                if (!isFinishing()) showMessage(getString(R.string.MSG_NETWORK_ERROR));
            }
        });
    }
}
