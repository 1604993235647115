/*
 * The activity owns a MainViewModel and observes two of its values. giftData supplies paged lists
 * to the nested GiftAdapter, and giftTotal toggles the empty-state view. Whether a gift's rules
 * are expanded is stored on the GiftData object itself in isRuleShowing. A tap flips that flag and
 * rebinds the row, so the state lives with the list's items rather than in the holder.
 */
package com.melvitix.ccc.view.user.gift

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.melvitix.viewmodel.MainViewModel
import app.network.callback.CreatorViewModelFactory
import app.settings.setGuardedClickListener
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.GiftData
import app.network.callback.AppProviders.INSTANCE as AppProviders

/** The gift box: the gifts on offer with their period; a tap shows or hides a gift's rules. */
class GiftBoxActivity : BaseActivity() {
    private val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(this, CreatorViewModelFactory { MainViewModel(AppProviders.primaryProvider) }).get(MainViewModel::class.java)
    }
    /**
     * The adapter is created with the activity and attached to the RecyclerView in onCreate. The
     * observers in initViews submit lists to this same instance.
     */
    private val adapter = GiftAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_box)
        findViewById<ImageView>(R.id.imgBackGiftBox).setGuardedClickListener { finish() }
        findViewById<RecyclerView>(R.id.rvGiftBox).apply {
            adapter = this@GiftBoxActivity.adapter
            layoutManager = LinearLayoutManager(this@GiftBoxActivity)
        }
    }

    override fun initViews() {
        super.initViews()
        mainViewModel.giftData.observe(this) { adapter.submitList(it) }
        // getGiftTotal carries the gift box's total (see MainViewModel).
        mainViewModel.giftTotal.observe(this) { total ->
            findViewById<LinearLayout>(R.id.llGiftBoxEmpty).visibility = if (total == 0) View.VISIBLE else View.GONE
        }
    }

    class GiftAdapter : PagedListAdapter<GiftData, GiftAdapter.GiftViewHolder>(DIFF) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            GiftViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_gift, parent, false))

        override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
            getItem(position)?.let { holder.bind(it) }
        }

        inner class GiftViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val name = view.findViewById<TextView>(R.id.tvGiftName)
            private val period = view.findViewById<TextView>(R.id.tvGiftPeriod)
            private val description = view.findViewById<TextView>(R.id.tvGiftDescription)

            fun bind(gift: GiftData) {
                name.text = gift.name
                // As with coupons, each time string is cut to its first ten characters, and a null
                // time becomes empty.
                period.text = itemView.context.getString(R.string.gift_period, gift.online_at?.take(10) ?: "", gift.offline_at?.take(10) ?: "")
                description.text = gift.description
                // Visibility is set from the flag on every bind, so a recycled holder never keeps
                // another gift's expanded state.
                description.visibility = if (gift.isRuleShowing) View.VISIBLE else View.GONE
                itemView.setOnClickListener {
                    // The flag is flipped on the item object itself, and notifyItemChanged rebinds
                    // this row so the new visibility is applied.
                    gift.isRuleShowing = !gift.isRuleShowing
                    notifyItemChanged(bindingAdapterPosition)
                }
            }
        }

        private companion object {
            val DIFF = object : DiffUtil.ItemCallback<GiftData>() {
                // Gifts with the same id count as the same item. Their contents are compared with
                // equality.
                override fun areItemsTheSame(oldItem: GiftData, newItem: GiftData) = oldItem.id == newItem.id
                override fun areContentsTheSame(oldItem: GiftData, newItem: GiftData) = oldItem == newItem
            }
        }
    }
}
