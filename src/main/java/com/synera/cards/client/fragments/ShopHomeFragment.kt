/*
 * Shows one card's shop orders in three sections: hot and recommended as horizontal rows, and all
 * as a grid, each fed by LiveData from ShopHomeViewmodel. onAttach creates and initialises the
 * view model only when the host is a ShopList. onCreateView then builds the adapters and views and
 * calls setupLists, and onRefresh repeats init and setupLists once the view model exists. A tap on
 * an order goes to gotoDetail, which opens OrderDetailActivity directly or starts
 * getTryProductTask, whose callback onLoadTryFinished opens LongRouteActivity.
 */
package com.synera.cards.client.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.synera.cards.client.LongRouteActivity
import com.synera.cards.client.OrderDetailActivity
import com.synera.cards.client.R
import com.synera.cards.client.adapters.OrdersNGAdapter
import com.synera.cards.client.interfaces.OnAddListener
import com.synera.cards.client.models.Order
import com.synera.cards.client.models.ShopHomeViewmodel
import com.synera.cards.client.models.ShopHomeViewmodelFactory
import com.synera.cards.client.newhome.ShopList
import com.synera.cards.client.task.getTryProductTask
import com.synera.cards.client.utils.UTIL
import com.synera.cards.client.view.GridSpacingItemDecoration
import com.synera.cards.client.view.NestedGridLayoutManager

/**
 * Implements LoadTryListener so the getTryProductTask started in gotoDetail can report back
 * through onLoadTryFinished.
 */
class ShopHomeFragment: BaseScreenFragment(), getTryProductTask.LoadTryListener {
    /**
     * cardId and cardName are set only in onAttach when the host is a ShopList; gotoDetail reads
     * cardId, so tapping an order with hasTry needs that host.
     */
    lateinit var cardId: String
    lateinit var cardName: String
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    lateinit var viewModel: ShopHomeViewmodel

    lateinit var hotAdapter: OrdersNGAdapter
    lateinit var recommendedAdapter: OrdersNGAdapter
    lateinit var allAdapter: OrdersNGAdapter
    lateinit var hotList: RecyclerView
    lateinit var recommendedList: RecyclerView
    lateinit var allList: RecyclerView
    lateinit var hotMore: TextView
    lateinit var hotLabel: TextView
    lateinit var recommendedMore: TextView
    lateinit var recommendedLabel: TextView
    lateinit var allMore: TextView
    /**
     * Kept across setupLists calls so the same instance can be removed and re-added, and spacing
     * is not stacked on the grid each time.
     */
    private var spacingDecoration : GridSpacingItemDecoration? = null

    companion object {
        /**
         * Stores both values under the keys that onAttach reads back, so a recreated fragment gets
         * them from its arguments.
         */
        fun newInstance(cardName: String, cardId:String): ShopHomeFragment {
            val fragment = ShopHomeFragment()
            val args = Bundle()
            args.putString("ARG_CARDID", cardId)
            args.putString("ARG_CARDNAME", cardName)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Needs the views and adapters from onCreateView and viewModel from onAttach, so it can only
     * run after both.
     */
    fun setupLists() {

        val hotLayoutManager : LinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val recommendedLayoutManager : LinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The same column count goes to the grid manager and the spacing decoration, so the
        // spacing matches the columns.
        val numColumns = UTIL.calculateNoOfColumns(context, 124f)
        val gridLayoutManager : NestedGridLayoutManager = NestedGridLayoutManager(context, numColumns)

        hotList.layoutManager = hotLayoutManager
        recommendedList.layoutManager = recommendedLayoutManager

        if (spacingDecoration == null) {
            /* GridView spacing */
            spacingDecoration = GridSpacingItemDecoration(context, numColumns, 4, true)
        } else {
            // On a later call the old decoration is taken off first, so after the add below it is
            // attached exactly once.
            allList.removeItemDecoration(spacingDecoration!!)
        }
        allList.layoutManager = gridLayoutManager
        // With nested scrolling off, the grid moves with the surrounding NestedScrollView instead
        // of scrolling by itself.
        allList.isNestedScrollingEnabled = false
        allList.addItemDecoration(spacingDecoration!!)

        hotList.adapter = hotAdapter
        recommendedList.adapter = recommendedAdapter
        allList.adapter = allAdapter

        viewModel.getOrderHot().removeObservers(viewLifecycleOwner)
        // The indices 0, 1 and 2 given to OrdersObserver stand for hot, recommended and all, the
        // same indices used for MoreClickListener in onCreateView.
        viewModel.getOrderHot().observe(
            viewLifecycleOwner,
            OrdersObserver(this,0)
        )
        // Observed with viewLifecycleOwner, and earlier observers are removed first, so a
        // setupLists call from onRefresh does not add another live observer.
        viewModel.getOrderRecommend().removeObservers(viewLifecycleOwner)
        viewModel.getOrderRecommend().observe(
            viewLifecycleOwner,
            OrdersObserver(this,1)
        )
        viewModel.getOrderAll().removeObservers(viewLifecycleOwner)
        viewModel.getOrderAll().observe(
            viewLifecycleOwner,
            OrdersObserver(this,2)
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // With any other host viewModel stays uninitialised, so the host must be a ShopList before
        // onCreateView calls setupLists.
        if (context is ShopList) {
            // requireArguments throws if no arguments were set, as when newInstance was not used,
            // and the casts expect both keys to hold strings.
            cardId = requireArguments().get("ARG_CARDID") as String
            cardName = requireArguments().get("ARG_CARDNAME") as String

            val factory = ShopHomeViewmodelFactory(cardName, cardId)
            // ViewModelProvider scoped to this fragment returns the stored ShopHomeViewmodel if
            // one exists, so the factory's name and id are used only when it is first created.
            viewModel = ViewModelProvider(
                this, factory
            ).get(ShopHomeViewmodel::class.java)
            viewModel.init(context)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.fragment_shop_home, container, false)
        // Every adapter sends taps on an order to gotoDetail through onDetails.
        hotAdapter = OrdersNGAdapter(requireContext(), object: OnAddListener {
            override fun onAdd(order: Order) {
            }

            override fun onDetails(order: Order) {
                gotoDetail(order)
            }
        } )
        allAdapter = OrdersNGAdapter(requireContext(), object: OnAddListener {
            override fun onAdd(order: Order) {
                TODO("not implemented")
            }

            override fun onDetails(order: Order) {
                gotoDetail(order)
            }
        } )
        // Only the all grid uses item_orders_ng_width as its item layout; the two horizontal rows
        // keep the adapter's default.
        allAdapter.setItemView(R.layout.item_orders_ng_width)
        recommendedAdapter = OrdersNGAdapter(requireContext(), object: OnAddListener {
            override fun onAdd(order: Order) {
                TODO("not implemented")
            }

            override fun onDetails(order: Order) {
                gotoDetail(order)
            }
        } )
        hotList = root.findViewById<RecyclerView>(R.id.hot_list)!!
        recommendedList = root.findViewById<RecyclerView>(R.id.recommended_list)!!
        allList = root.findViewById<RecyclerView>(R.id.all_list)!!
        hotMore = root.findViewById<TextView>(R.id.hot_label_more)!!
        recommendedMore = root.findViewById<TextView>(R.id.recommended_label_more)!!
        allMore = root.findViewById<TextView>(R.id.all_label_more)!!
        hotLabel = root.findViewById<TextView>(R.id.hotlabel)!!
        recommendedLabel = root.findViewById<TextView>(R.id.recommendedlabel)!!
        val allLabel = root.findViewById<TextView>(R.id.alllabel)!!
        swipeRefreshLayout = root.findViewById<SwipeRefreshLayout>(R.id.swipe_container)!!
        swipeRefreshLayout.setColorSchemeColors(resources.getColor(R.color.accent))
        val scroll = root.findViewById<NestedScrollView>(R.id.scroll)!!
        scroll.setOnScrollChangeListener(ScrollAndRefreshListener(this))
        swipeRefreshLayout.setOnRefreshListener(ScrollAndRefreshListener(this))

        // The same 0, 1, 2 section indices as the observers in setupLists.
        hotMore.setOnClickListener(MoreClickListener(this,0))
        recommendedMore.setOnClickListener(MoreClickListener(this,1))
        allMore.setOnClickListener(MoreClickListener(this,2))

        setupLists()
        return root
    }

    private val tempRect = Rect()

    private val ORDER_DETAIL_REQUEST = 3478

    fun gotoDetail(order: Order) {
        // For example, an order with hasTry true starts getTryProductTask with cardId and its
        // credit_product_id. Any other order is put under "product" and opens OrderDetailActivity
        // with request code ORDER_DETAIL_REQUEST.
        if (order.hasTry) {
            // load the try products first; onLoadTryFinished opens the route screen
            val productId = order.credit_product_id
            val task = getTryProductTask(context, this, cardId, productId)
            task.execute(0)

        } else {
            val intent = Intent(context, OrderDetailActivity::class.java)

            // Bundle and send correct values
            val bundle = Bundle().apply {
                putSerializable("product", order)

            }
            intent.putExtras(bundle)
            // The result comes back to this fragment under ORDER_DETAIL_REQUEST.
            startActivityForResult(intent,ORDER_DETAIL_REQUEST)
        }
    }

    /**
     * status and msg are not read here, so every callback opens LongRouteActivity with useorder,
     * result and position under "product", "products" and "position".
     */
    override fun onLoadTryFinished(
        status: Boolean, msg: String?, useorder: Order?,
        result: ArrayList<Order>?, position: Int
    ) {
        val intent = Intent(context, LongRouteActivity::class.java)

        // Bundle and send correct values
        val bundle = Bundle().apply {
            putSerializable("product", useorder)
            putSerializable("products", result)
            putInt("position", position)

        }
        intent.putExtras(bundle)
        startActivity(intent)
    }

    fun onRefresh() {
        // Without a view model, as when the host was not a ShopList, a refresh does nothing; if
        // context is null, init is skipped but setupLists still runs.
        if (this::viewModel.isInitialized) {
            context?.let { viewModel.init(it) }
            setupLists()
        }

    }
}
