/*
 * Shows search results for one card in a paged RecyclerView, with pull-to-refresh and a panel for
 * empty, loading and error states. Card ID and name come from the fragment arguments at attach
 * time, or from saved state when the view is recreated. Keyword and category are held here and
 * pushed to a ShopSearchResultViewmodel through search(), whose LiveData drives
 * OrderChangeObserver and NetworkStateObserver instances. Row taps open a product detail screen,
 * and try taps go through onOrderUpdated to a screen that receives the whole loaded list and the
 * tapped position.
 */
package app.ui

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
import app.callback.OrderListener
import app.cards.AppUtils
import app.cards.ui.PagedOrderAdapter
import com.synera.cards.akiyoshi.R
import com.synera.cards.client.LongRouteActivity
import com.synera.cards.client.OrderDetailActivity
import com.synera.cards.client.models.Order
import com.synera.cards.client.models.ShopSearchResultViewmodel
import com.synera.cards.client.models.ShopSearchResultViewmodelFactory
import java.util.ArrayList

class ShopSearchResultFragment : BaseFragment(), OrderListener {


    /**
     * Set by search() even before the fragment is attached, so the first view-model update in
     * onAttach can already use them.
     */
    private var keyword: String? = null
    private var category: String? = null
    lateinit var mOrderAdapter: PagedOrderAdapter
    private lateinit var mList: RecyclerView
    lateinit var swipe: SwipeRefreshLayout
    private lateinit var mCardId: String
    private lateinit var mCardName: String
    lateinit var mViewModel: ShopSearchResultViewmodel

    /**
     * Cleared only by the delayed callback in onAttach, so that callback shows the spinner at most
     * once.
     */
    var firstload = true

    private var emptyView: View? = null
    lateinit var emptyText: TextView
    lateinit var emptyImage: ImageView
    lateinit var emptyProgress: ProgressBar
    var rootView: View? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Shows the swipe spinner 2000 ms after the first attach if nothing has arrived yet.
        Handler().postDelayed({
            if (firstload) {
                firstload = false
                swipe.isRefreshing = true
            }
        }, 2000)
        // requireArguments throws without arguments, and the non-null casts need both keys
        // present; newInstance always sets them.
        mCardId = requireArguments().get(ARG_CARDID) as String
        mCardName = requireArguments().get(ARG_CARDNAME) as String
        // Scoped to this fragment, so the provider returns the same view model on a later attach
        // instead of building a new one.
        mViewModel = ViewModelProvider(this, ShopSearchResultViewmodelFactory(mCardName,mCardId, context)).get(ShopSearchResultViewmodel::class.java)
        // keyword and category are null here unless search() stored them before attach.
        mViewModel.update(this, context, keyword, category)


    }


    /**
     * These four values are read back in onCreateView when the view is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("keyword", keyword)
        outState.putString("category", category)
        outState.putString("cardid", mCardId)
        outState.putString("cardname", mCardName)

        super.onSaveInstanceState(outState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_shop_search_result, container, false)
        // Restored values replace what onAttach read from the arguments.
        if (savedInstanceState != null) {
            mCardId = savedInstanceState.getString("cardid", "")
            mCardName = savedInstanceState.getString("cardname", "")
            keyword=savedInstanceState.getString("keyword")
            category=savedInstanceState.getString("category")

        }
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)




        // A try button opens the try-on screen over the loaded results, a row tap the product page.
        mOrderAdapter = PagedOrderAdapter(context, object : listeners.OrderListener {
            override fun onTryClick(order: Order?) {
                // The adapter's current list is copied, or an empty list if it is null; indexOf
                // gives -1 when the order is not in it.
                val orders = ArrayList<Order>(mOrderAdapter.currentList ?: emptyList<Order>())
                onOrderUpdated(
                        order,
                        orders,
                        orders.indexOf(order)
                )
            }

            override fun onItemClick(order: Order?) {
                val intent = Intent(context, OrderDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("product", order)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        })

        // Runs after the adapter exists, because search() calls notifyDataSetChanged on
        // mOrderAdapter.
        if (savedInstanceState != null) {

            search(keyword, category)
        }

        mViewModel.getOrder().observe(
            viewLifecycleOwner, OrderChangeObserver(
                this,
                1
            )
        )
        mViewModel.getNetworkState().observe(
                viewLifecycleOwner, OrderChangeObserver(
                this,
            2
        )
        )


        mList = rootView!!.findViewById<RecyclerView>(R.id.list)!!
        mList.setLayoutManager(layoutManager)
        mList.setAdapter(mOrderAdapter)
        swipe = rootView!!.findViewById<SwipeRefreshLayout>(R.id.swipe_container)!!
        swipe.setColorSchemeColors(resources.getColor(R.color.accent))
        // Pull-to-refresh re-runs the search with the stored keyword and category.
        swipe.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            search(keyword, category)
        })


        // Looked up last; until emptyView is set, showState returns without doing anything.
        emptyView = rootView!!.findViewById(R.id.empty)
        emptyText = rootView!!.findViewById<TextView>(R.id.nocontent_text)!!
        emptyImage = rootView!!.findViewById<ImageView>(R.id.nocontent_image)!!
        emptyProgress = rootView!!.findViewById<ProgressBar>(R.id.nocontent_progress)!!
        return rootView!!
    }


    override fun onOrderUpdated(order: Order?, orders: ArrayList<*>?, position: Int) {

        val intent = Intent(
                context,
                LongRouteActivity::class.java
        )
        val bundle = Bundle()
        bundle.putSerializable("product", order)
        bundle.putSerializable("products", orders)
        bundle.putInt("position", position)
        intent.putExtras(bundle)
        startActivity(intent)

    }


    /**
     * Any state other than 0 to 3 leaves the panel as it is.
     */
    fun showState(state: Int) {
        if (emptyView == null) return
        when (state) {
            // hidden
            0 -> emptyView!!.visibility = View.GONE
            // network error
            3 -> {
                emptyView!!.visibility = View.VISIBLE
                emptyText.visibility = View.VISIBLE
                emptyText.setText(R.string.MSG_NETWORK_ERROR)
                emptyImage.setImageResource(R.drawable.reward_network_error)
                emptyImage.visibility = View.VISIBLE
                emptyProgress.visibility = View.GONE
            }
            // no results
            2 -> {
                emptyView!!.visibility = View.VISIBLE
                emptyText.visibility = View.VISIBLE
                emptyText.setText(R.string.no_products)
                emptyImage.setImageResource(R.drawable.reward_empty)
                emptyImage.visibility = View.VISIBLE
                emptyProgress.visibility = View.GONE
            }
            // loading
            1 -> {
                emptyView!!.visibility = View.VISIBLE
                emptyText.visibility = View.VISIBLE
                emptyText.setText(R.string.loading)
                emptyImage.visibility = View.GONE
                emptyProgress.visibility = View.VISIBLE
            }
        }
    }
    companion object {
        private const val ARG_CARDID = "ARG_CARDID"
        private const val ARG_CARDNAME = "ARG_CARDNAME"
        @JvmStatic
        fun newInstance(cardId: String): ShopSearchResultFragment {
            val fragment = ShopSearchResultFragment()
            val args = Bundle()
            args.putString(ARG_CARDID, cardId)
            // The card name is stored as an empty string rather than left out, so mCardName is
            // initialized at attach and search() can proceed.
            args.putString(ARG_CARDNAME, "")
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Runs the current search again, after a network failure.
     */
    fun retry() {
        search(keyword, category)
    }

    /**
     * Only records the keyword in search history for this card, and only once the card ID is set
     * and the keyword is non-null and contains no "#"; it does not run a search.
     */
    fun performSearch() {

        if (!::mCardId.isInitialized) return
        if (keyword == null || keyword!!.contains("#")) return

        AppUtils.addSearchHistory(context, mCardId, keyword)

    }

    fun search(newKeyword: String?, newCategory: String?) {
        // Stored before the early return, so a call made before attach still sets the query that
        // onAttach uses.
        keyword = newKeyword
        category = newCategory
        // Returns until onAttach or onCreateView has set the card name.
        if(!::mCardName.isInitialized) return

        if(!::mViewModel.isInitialized) {
            mViewModel = ViewModelProvider(this, ShopSearchResultViewmodelFactory(mCardName,mCardId, requireContext())).get(
                ShopSearchResultViewmodel::class.java
            )
        }
        mViewModel.update(this, requireContext(), keyword, category)
        // Needs onCreateView to have created the adapter; otherwise the lateinit access throws.
        mOrderAdapter.notifyDataSetChanged()
        // Each call registers new observers on the view lifecycle, in addition to any added
        // earlier; they stay active until the view is destroyed.
        mViewModel.getOrder().observe(
                viewLifecycleOwner, OrderChangeObserver(
                this,
                0
        )
        )

        mViewModel.getNetworkState().observe(viewLifecycleOwner, NetworkStateObserver())

    }

}
