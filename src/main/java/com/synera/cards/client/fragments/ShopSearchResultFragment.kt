/*
 * Shows the orders a search returns for one card, filtered by keyword and category, and lets the
 * user add an order or open its details. onAttach builds the view model from the card id and name
 * in the arguments and asks it to update. onCreateView then restores saved filters, wires the
 * adapter and observes the view model. Adding runs getTryProductTask, which reports back through
 * onLoadTryFinished. setKeyword re-runs the update when filters change. showEmptyState switches an
 * overlay between hidden, loading, empty and error.
 */
package com.synera.cards.client.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.synera.cards.client.LongRouteActivity
import com.synera.cards.client.OrderDetailActivity
import com.synera.cards.client.R
import com.synera.cards.client.adapters.OrdersAdapter
import com.synera.cards.client.interfaces.OnAddListener
import com.synera.cards.client.models.Order
import com.synera.cards.client.models.ShopSearchResultViewmodel
import com.synera.cards.client.models.ShopSearchResultViewmodelFactory
import com.synera.cards.client.task.getTryProductTask
import com.synera.cards.client.utils.UTIL

class ShopSearchResultFragment : BaseScreenFragment(), getTryProductTask.LoadTryListener {

    /**
     * Set in onAttach from the arguments and overwritten in onCreateView when saved state exists;
     * setKeyword does nothing until cardName is set.
     */
    private lateinit var cardName: String
    private lateinit var cardId: String
    /**
     * Search filters stay null until setKeyword or a saved-state restore supplies them, and null
     * is passed on to the view model as is.
     */
    private var keyword: String? = null
    private var category: String? = null

    private lateinit var list: RecyclerView
    private lateinit var orderAdapter: OrdersAdapter
    private lateinit var viewModel: ShopSearchResultViewmodel
    private lateinit var swipeLayout: SwipeRefreshLayout

    // empty state views
    private var rootView: View? = null

    private var emptyView: View? = null
    private lateinit var emptyText: TextView
    private lateinit var emptyImage: ImageView
    private lateinit var emptyProgress: ProgressBar

    //progress when first time load fragment
    private var firstLoad = true

    // 0: loaded, 1: loading, 2: empty, 3: error
    fun showEmptyState(state: Int) {
        // Returns before the view exists; the text, image and progress views are set in the same
        // step as this field, so past this check they are ready.
        val emptyView = this.emptyView ?: return
        when (state) {
            0 -> {
                emptyView.visibility = View.GONE
            }
            1 -> {
                emptyView.visibility = View.VISIBLE
                this.emptyText.visibility = View.VISIBLE
                this.emptyText.setText(R.string.loading)
                this.emptyImage.visibility = View.GONE
                this.emptyProgress.visibility = View.VISIBLE
            }
            // Example: state 2 shows the no-products text with its image and hides the spinner;
            // any state outside 0..3 leaves every view unchanged.
            2 -> {
                emptyView.visibility = View.VISIBLE
                emptyText.visibility = View.VISIBLE
                emptyText.setText(R.string.no_products)
                emptyImage.setImageResource(R.drawable.reward_empty)
                emptyImage.visibility = View.VISIBLE
                emptyProgress.visibility = View.GONE
            }
            3 -> {
                emptyView.visibility = View.VISIBLE
                emptyText.visibility = View.VISIBLE
                emptyText.setText(R.string.MSG_NETWORK_ERROR)
                emptyImage.setImageResource(R.drawable.reward_network_error)
                emptyImage.visibility = View.VISIBLE
                emptyProgress.visibility = View.GONE
            }

        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // After two seconds, the first posted run turns on the swipe spinner and clears firstLoad,
        // so a later attach never repeats it.
        Handler().postDelayed({
            //start progress (swipe to refresh)
            if (firstLoad) {
                firstLoad = false
                swipeLayout.isRefreshing = true
            }
        }, 2000)

        // Keys match those written by newInstance; requireArguments throws if the fragment has no
        // arguments.
        cardId = requireArguments().get(ARG_CARDID) as String
        cardName = requireArguments().get(ARG_CARDNAME) as String

        // Scoped to this fragment, so the provider returns the existing view model for this owner
        // instead of building a new one.
        viewModel = ViewModelProvider(this,
                ShopSearchResultViewmodelFactory(cardName, cardId, context))
                .get(ShopSearchResultViewmodel::class.java)

        // keyword and category here hold only what setKeyword stored before attach, otherwise
        // null; restored filters are applied later in onCreateView.
        viewModel.update(this, context, keyword, category)

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_shop_search_result, container, false)

        // Saved values replace those onAttach read from the arguments; a missing id or name
        // becomes an empty string.
        if (savedInstanceState != null) {
            // Restore last state.
            cardId = savedInstanceState.getString("cardid", "")
            cardName = savedInstanceState.getString("cardname", "")

            keyword = savedInstanceState.getString("keyword")
            category = savedInstanceState.getString("category")
        }

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Both actions save the current keyword as a suggestion before leaving this list.
        orderAdapter = OrdersAdapter(context, object : OnAddListener {
            override fun onAdd(order: Order) {
                saveKeyword()
                // Passes this card and the order's credit_product_id; the task answers through
                // onLoadTryFinished.
                getTryProductTask(context, this@ShopSearchResultFragment, cardId, order.credit_product_id).execute(0)
            }

            override fun onDetails(order: Order) {
                saveKeyword()
                val intent = Intent(context, OrderDetailActivity::class.java)
                val b = Bundle()
                b.putSerializable("product", order)
                intent.putExtras(b)
                startActivityForResult(intent, 3478)
            }
        })

        // Runs only after the adapter above exists, because setKeyword calls notifyDataSetChanged
        // on it.
        if(savedInstanceState!=null){
            setKeyword(keyword,category)
        }

        viewModel.order.observe(viewLifecycleOwner, StateObserver(this,1))
        // listen to network state
        viewModel.networkState.observe(viewLifecycleOwner, StateObserver(this, 2))

        list = rootView!!.findViewById(R.id.list) as RecyclerView
        list.layoutManager = layoutManager
        list.adapter = orderAdapter


        swipeLayout = rootView!!.findViewById(R.id.swipe_container)
        swipeLayout.setColorSchemeColors(resources.getColor(R.color.accent))
        swipeLayout.setOnRefreshListener {
        }

        //empty/loading state view
        emptyView = rootView!!.findViewById(R.id.empty)
        emptyText = rootView!!.findViewById(R.id.nocontent_text)
        emptyImage = rootView!!.findViewById(R.id.nocontent_image)
        emptyProgress = rootView!!.findViewById(R.id.nocontent_progress)
        return rootView
    }

    /**
     * Sends the chosen order, the task's list and the position to LongRouteActivity; status and
     * msg are not read.
     */
    override fun onLoadTryFinished(status: Boolean, msg: String?, useorder: Order?, result: ArrayList<Order>?, position: Int) {
        val intent = Intent(context, LongRouteActivity::class.java)
        val b = Bundle()
        b.putSerializable("product", useorder)
        b.putSerializable("products", result)
        b.putInt("position", position)
        intent.putExtras(b)
        startActivity(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("keyword", keyword)
        outState.putString("category", category)
        outState.putString("cardid", cardId)
        outState.putString("cardname", cardName)
        super.onSaveInstanceState(outState)
    }

    fun saveKeyword() {
        // Stores only a non-null keyword that does not start with '#': 'shoes' is saved for this
        // card, '#shoes' is skipped.
        if (::cardId.isInitialized && keyword != null && !keyword!!.startsWith("#")) {
            UTIL.addProductSuggest(context, cardId, keyword)
        }
    }

    companion object {
        private const val ARG_CARDID = "ARG_CARDID"
        private const val ARG_CARDNAME = "ARG_CARDNAME"

        /**
         * The id and name stored here are what onAttach reads back.
         */
        @JvmStatic
        fun newInstance(cardName: String, cardId: String): ShopSearchResultFragment {
            val fragment = ShopSearchResultFragment()
            val bundle = Bundle()
            bundle.putString(ARG_CARDID, cardId)
            bundle.putString(ARG_CARDNAME, cardName)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Always stores the filters; before cardName is set, they only take effect at the update in
     * onAttach.
     */
    fun setKeyword(keyword: String?, category: String?) {
        this.keyword = keyword
        this.category = category
        if (::cardName.isInitialized) {
            if(!::viewModel.isInitialized) {
                viewModel = ViewModelProvider(this,
                        ShopSearchResultViewmodelFactory(cardName, cardId, requireContext()))
                        .get(ShopSearchResultViewmodel::class.java)
            }
            viewModel.update(this, requireContext(), this.keyword, this.category)
            // Observing uses viewLifecycleOwner, so this branch needs the fragment's view.
            orderAdapter.notifyDataSetChanged()
            viewModel.order.observe(viewLifecycleOwner, StateObserver(this,0))
            // listen to network state
            viewModel.networkState.observe(viewLifecycleOwner,LoadingObserver())

        }
    }

}
