/*
 * Shows a card's point balance and history, and redeems points from scanned QR codes. Loader 1
 * loads the history; the filter menu restarts it with "G", "U" or no filter. onLoadFinished
 * updates the labels and list, and sets currentPoint, the balance that the QR checks in
 * handleQrCode and onActivityResult compare against. QR text given by the host activity or the
 * arguments is held in qrPending and pendingQrParam until the first successful load, so it is
 * checked against a loaded balance. A confirmed redemption ends in showUseResultDialog, which
 * shows the result and saves a receipt image, first asking for storage permission (request 1247)
 * if needed.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.res.ResourcesCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.AccountUtils;
import app.cards.AppUtils;
import app.cards.ui.PointHistoryAdapter;
import app.callback.CardTask;
import app.callback.TaskCallback;
import points.PointHistoryResult;
import app.interfaces.CardInfoListener;
import app.listeners.CommentTextWatcher;
import app.listeners.DigitGroupWatcher;
import app.listeners.DismissClickListener;
import app.loader.PointHistoryLoader;
import app.util.BundleFactory;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.CardHomeActivity;
import com.synera.cards.client.QrScannerActivity;
import com.synera.cards.client.newhome.PointList;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.view.MyRecyclerView;
import com.santalu.widget.MaskEditText;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * A fragment displaying point information.
 */
public class PointFragment extends BaseFragment implements LoaderManager.LoaderCallbacks, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Always the host activity; onAttach throws a ClassCastException when the host does not
     * implement CardInfoListener.
     */
    public CardInfoListener cardInfoListener;

    public MyRecyclerView historyList;
    public PointHistoryAdapter historyAdapter;

    public TextView pointText, labelText, noHistoryText;

    public SwipeRefreshLayout swipeRefresh;
    public TextView useButton, getPointButton, rewardButton;

    /**
     * The three credit inputs, the ID input and the pass icon belong to codeDialogView, not to the
     * fragment's root layout.
     */
    public EditText creditFirstInput;
    public EditText creditSecondInput;
    public EditText creditThirdInput;
    public MaskEditText thaiIdInput;
    public ImageView creditPassIcon;

    public View codeDialogView;

    public PopupMenu filterMenu;
    public AlertDialog confirmDialog = null;

    /**
     * Becomes true on the first successful load and is never reset in this class.
     */
    public boolean hasLoaded = false;
    /**
     * In onActivityResult, decides whether a scanned serial is sent straight to a CardTask (true)
     * or first shown in a confirmation dialog (false).
     */
    public boolean useMode = false;

    /**
     * Set when QR text arrives before the balance is known; onLoadFinished clears it and handles
     * pendingQrParam once a load succeeds.
     */
    public boolean qrPending = false;
    public String pendingQrParam = null;

    /**
     * Balance from the latest successful unfiltered load; 0 until then, so QR checks before that
     * compare against zero.
     */
    public int currentPoint;
    public View reloadLayout;

    /**
     * Compared as "OL" plus a numeric id in the QR checks, for example "OL17".
     */
    public String cardId;

    public AlertDialog dialog;

    public Activity hostActivity;
    public View rootView;
    /**
     * Kept only while a storage permission request (1247) is pending, so
     * onRequestPermissionsResult can save the same receipt.
     */
    public View receiptView;
    public Bitmap receiptBitmap;
    public String receiptCode;
    public IdentityDialog pendingUse;

    /**
     * Set only when the host is a PointList; otherwise stays null.
     */
    public PointList pointListActivity = null;
    public String qrParam = null;

    public String filter = null;        // Filter values: null = all, "G" = points gained, "U" = points used
    /**
     * Taken from the "tid" entry of the pending point bundle when onCreateView shows the
     * confirmation dialog.
     */
    public String transactionId;

    public PointFragment() {
    }

    public static PointFragment newInstance(String cardId, String qrParam) {
        // The card id and QR text are stored as arguments and read back in onCreateView.
        PointFragment fragment = new PointFragment();


        // Bundle the arguments ready for passing.
        Bundle args = new Bundle();
        args.putString("card_id", cardId);
        args.putString("qrparam", qrParam);

        // Add the bundled arguments to the Bundle associated with the fragment.
        fragment.setArguments(args);

        // Return to the caller with the newly created Fragment object.
        return fragment;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        hostActivity = activity;

        try {
            // The cast is checked here so a host without CardInfoListener fails at attach time
            // rather than on first use.
            cardInfoListener = (CardInfoListener) activity;
        } catch (ClassCastException cause) {
            throw new ClassCastException(activity.toString() + " must implements CardInformationInterface");
        }
        if (activity instanceof PointList) pointListActivity = (PointList) activity;
        // The host must also be a CardHomeActivity; a non-null qrArg becomes the pending QR text
        // for the first successful load.
        String qrParam = ((CardHomeActivity)activity).qrArg;
        pendingQrParam = qrParam ;
        if (qrParam != null) {

            Log.d("mymy qr", qrParam);
            qrPending = true;
        }else {
            Log.d("mymy qr", "null");
        }
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mpoint, container, false);
        // Inflated without a parent so the view can later be placed in a dialog.
        codeDialogView = inflater.inflate(R.layout.dialog_code, null);
        thaiIdInput = codeDialogView.findViewById(R.id.thaiid);

        creditFirstInput = codeDialogView.findViewById(R.id.credit_first);
        creditSecondInput = codeDialogView.findViewById(R.id.credit_second);
        creditThirdInput = codeDialogView.findViewById(R.id.credit_third);

        thaiIdInput.addTextChangedListener(new CommentTextWatcher(thaiIdInput, 4));
        creditPassIcon = (ImageView) codeDialogView.findViewById(R.id.ic_credit_pass);
        creditPassIcon.setVisibility(View.INVISIBLE);


        // Each watcher gets all three credit fields and the pass icon, which starts invisible; the
        // group lengths are 4, 2 and 4, and only the first field's watcher is given true.
        creditSecondInput.addTextChangedListener(new DigitGroupWatcher(creditSecondInput,2,false,creditFirstInput, creditSecondInput, creditThirdInput, creditPassIcon));
        creditFirstInput.addTextChangedListener(new DigitGroupWatcher(creditFirstInput,4,true,creditFirstInput, creditSecondInput, creditThirdInput, creditPassIcon));
        creditThirdInput.addTextChangedListener(new DigitGroupWatcher(creditThirdInput,4,false,creditFirstInput, creditSecondInput, creditThirdInput, creditPassIcon));


        this.rootView = rootView;


        ImageButton filterButton = (ImageButton) rootView.findViewById(R.id.filter);
        noHistoryText = (TextView) rootView.findViewById(R.id.nohistory);
        filterMenu = new PopupMenu(hostActivity, filterButton);
        filterMenu.getMenuInflater().inflate(R.menu.filter_points, filterMenu.getMenu());
        filterMenu.setOnMenuItemClickListener(new PointsMenuListener(this));
        filterButton.setOnClickListener(new ActionClickListener(this, 3));
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.accent));
        swipeRefresh.setColorSchemeResources(R.color.accent, R.color.accent, R.color.accent,
                android.R.color.white);
        swipeRefresh.setOnRefreshListener(this);

        // Obtain the data id from fragment arguments
        cardId = getArguments().getString("card_id");
        qrParam = getArguments().getString("qrparam");

        reloadLayout = rootView.findViewById(R.id.reload_layout);
        pointText = (TextView) rootView.findViewById(R.id.point_point);
        labelText = (TextView) rootView.findViewById(R.id.point_label);
        pointText.setOnClickListener(new ActionClickListener(this, 4));
        historyList = (MyRecyclerView) rootView.findViewById(R.id.point_history);
        // initLoader can call onCreateLoader at once, which writes to labelText, so labelText is
        // looked up before this line.
        getLoaderManager().initLoader(1, null, this);
        BaseBundle pendingPoint = cardInfoListener.getPointBundle();
        historyList.setNestedScrollingEnabled(true);
        useButton = (TextView) rootView.findViewById(R.id.point_use_buttonn);

        rewardButton = (TextView) rootView.findViewById(R.id.point_get_rewardn);
        Drawable rewardDrawable = AppCompatResources.getDrawable(hostActivity, R.drawable.ic_reward_point);
        rewardButton.setCompoundDrawablesWithIntrinsicBounds(rewardDrawable, null, null, null);

        // The reward button stays disabled until onLoadFinished sees a successful load.
        rewardButton.setEnabled(false);
        rewardButton.setOnClickListener(new ActionClickListener(this, 5));

        getPointButton = (TextView) rootView.findViewById(R.id.point_get_buttonn);
        Drawable earnDrawable = AppCompatResources.getDrawable(hostActivity, R.drawable.ic_add_point);
        getPointButton.setCompoundDrawablesWithIntrinsicBounds(earnDrawable, null, null, null);
        Drawable useDrawable = AppCompatResources.getDrawable(hostActivity, R.drawable.ic_use_point);
        useButton.setCompoundDrawablesWithIntrinsicBounds(useDrawable, null, null, null);

        useButton.setOnClickListener(new ActionClickListener(this, 0));
        getPointButton.setOnClickListener(new ActionClickListener(this, 1));
        Log.d("mymy try to use point", pointText +";");

        // A point bundle from the host opens a confirmation dialog that cannot be cancelled; its
        // buttons go to ConfirmPointYesListener and ConfirmPointNoListener.
        if (pendingPoint != null) {
            int point = pendingPoint.getInt("point");
            String remark = pendingPoint.getString("remark");
            String tid = pendingPoint.getString("tid");
            Log.d("mymy try to use point show", point +";");
            transactionId = tid;
            String message =  hostActivity.getString(R.string.confirm_use_point_alert, point, remark);
            confirmDialog = new AlertDialog.Builder(hostActivity)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(getString(android.R.string.yes), new ConfirmPointYesListener(this))
                    .setNegativeButton(getString(android.R.string.no), new ConfirmPointNoListener(this))
                    .show();
        }
        return rootView;
    }

    public final void restartPointLoader() {
        // Does nothing until onCreateView has read cardId; a set filter goes to onCreateLoader as
        // the "filter" argument, and no filter means null arguments.
        if (cardId != null) {
            LoaderManager loaderManager = getLoaderManager();

            if (filter == null) {
                loaderManager.restartLoader(1, null, this);
            } else {
                Bundle args = new Bundle();
                args.putString("filter", filter);
                loaderManager.restartLoader(1, args, this);
            }
        }
    }

    public final void handleQrCode(String qr) {
        if((qr.length() > 9)&&("ldcd://UP".equalsIgnoreCase(qr.substring(0, 9)))) {
            Log.d("mymy qr scaning check3 member", "yoyo");
            String param = qr.substring(10);
            String fields[] = param.split(":");
            // The first character of the id field is dropped, and parsing the rest as an int
            // removes leading zeros, so "C017" becomes "17" and must match a cardId of "OL17".
            String card_id = String.valueOf(Integer.valueOf(fields[0].substring(1)));
            String code = fields[1];
            String remark = fields[3];
            String requestedRemark = cardInfoListener.getRemark();
            String description = fields[3];
            Log.d("mymy qr scaning check4 remark", requestedRemark +";"+description + ";"+ card_id+";"+cardId);
            // At least four fields and numeric id and point fields are required; otherwise the
            // array access or Integer.valueOf throws.
            int point = Integer.valueOf(fields[2]);
            if (point <= currentPoint) {
                if (cardId.contentEquals("OL" + card_id)) {
                    // The remark fills both the description and the name parameter, and the
                    // listener's remark goes in as the detail.
                    showConfirmUseDialog(point, code, card_id, description, remark, requestedRemark);
                } else AppUtils.showAlert(this.getActivity(), "Wrong Card");
            } else {
                String msg =  hostActivity.getString(R.string.not_enough_point);
                AppUtils.showAlert(this.getActivity(), msg);
            }
        } else {
            AppUtils.showAlert(hostActivity, "Wrong QR");
        }
    }

    public final void showConfirmUseDialog(int point, String code, String card_id, String description, String name, String detail) {
        Log.d("mymy try to use point show", point +";");
        // pendingUse holds the redemption details for PointsDialogListener to use when the user
        // confirms.
        pendingUse = new IdentityDialog(this,point,code,card_id,this.getContext(),name,detail,description );
        String message =  hostActivity.getString(R.string.confirm_use_point_alert, point, description);
        confirmDialog = new AlertDialog.Builder(hostActivity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(android.R.string.yes), new PointsDialogListener(this))
                .setNegativeButton(getString(android.R.string.no), new DismissClickListener(9))
                .show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("mymy qr scaning check", requestCode + ";" + resultCode);



        if(data != null) {

            // The "code" extra is checked first; "result" is used only when "code" is null or
            // empty.
            Bundle bundle = data.getExtras();
            String serial = null;
            String result = null;
            if(bundle != null) {
                result = bundle.getString("result");
                serial = bundle.getString("code");
            }
            if (serial != null && !serial.isEmpty()) {

                String fields[] = serial.split(":");
                String remark = "";
                // The sixth colon-separated field, when there are more than five, becomes the
                // remark; otherwise it stays empty.
                if (fields != null && fields.length > 5) {
                    remark = fields[5];
                }
                if (useMode) {
                    // The host activity must be a TaskCallback; the task gets the whole serial and
                    // the card id.
                    CardTask fetchTask = new CardTask(getActivity(), (TaskCallback) getActivity(), 4);
                    Bundle args = BundleFactory.bundleOf("serial", serial);
                    args.putString("cardId", cardId);
                    fetchTask.execute(args);
                } else {
                    Log.d("mymy qr scaning check3 member", "yoyo");
                    // Example: cardId "OL17" gives card_id "17"; an id without the prefix is kept
                    // as it is.
                    String card_id = cardId.startsWith("OL") ? cardId.substring(2) : cardId;
                    String description = "Code";
                    Log.d("mymy qr scaning check4 remark", description + ";" + card_id + ";" + cardId);
                    int point = -1;
                    // With point fixed at -1 this passes for any balance of -1 or more, including
                    // the 0 held before the first load.
                    if (point <= currentPoint) {
                        // card_id is cardId without its "OL" prefix, so this check passes when
                        // cardId starts with "OL".
                        if (cardId.contentEquals("OL" + card_id)) {
                            // The card's name is read from the provider, and stays empty when no
                            // row matches.
                            Cursor cursor = this.getActivity().getContentResolver().query(CardProvider.CardsUri, new String[]{"name"}, " card_id like ? ", new String[]{cardId}, null);
                            String cardName = "";
                            if (cursor != null && cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                cardName = cursor.getString(0);
                            }
                            if (cursor != null) cursor.close();

                            // The whole serial is passed as the code, with the fixed description
                            // "Code".
                            showConfirmUseDialog(point, serial, card_id, description, remark, cardName);

                        } else AppUtils.showAlert(this.getActivity(), "Wrong Card");
                    } else {
                        String msg = hostActivity.getString(R.string.not_enough_point);
                        AppUtils.showAlert(this.getActivity(), msg);
                    }
                }
            }else if(result != null) {
                if(useMode) {
                    if (result.startsWith("TK")) {
                        // Example: "TK:12345" sends "12345"; text with "TK" but no colon has no
                        // second field and throws here.
                        String serialResult = result.split(":")[1];
                        CardTask fetchTask = new CardTask(getActivity(), (TaskCallback) getActivity(), 4);
                        Bundle args = BundleFactory.bundleOf("serial", serialResult);
                        args.putString("cardId", cardId);
                        fetchTask.execute(args);
                    } else {
                        AppUtils.showAlert(hostActivity, "Wrong QR");
                    }
                } else {
                    // Outside use mode, the result text goes through handleQrCode.
                    handleQrCode(result);
                }
            }
        }
    }

    @Override
    public final void onRefresh() {
        if (swipeRefresh != null) {
            // The spinner is cleared again in onLoadFinished.
            swipeRefresh.setRefreshing(true);
        }
        restartPointLoader();
    }

    @Override
    public final void onResume() {
        super.onResume();

        LoaderManager loaderManager = getLoaderManager();
        // Loaders 2 and 3 are destroyed on each resume; the point loader 1 is left running.
        loaderManager.destroyLoader(2);
        loaderManager.destroyLoader(3);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String qrParam = this.qrParam;

        // QR text from the arguments replaces any qrArg taken from the host in onAttach.
        if (qrParam != null && !qrParam.isEmpty()) {
            qrPending = true;
            pendingQrParam = this.qrParam;
        }

    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Each time the page becomes visible the history reloads with the current filter.
            restartPointLoader();
        }
    }


    public static void launchQrScanner(PointFragment fragment) {
        // Without camera permission, the app shows a settings snackbar when a rationale is due, or
        // else asks through the activity with request 1235.
        if (fragment.hostActivity.checkSelfPermission(Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            // All requested permissions are granted
            fragment.getLoaderManager().destroyLoader(2);
            fragment.getLoaderManager().destroyLoader(3);

            Intent intent = new Intent(fragment.hostActivity, QrScannerActivity.class);
            intent.putExtra("arg_title", fragment.getString(R.string.scan_qr_ticket));

            // The scan result comes back to onActivityResult, which does not check the request
            // code.
            fragment.startActivityForResult(intent, 120);
        } else {
            // Permission is missing
            if (fragment.hostActivity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                AppUtils.showSettingsSnackbar(fragment.getView(), "For qr scan please allow camera permission", fragment.hostActivity);
            } else {
                fragment.hostActivity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1235);
            }
        }
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request 1247, started in showUseResultDialog, is handled; it saves the receiptView
        // and receiptCode stored there.
        if (requestCode == 1247) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppUtils.captureViewToGallery(getContext(), rootView, receiptView, getString(R.string.savereceipt), cardId,
                        "Saved an image for transaction " + receiptCode + "(used points)");
            } else {
                AppUtils.showCustomToast(hostActivity, "For save image please enable storage permission");
            }
        }
    }

    // Implementation of LoaderCallbacks.

    @Nullable
    @Override
    public final Loader onCreateLoader(int id, @Nullable Bundle args) {
        // The grey "loading" label stays until onLoadFinished replaces it.
        labelText.setText(getString(R.string.loading));
        labelText.setTextColor(Color.parseColor("#aaaaaa"));
        // Null arguments mean an unfiltered load, the same as a null "filter" value.
        if (args != null) {
            String filter = args.getString("filter");
            return new PointHistoryLoader(getActivity(), cardId, filter);
        } else {
            return new PointHistoryLoader(getActivity(), cardId, null);
        }
    }

    @Override
    public final void onLoadFinished( Loader loader, Object data) {
        PointHistoryResult result = (PointHistoryResult) data;

        reloadLayout.setVisibility(View.GONE);

        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }

        // Example: no filter, 1500 points and 0 expiring shows "1,500" with the current-points
        // label in black; 120 expiring shows the expire label with "120" in orange.
        if (result.success) {
            ArrayList history = result.history;
            pointText.setText(NumberFormat.getInstance().format(result.points));
            pointText.setTextColor(Color.BLACK);
            int expiredPoint = result.expiringPoints;
            String label = getString(R.string.current_point_label);
            // Card "OL171" uses its own label string in the unfiltered view.
            if(cardId.contentEquals("OL171")) {
                label = getString(R.string.aurora_point_show);
            }

            int green = ResourcesCompat.getColor(getResources(), R.color.color_filter_add, null);
            int orange = ResourcesCompat.getColor(getResources(), R.color.color_filter_use, null);
            if (filter == null) {
                if (expiredPoint == 0) {
                    labelText.setText(label);
                    labelText.setTextColor(Color.BLACK);
                } else {
                    labelText.setText(getResources().getString(R.string.expire_point_label,
                            NumberFormat.getInstance().format(expiredPoint)));
                    labelText.setTextColor(orange);
                }
            } else if (filter.contentEquals("G")) {
                // Example: filter "G" with 1500 points and nothing expiring shows "+1,500" in
                // green.
                if (expiredPoint == 0) {
                    labelText.setText(R.string.received_point_label);
                    labelText.setTextColor(green);
                    pointText.setText("+" + NumberFormat.getInstance().format(result.points));
                    pointText.setTextColor(green);
                } else {
                    labelText.setText(getResources().getString(R.string.expire_point_label,
                            NumberFormat.getInstance().format(expiredPoint)));
                    labelText.setTextColor(orange);
                }
            } else if (filter.contentEquals("U")) {
                pointText.setTextColor(orange);
                // Example: filter "U" with 300 points shows "-300" in orange; a total of 0 shows
                // "0" with no sign.
                if (result.points > 0) {
                    pointText.setText("-" + NumberFormat.getInstance().format(result.points));
                } else {
                    pointText.setText( NumberFormat.getInstance().format(result.points));
                }
                labelText.setText(R.string.used_point_label);
                labelText.setTextColor(orange);
            }

            Log.d("mymy qr scaning check point", currentPoint + ";");
            // The balance is only taken from unfiltered loads, because a "G" or "U" load returns
            // a filtered total.
            if (filter == null) {
                currentPoint = result.points;
            }

            hasLoaded = true;
            rewardButton.setEnabled(true);
            // Handled after currentPoint is set, so when the first successful load is unfiltered
            // the QR check uses the loaded balance; after a filtered load currentPoint keeps its
            // old value.
            if(qrPending && pendingQrParam != null) {
                qrPending = false;
                handleQrCode(pendingQrParam);
                pendingQrParam = null;
            }
            // A new adapter is built on each load with items; a null history leaves the list as it
            // was.
            if (history != null && history.size() > 0) {
                Log.d("mymy onloadfinished", "yoyo0");
                Log.d("mymy onloadfinished", "yoyo1" + history.size());
                Context context = hostActivity;
                PointHistoryAdapter adapter = new PointHistoryAdapter();
                adapter.items = history;
                adapter.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                ResourcesCompat.getColor(context.getResources(), R.color.main_tool_text_color, null);
                adapter.accentColor = AppUtils.getAccentColor(context);
                // Dates in the history use the locale of the device's current configuration.
                adapter.locale = context.getResources().getConfiguration().locale;
                historyAdapter = adapter;
                historyList.setVisibility(View.VISIBLE);
                historyList.setAdapter(historyAdapter);
                historyAdapter.notifyDataSetChanged();
                noHistoryText.setVisibility(View.GONE);
            } else if (history != null && history.size() == 0) {
                    historyList.setVisibility(View.GONE);
                    noHistoryText.setVisibility(View.VISIBLE);
            }
        } else {
            // On failure only the label changes; the balance, list and any pending QR text are
            // left for the next successful load.
            labelText.setTextColor(Color.RED);
            labelText.setText(getString(R.string.MSG_NETWORK_ERROR));
        }
    }

    @Override
    public final void onLoaderReset( Loader loader) {
        // We don't need to do anything here.
    }

    /**
     * Builds a receipt view and saves it to the gallery, or asks for storage permission first,
     * then shows a result dialog with a QR image of the code and a done button.
     */
    public static void showUseResultDialog(final PointFragment fragment, int itemId, boolean success, String code, BitmapDrawable drawable, String rewardName, String cardName, String description) {
        String title;
        long nowSeconds = System.currentTimeMillis() / 1000;
        // Seconds since the epoch, narrowed to int for formatDateTime.
        int date = (int) (nowSeconds);
        if (success) {
            title = fragment.getResources().getString(R.string.activity_coupon_alert_use_point_successful_title);
            String msg = fragment.getResources().getString(R.string.activity_coupon_alert_use_point_successful_msg);
            // This receipt view is never shown on screen; it is only captured to the gallery,
            // either now or after permission is granted.
            final View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.reward_used, null);
            ((ImageView) view.findViewById(R.id.img_reward)).setImageDrawable(drawable);
            ImageView cardImage = ((ImageView) view.findViewById(R.id.img_card));
            TextView rewardNameView = ((TextView) view.findViewById(R.id.reward_name));
            TextView cardNameView = ((TextView) view.findViewById(R.id.card_name));

            TextView rewardCode = ((TextView) view.findViewById(R.id.reward_code));

            TextView rewardUser = ((TextView) view.findViewById(R.id.reward_username));

            TextView titlePage = ((TextView) view.findViewById(R.id.tv_description_detail));
            TextView successText = ((TextView) view.findViewById(R.id.tv_use_coupon_success));
            titlePage.setText(description);
            successText.setText( String.format(fragment.getString(R.string.used_reward_successfully) , itemId));
            TextView couponDate = ((TextView) view.findViewById(R.id.coupon_date));
            ImageView img_qr = (ImageView) view.findViewById(R.id.img_qrcode);
            img_qr.setImageBitmap(AccountUtils.generateQrBitmap(800, "" + code));
            titlePage.setText(description);

            // The card image is filled only when receiptBitmap has been set; otherwise the
            // layout's own image stays.
            if (fragment.receiptBitmap != null) {
                cardImage.setImageBitmap(fragment.receiptBitmap);
                Log.d("cardimage ", cardImage.getWidth() + ";" + cardImage.getHeight());

            }
            rewardNameView.setText(rewardName);
            cardNameView.setText(cardName);

            rewardCode.setText(code);
            rewardUser.setText(AppUtils.getAccountUsername(fragment.hostActivity));

            couponDate.setText(AppUtils.formatDateTime(date, fragment.getResources().getConfiguration().locale));
            if (fragment.hostActivity.checkSelfPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                AppUtils.captureViewToGallery(fragment.getContext(), fragment.rootView, view, fragment.getString(R.string.savereceipt), fragment.cardId,
                        "Saved an image for transaction " + code + "(used points)");
            } else {
                // Permission is missing.
                if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AppUtils.showSettingsSnackbar(fragment.getView(), "For save image please enable storage permission", fragment.hostActivity);
                } else {
                    // The view and code are kept on the fragment so onRequestPermissionsResult can
                    // save the same receipt when request 1247 is granted.
                    fragment.receiptView = view;
                    fragment.receiptCode = code;
                    fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1247);
                }
            }
            final String message;
            if (code != null) {
                message = String.format(msg, "<br>\n<p><b>Code :</b>" + code + "</p>");
            } else {
                message = String.format(msg, " ");
            }
            final String positive = fragment.getResources().getString(R.string.done);
        } else {
            title = fragment.getResources().getString(R.string.activity_coupon_alert_use_coupon_fail_title);
            String msg = fragment.getResources().getString(R.string.activity_coupon_alert_use_coupon_fail_msg);
            final String positive = fragment.getResources().getString(R.string.cancel);
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragment.getContext());
        alertDialogBuilder.setTitle(title);

        LayoutInflater inflater = (LayoutInflater) fragment.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dialog_custom_alert_layout, null);
        ImageView image_alert_qrcode = (ImageView) view.findViewById(R.id.image_alert_qrcode);
        alertDialogBuilder.setView(view);
        // The QR image is drawn only for a non-null code; otherwise the layout's image view is
        // left as it is.
        if (code != null)
            image_alert_qrcode.setImageBitmap(AccountUtils.generateQrBitmap(800, code));
        fragment.dialog = alertDialogBuilder.create();
        // A transparent window background lets the custom layout supply the dialog's look.
        fragment.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fragment.dialog.show();

        // Looked up after show(), once the dialog has its content view; before that findViewById
        // would find nothing.
        TextView tv_were_success = fragment.dialog.findViewById(R.id.tv_were_success);
        if (success) {
            tv_were_success.setText(String.format(fragment.getText(R.string.used_point_successfully).toString(), itemId));
        } else {
            tv_were_success.setText(fragment.getString(R.string.activity_coupon_alert_use_coupon_fail_msg));
        }
        TextView tv_coupon_code_use = fragment.dialog.findViewById(R.id.tv_coupon_code_use);
        if (success) {
            tv_coupon_code_use.setText("Code: " + code);
        } else {
            // A failed redemption has no code to show, so the line is hidden.
            tv_coupon_code_use.setVisibility(View.GONE);
        }
        Button bt_done = fragment.dialog.findViewById(R.id.bt_done);
        // The done button is handled by ActionClickListener with action 2.
        bt_done.setOnClickListener(new ActionClickListener(fragment, 2));
    }


}
