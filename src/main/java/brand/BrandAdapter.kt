/*
 * Binds a list of PublisherData to item views through ListAdapter, which diffs each new list by
 * publisher id and then by equality. Each holder loads the logo with Glide and sets the name,
 * hiding it when the adapter was built with showName false. Taps are forwarded to the single
 * listener set on the adapter.
 */
package brand

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.settings.setGuardedClickListener
import com.bumptech.glide.Glide
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.PublisherData

/**
 * The publisher (brand) strip: each publisher's logo, with its name under it when showName is
 * set; a tap reports the publisher id.
 */
class BrandAdapter(private val showName: Boolean) : ListAdapter<PublisherData, BrandAdapter.BrandViewHolder>(BrandDiffCallback) {

    interface OnBrandClickListener {
        fun onBrandClick(idPublisher: Int)
    }

    /**
     * Null until setListener is called; taps before then do nothing.
     */
    private var listener: OnBrandClickListener? = null

    fun setListener(listener: OnBrandClickListener?) {
        this.listener = listener
    }

    /**
     * Inflated with attachToRoot false because RecyclerView adds the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandViewHolder =
        BrandViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.viewholder_brand_item, parent, false))

    override fun onBindViewHolder(holder: BrandViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class BrandViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val logo = itemView.findViewById<ImageView>(R.id.imgBrandLogo)
        private val name = itemView.findViewById<TextView>(R.id.tvBrandName)

        fun bind(data: PublisherData) {
            Glide.with(logo.context).load(data.image).into(logo)
            name.text = data.name
            // Visibility is set on every bind from the adapter-wide flag, so every row follows the
            // same setting.
            name.visibility = if (showName) View.VISIBLE else View.GONE
            // The listener is read when the tap happens, so one set after binding still gets the
            // click, and a null one ignores it.
            itemView.setGuardedClickListener { listener?.onBrandClick(data.id) }
        }
    }

    private object BrandDiffCallback : DiffUtil.ItemCallback<PublisherData>() {
        override fun areItemsTheSame(oldItem: PublisherData, newItem: PublisherData) = oldItem.id == newItem.id
        /**
         * Compared with ==, which calls PublisherData's equals; a false result makes ListAdapter
         * rebind that row.
         */
        override fun areContentsTheSame(oldItem: PublisherData, newItem: PublisherData) = oldItem == newItem
    }
}
