/*
 * Lists the search history stored for the host's card, or a text and image placeholder when there
 * is none. onAttach keeps the host activity as a ShopCallback. onCreateView also casts the host to
 * ShopSearch to read cardId, then hands the history and the callback to a ShopAdapter. The history
 * is read once per view creation, so new entries appear only when the view is rebuilt.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cards.AppUtils
import app.cards.ui.ShopAdapter
import com.synera.cards.akiyoshi.R
import com.synera.cards.client.newhome.ShopSearch

class ShopSuggestFragment : AnalyticsFragment() {
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            mCallback = context as ShopCallback
        } catch (e : ClassCastException){
            // host does not implement the callback
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_shop_suggest,container,false).apply {
        empty = findViewById<TextView>(R.id.nocontent_text)!!
        empty_image = findViewById<ImageView>(R.id.nocontent_image)!!
        orderlist = findViewById<RecyclerView>(R.id.order_list)!!
        // The host must also be a ShopSearch or this cast throws, and the history lookup must
        // return non-null or the !! throws.
        val history = AppUtils.getSearchHistory(this@ShopSuggestFragment.context,(mCallback as ShopSearch).cardId)!!
        // An empty history hides the list, and no layout manager or adapter is set in that case.
        if(history.size == 0){
            empty.visibility = View.VISIBLE
            empty_image.visibility = View.VISIBLE
            orderlist.visibility = View.GONE
        }else{
            empty.visibility = View.GONE
            empty_image.visibility = View.GONE
            orderlist.visibility = View.VISIBLE
            orderlist.layoutManager = LinearLayoutManager(this@ShopSuggestFragment.context)
            val orderListAdapter = ShopAdapter(this@ShopSuggestFragment.context!!, mCallback, history)

            orderlist.adapter = orderListAdapter
        }
    }
    /**
     * These three are assigned in onCreateView; reading them before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var empty : TextView
    lateinit var empty_image : ImageView
    lateinit var orderlist : RecyclerView
    private lateinit var mCallback : ShopCallback
}
