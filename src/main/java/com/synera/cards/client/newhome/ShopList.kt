/*
 * Hosts the shop for one card, with four tab views driving a ViewPager and an options-menu action
 * that carries a cart badge. The card id comes from saved state or the launching intent under
 * "card_arg", and the activity finishes when it is missing; cardName queries CardProvider on every
 * read. Two view models are initialised with the card, and the order one reloads the cart on
 * create and on each resume. Opening an order starts OrderHistoryActivity with request 102. Result
 * code 2 from it leads on to CheckoutActivity with request 3478, and RESULT_OK from checkout calls
 * updateOrder.
 */
package com.synera.cards.client.newhome

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.synera.cards.akiyoshi.R
import com.synera.cards.client.CheckoutActivity
import com.synera.cards.client.OrderHistoryActivity
import com.synera.cards.client.models.CartUpdateResponse
import com.synera.cards.client.models.OrderHistoryViewmodel
import com.synera.cards.client.models.OrderNGViewmodel
import com.synera.cards.client.providers.CardProvider
import com.synera.cards.client.view.ClickDispatcher
import com.synera.cards.client.view.TouchHandler
import com.synera.cards.client.view.ToolAppActivity

import app.cards.AppUtils
import app.cards.ui.OrderClickListener
import app.cards.ui.UnimplementedPagerAdapter
import app.listeners.ResultObserver

import pager.TabPageChangeListener

open class ShopList : ToolAppActivity(),
    View.OnClickListener, OrderClickListener {
    @JvmField
    var orderViewModel: OrderNGViewmodel? = null
    @JvmField
    var orderHistoryViewModel: OrderHistoryViewmodel? = null
    @JvmField
    var homeTab: View? = null
    @JvmField
    var foryouTab: View? = null
    @JvmField
    var categoryTab: View? = null
    @JvmField
    var myOrdersTab: View? = null
    @JvmField
    var tabPager: ViewPager? = null
    @JvmField
    var cardId: String? = null
    @JvmField
    var cartBadge: TextView? = null
    @JvmField
    var currentActivity: ShopList? = null
    /**
     * Queries the card row whose card_id matches cardId and returns the name from the first row.
     * Returns an empty string when the cursor is null or has no rows.
     */
    val cardName: String
        get() {
            var name = ""
            val cursor: Cursor? = contentResolver.query(
                CardProvider.cardsUri, arrayOf(
                    "name"
                ),
                "card_id LIKE ?",
                arrayOf(cardId), null
            )
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                name = cursor.getString(cursor.getColumnIndex("name"))
            }
            return name
        }

    /**
     * Applies the four selection flags to the tab views, which must already have been assigned by
     * onCreate.
     */
    private fun selectTab(home: Boolean, foryou: Boolean, category: Boolean, orders: Boolean) {
        homeTab!!.isSelected = home
        foryouTab!!.isSelected = foryou
        categoryTab!!.isSelected = category
        myOrdersTab!!.isSelected = orders
    }

    override fun onOrderClick(orderID: String?) {
        val intent = Intent(this, OrderHistoryActivity::class.java)
        val extras = Bundle()
        extras.putString("arg_cardid", orderViewModel!!.getCardID())
        extras.putString("arg_orderid", orderID)

        // The cart is refreshed before leaving for the order history screen.
        orderViewModel!!.updateCart()
        intent.putExtras(extras)
        startActivityForResult(intent, 102)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 3478: returned from checkout, 102: returned from order history
        if (requestCode == 3478 && resultCode == Activity.RESULT_OK) {
            orderViewModel!!.updateOrder(this)
        } else if (requestCode == 102 && resultCode == 2) {
            // A result without data still goes on to checkout; only the cart status update is
            // skipped.
            if (data != null) {
                val cartUpdateResponse = data.getSerializableExtra("data") as CartUpdateResponse?
                orderViewModel!!.updateCartStatus(cartUpdateResponse)
            }
            val intent = Intent(this, CheckoutActivity::class.java)
            startActivityForResult(intent, 3478)
        }
    }

    /**
     * Each tab id maps to a fixed pager page (home 0, for-you 1, category 2, my orders 3) and
     * marks that tab selected. Other ids are ignored.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.create_bar_home) {
            tabPager!!.setCurrentItem(0, true)
            selectTab(true, false, false, false)
            return
        }
        if (id == R.id.create_bar_foryou) {
            tabPager!!.setCurrentItem(1, true)
            selectTab(false, true, false, false)
            return
        }
        if (id == R.id.create_bar_category) {
            tabPager!!.setCurrentItem(2, true)
            selectTab(false, false, true, false)
            return
        }
        if (id == R.id.create_bar_myorders) {
            tabPager!!.setCurrentItem(3, true)
            selectTab(false, false, false, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentActivity = this
        setContentView(R.layout.activity_shoplist)
        val intent = intent
        // The action bar title is replaced only when custom_name is present and not empty.
        if (intent.getStringExtra("custom_name") != null && intent.getStringExtra("custom_name") != ""){
            supportActionBar!!.title = intent.getStringExtra("custom_name")
        }
        // Saved state takes precedence, so a recreated activity keeps the card that
        // onSaveInstanceState stored.
        cardId = if (savedInstanceState != null) {
            savedInstanceState.getString("card_arg")
        } else {
            intent.getStringExtra("card_arg")
        }
        // Returning here skips all view and view model setup, since everything below needs a card
        // id.
        if (cardId == null) {
            finish()
            return
        }
        (findViewById<AppCompatImageButton>(R.id.msearch_button))!!.setImageDrawable(AppUtils.getTintedDrawable(
            resources,
            R.drawable.ic_shop_search
        ))
        homeTab = findViewById(R.id.create_bar_home)
        foryouTab = findViewById(R.id.create_bar_foryou)
        categoryTab = findViewById(R.id.create_bar_category)
        myOrdersTab = findViewById(R.id.create_bar_myorders)
        val searchField = findViewById<EditText>(R.id.msearch)!!
        searchField.setOnTouchListener(TouchHandler(this, 3))
        homeTab!!.setOnClickListener(this)
        foryouTab!!.setOnClickListener(this)
        categoryTab!!.setOnClickListener(this)
        myOrdersTab!!.setOnClickListener(this)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        tabPager = findViewById(R.id.shop_tab)
        // Building the adapter reads cardName, which queries the provider with the cardId set
        // above.
        tabPager!!.adapter = com.synera.cards.client.adapters.ShopListPagerAdapter(supportFragmentManager, cardId!!, cardName)
        selectTab(true, false, false, false)
        tabPager!!.addOnPageChangeListener(TabPageChangeListener(this))
        // init runs before updateCart so the view model has the card id and name when the cart
        // loads.
        orderViewModel = ViewModelProviders.of(this).get(OrderNGViewmodel::class.java);
        orderViewModel?.init(this, cardId, cardName)
        orderViewModel?.updateCart()
        orderViewModel?.getOrdersNumber()?.observe(this, ResultObserver(this, 5))

        orderHistoryViewModel =
            ViewModelProviders.of(this).get(OrderHistoryViewmodel::class.java);
        orderHistoryViewModel?.init(this, cardId!!)
    }

    /**
     * The add-order action stays visible only when the card row has has_shop_buy equal to 1; a
     * missing row hides it too.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.order_detail, menu)
        val notificationIconLayout = menu!!.findItem(R.id.action_add_order).actionView!!
        // check if shop buy was enabled or not
        val cursor: Cursor? = contentResolver.query(
            CardProvider.cardsUri, arrayOf(
                "has_shop_buy"
            ),
            "card_id LIKE ?",
            arrayOf(cardId), null
        )
        if (cursor != null && cursor.count > 0) {
            cursor.moveToFirst()
            if (cursor.getInt(0) != 1) {
                menu.findItem(R.id.action_add_order).isVisible = false
            }
        } else {
            menu.findItem(R.id.action_add_order).isVisible = false;
        }
        // cartBadge stays null until the menu has been created.
        cartBadge = notificationIconLayout.findViewById(R.id.txtCount)
        notificationIconLayout.setOnClickListener(ClickDispatcher(this, 18))
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Runs after onCreate and each time the activity returns to the foreground, so history and
     * cart reload after the history or checkout screens close.
     */
    override fun onResume() {
        super.onResume()
        orderHistoryViewModel?.refresh(this)
        orderViewModel?.updateCart()
    }

    /**
     * Stores the card id under the key that onCreate reads from saved state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("card_arg", cardId)
        super.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * Page index of the home tab, the tab onCreate selects first.
         */
        const val DEFAULT_TAB = 0
    }
}
