/*
 * Shows the orders for one card in a paged list backed by an OrderViewmodel, with a search box,
 * swipe-to-refresh and toolbar items for adding an order, order history and a category filter. The
 * card id comes from the arg_cardid argument in onCreateView. The card's has_shop_buy column in
 * CardProvider decides whether the search bar and the add and history items appear. onViewCreated
 * initialises the view model and registers observers whose behaviour lives in separate listener
 * classes. Checkout and order details return under request 3478 and history under 102, and
 * onActivityResult reacts to both.
 */
package app.ui;

import android.animation.Animator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.CardHomeActivity;
import com.synera.cards.client.CheckoutActivity;
import com.synera.cards.client.LongRouteActivity;
import com.synera.cards.client.OrderDetailActivity;
import com.synera.cards.client.OrderHistoryActivity;
import com.synera.cards.client.models.CartUpdateResponse;
import com.synera.cards.client.models.Order;
import com.synera.cards.client.models.OrderViewmodel;
import com.synera.cards.client.providers.CardProvider;

import app.callback.OrderListener;
import app.cards.ui.OnFeedActionListener;
import app.cards.ui.PagedOrderAdapter;
import app.listeners.CommentTextWatcher;
import app.listeners.EditorActionHandler;
import app.listeners.ValueObserver;

import java.util.ArrayList;

public class OrderFragment extends TaskFragment
        implements OnFeedActionListener, View.OnClickListener,
        listeners.OrderListener, SwipeRefreshLayout.OnRefreshListener, OrderListener {

    public OrderFragment currentFragment;
    public OrderFragment ownerFragment;
    public PagedOrderAdapter adapter;
    public RecyclerView orderList;
    public LinearLayoutManager layoutManager;
    public TextView emptyText;
    public OrderViewmodel viewModel;
    public String cardId = null;
    public View rootView;

    public View successView;
    public View blackView;
    /**
     * Makes onActivityCreated refresh categories and cart only once per instance.
     */
    public boolean needsInit = true;
    public TextView countText;
    public int orderCount = 0;

    public MenuItem filterItem;
    public MenuItem addOrderItem;
    public MenuItem historyItem;
    public PopupMenu filterMenu = null;

    public ImageButton searchButton;
    public AppCompatAutoCompleteTextView searchInput;
    public SwipeRefreshLayout swipeRefresh;
    public boolean pending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        ownerFragment = this;
        viewModel = ViewModelProviders.of(getActivity()).get(OrderViewmodel.class);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ownerFragment = this;
        if (needsInit) {
            viewModel.updateCategory();
            viewModel.updateCart();
            needsInit = false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared first so the order menu replaces any items already in the menu instead of being
        // added to them.
        menu.clear();
        inflater.inflate(R.menu.order, menu);

        final MenuItem addOrderItem = menu.findItem(R.id.action_add_order);
        View view = addOrderItem.getActionView();
        countText = (TextView) view.findViewById(R.id.txtCount);
        // The post-increment passes the current count, and updateCountBadge writes that same value
        // back, so orderCount ends unchanged while the new badge view shows it.
        updateCountBadge(orderCount++);

        view.setOnClickListener(new ToolbarClickListener(this, 1));
        if (viewModel != null) {
            updateCountBadge(viewModel.getOrdersNumber().getValue());
        }

        filterItem = menu.findItem(R.id.action_filter);
        this.addOrderItem = menu.findItem(R.id.action_add_order);
        historyItem = menu.findItem(R.id.action_history_order);
        View v = filterItem.getActionView();
        v.setOnClickListener(new ToolbarClickListener(this, 2));
        // Called here because the item fields are only assigned just above.
        updateMenuVisibility();

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Shows the search bar and the add, history and filter items only when the card's has_shop_buy
     * value is 1. With no card id, no matching row or any other value, only the add and history
     * items are hidden; the search bar and filter item are left as they are.
     */
    public void updateMenuVisibility() {
        boolean menuVisible = false;

        if (cardId != null) {
            // The card id is bound as a LIKE pattern, and only the first matching row is read.
            Cursor c = getContext().getContentResolver().query(CardProvider.cardsUri, new String[]{"has_shop_buy"}, "card_id like ?", new String[]{cardId}, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                if (c.getInt(0) == 1) {
                    menuVisible = true;
                }
            }
            if (c != null) c.close();
        }

        if (menuVisible) {
            rootView.findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
            if (addOrderItem != null)
                addOrderItem.setVisible(true);
            if (historyItem != null)
                historyItem.setVisible(true);
            if (filterItem != null) {
                filterItem.setVisible(true);
            }
        } else {
            if (addOrderItem != null)
                addOrderItem.setVisible(false);
            if (historyItem != null)
                historyItem.setVisible(false);
        }
    }

    /**
     * Returns the name of the first card row matching cardId, or an empty string when there is
     * none.
     */
    public String loadCardName() {
        // read data from database
        String cardName = "";
        ContentResolver resolver = getContext().getContentResolver();
        Cursor c = resolver.query(CardProvider.cardsUri, new String[]{"name"}, "card_id like ?", new String[]{cardId}, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            cardName = c.getString(0);
        }
        if (c != null) c.close();
        return cardName;
    }

    /**
     * Request code 3478 is shared with onItemClick. onActivityResult treats both in the same
     * way.
     */
    public void openCheckout() {
        Intent intent = new Intent(getContext(), CheckoutActivity.class);
        int checkoutMode = CheckoutActivity.mode;
        intent.putExtra("cardid", cardId);
        intent.putExtra("cardname", loadCardName());
        startActivityForResult(intent, 3478);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_add_order) {
            openCheckout();
        } else if (item.getItemId() == R.id.action_history_order) {

            Intent intent = new Intent(getContext(), OrderHistoryActivity.class);
            Bundle extra = new Bundle();
            int historyMode = OrderHistoryActivity.mode;
            extra.putString("arg_cardid", cardId);
            intent.putExtras(extra);
            startActivityForResult(intent, 102);
        } else if (item.getItemId() == R.id.action_filter) {

            // MenuPopupHelper needs a MenuBuilder, which is why the popup menu is cast to one.
            MenuPopupHelper menuHelper = new MenuPopupHelper(getContext(), (MenuBuilder) filterMenu.getMenu(), item.getActionView());
            menuHelper.setForceShowIcon(true);
            menuHelper.show();

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the count and, only when a badge view exists and the count is not negative, posts
     * RevealRunnable 0 to the UI thread; a negative count is stored but not shown.
     */
    public void updateCountBadge(int count) {
        orderCount = count;
        if (countText != null && count >= 0) {
            getActivity().runOnUiThread(new RevealRunnable(this, 0));
        }
    }

    public static void setTintedIcon(ImageButton button, int resId) {
        Drawable d = ResourcesCompat.getDrawable(button.getResources(), resId, null);
        DrawableCompat.setTint(d, button.getResources().getColor(R.color.accent));
        DrawableCompat.setTint(d, button.getResources().getColor(R.color.accent));
        button.setImageDrawable(d);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_order, container, false);
        // Runs before cardId is read from the arguments below, so at this point the choice uses
        // whatever cardId the instance already holds.
        updateMenuVisibility();

        currentFragment = this;

        orderList = (RecyclerView) rootView.findViewById(R.id.order_list);
        emptyText = (TextView) rootView.findViewById(R.id.empty);

        successView = rootView.findViewById(R.id.success_view);
        blackView = rootView.findViewById(R.id.black);

        searchInput = (AppCompatAutoCompleteTextView) rootView.findViewById(R.id.search);
        rootView.findViewById(R.id.search_button).setOnClickListener(new ToolbarClickListener(this, 0));
        searchInput.addTextChangedListener(new CommentTextWatcher(this, 7));
        searchButton = (ImageButton) rootView.findViewById(R.id.search_button);
        setTintedIcon(searchButton, R.drawable.ic_shop_search);

        searchInput.setOnEditorActionListener(new EditorActionHandler(this, 1));


        layoutManager = new LinearLayoutManager(getContext());

        Bundle arg = getArguments();
        if (arg != null) {
            cardId = arg.getString("arg_cardid");
            if (cardId != null) {

                // On a first pass the field is null; on a later pass the old layout is set
                // refreshing before the field is replaced by the new view's layout.
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(true);
                }
                // Swipe-to-refresh is only wired when a card id was supplied; a swipe then calls
                // onRefresh.
                swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
                swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.accent));
                swipeRefresh.setOnRefreshListener(this);
            }

        }


        orderList.setLayoutManager(layoutManager);
        orderList.setNestedScrollingEnabled(true);

        return rootView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK the host is taken to be a CardHomeActivity: it switches to tab 0, refreshes
        // notes, re-initialises the view model for this card and finishes. Any exception there,
        // including a host of another type, is swallowed.
        if (requestCode == 3478) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    CardHomeActivity activity = (CardHomeActivity) getActivity();
                    if (activity.viewPager != null) {
                        activity.viewPager.setCurrentItem(activity.getTabPosition(0), true);
                    }
                    activity.refreshNotes();
                    viewModel.init(getContext(), cardId, loadCardName());
                    viewModel.updateCategory();
                    activity.finish();
                } catch (Exception e) {
                }

            }
        } else if (requestCode == 102) {
            // Result code 2 applies the returned cart update, if any, and then reopens checkout.
            if (resultCode == 2) {
                if (data != null) {
                    CartUpdateResponse cartUpdateResponse = (CartUpdateResponse) data.getSerializableExtra("data");
                    viewModel.updateCartStatus(cartUpdateResponse);
                }
                openCheckout();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hides the keyboard, sets the search text as the view model's keyword and observes its order
     * data with ResultObserver 0. Returning false when no view model exists tells the editor the
     * action was not handled.
     */
    public static boolean onSearchEditorAction(OrderFragment fragment, TextView textView) {
        InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);

        if (fragment.viewModel != null) {
            fragment.viewModel.setKeyword(fragment.currentFragment, fragment.searchInput.getText().toString());
            fragment.viewModel.getOrder().observe(fragment.currentFragment, new ResultObserver(fragment, 0));
            return true;
        } else
            return false;
    }

    @Override
    public void onClick(final View v) {
        v.getId();
    }

    @Override
    public View onItemBound(int position, String itemType, final View view) {
        return null;
    }

    @Override
    public void onItemClick(Order order) {
        // Shares request code 3478 with checkout, and the order travels as the serializable
        // product extra.
        Intent intent = new Intent(getContext(), OrderDetailActivity.class);
        Bundle extra = new Bundle();
        extra.putSerializable("product", order);
        intent.putExtras(extra);
        startActivityForResult(intent, 3478);
    }

    @Override
    public void onOrderUpdated(Order order, ArrayList orders, int index) {
        // Opens LongRouteActivity with the order, the whole list and the order's index; no result
        // is expected back.
        Intent intent = new Intent(getContext(), LongRouteActivity.class);
        Bundle extra = new Bundle();
        extra.putSerializable("product", order);
        extra.putSerializable("products", orders);
        extra.putInt("position", index);
        intent.putExtras(extra);
        startActivity(intent);
    }


    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Replaces the activity-scoped model taken in onCreate with one scoped to this fragment;
        // everything below and every later call uses this one.
        viewModel = ViewModelProviders.of(this).get(OrderViewmodel.class);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(R.string.loading);

        // The adapter reports to ownerFragment, which onCreate and onActivityCreated set to this
        // fragment.
        adapter = new PagedOrderAdapter(getContext(), ownerFragment);


        // Initialised for this card before the adapter is attached and the observers are
        // registered.
        viewModel.init(getContext(), cardId, loadCardName());
        orderList.setAdapter(adapter);


        // These observers follow the view lifecycle, while getOrder is observed with
        // currentFragment, the fragment itself, so that one follows the fragment's own lifecycle.
        viewModel.getOrderAllPrice().observe(getViewLifecycleOwner(), new ValueObserver(1));
        viewModel.getError().observe(getViewLifecycleOwner(), new ResultObserver(this, 1));
        viewModel.getOrdersNumber().observe(getViewLifecycleOwner(), new ResultObserver(this, 2));
        viewModel.getCategory().observe(getViewLifecycleOwner(), new ShopCategoryObserver(this));
        viewModel.getSuggestData().observe(getViewLifecycleOwner(), new ResultObserver(this, 3));
        viewModel.getOrder().observe(currentFragment, new ResultObserver(this, 0));
    }

    @Override
    public void onTryClick(final Order order) {
        if (order.hasTry) {
            if (viewModel != null) {
                viewModel.loadTry(getContext(), order.credit_product_id, this);
            }
        } else if (order.canbuy) {
            if (viewModel != null) {
                viewModel.addOrder(order);

                blackView.setVisibility(View.VISIBLE);

                // The reveal grows from the centre out to the corner distance; for a 400 by 300
                // view, cx 200 and cy 150 give a final radius of 250.
                int cx = successView.getWidth() / 2;
                int cy = successView.getHeight() / 2;
                float finalRadius = (float) Math.hypot(cx, cy);

                Animator anim =
                        ViewAnimationUtils.createCircularReveal(successView, cx, cy, 0, finalRadius);

                successView.setVisibility(View.VISIBLE);
                anim.addListener(new RevealEndListener(this, 0));
                anim.start();
            }
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // Without a view model a swipe does nothing.
        if (viewModel != null) viewModel.testRefresh();
    }
}
