package com.synera.cards.client.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.synera.cards.client.R
import com.synera.cards.client.adapters.ShopCategoryAdapter
import com.synera.cards.client.models.ShopCategory
import com.synera.cards.client.models.ShopCategoryViewmodel
import com.synera.cards.client.newhome.ShopSearch

/**
 * Category page of the shop: the card's product categories (/v2_shop_productcategory); a tapped
 * category opens the shop search on that category, titled with its name.
 */
class ShopCategoryFragment : BaseScreenFragment(), ShopCategoryAdapter.OnShopCategoryListner {
    lateinit var cardId: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        cardId = requireArguments().getString("ARG_CARDID")!!
        val root = inflater.inflate(R.layout.fragment_shop_suggest, container, false)
        val emptyText = root.findViewById<TextView>(R.id.nocontent_text)!!
        val emptyImage = root.findViewById<ImageView>(R.id.nocontent_image)!!
        val list = root.findViewById<RecyclerView>(R.id.order_list)!!
        val adapter = ShopCategoryAdapter(requireContext(), this)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        emptyImage.visibility = View.GONE
        emptyText.setText(R.string.loading)

        val viewModel = ViewModelProvider(this).get(ShopCategoryViewmodel::class.java)
        viewModel.category.observe(viewLifecycleOwner) { categories ->
            adapter.setData(categories)
            emptyText.visibility = if (categories.isEmpty()) View.VISIBLE else View.GONE
            emptyImage.visibility = emptyText.visibility
            emptyText.setText(R.string.no_products)
        }
        viewModel.init(requireContext(), cardId)
        return root
    }

    override fun onCategoryClick(category: ShopCategory) {
        val intent = Intent(context, ShopSearch::class.java)
        intent.putExtra("card_arg", cardId)
        intent.putExtra("catid_arg", category.id)
        intent.putExtra("catname_arg", category.name)
        startActivity(intent)
    }

    companion object {
        fun newInstance(cardId: String): ShopCategoryFragment {
            val fragment = ShopCategoryFragment()
            val args = Bundle()
            args.putString("ARG_CARDID", cardId)
            fragment.arguments = args
            return fragment
        }
    }
}
