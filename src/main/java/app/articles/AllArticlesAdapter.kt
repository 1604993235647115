/*
 * Shows a paged list of articles, each with a cover image, type name, title and a collect star,
 * and sends row and star taps to one registered OnArticleActionListener. The PagedListAdapter
 * supplies the items and diffs them by id through AllArticlesDiffCallback. Each holder looks up
 * its item at tap time through bindingAdapterPosition. A star tap asks the listener first and
 * animates only when it returns true. updateCollected lets the caller write a new collected value
 * back into the loaded item and rebind that row.
 */
package app.articles

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.settings.StarAnimator
import app.settings.ClickGuard
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.AllArticlesResponse
import g8.ViewIds
import androidx.paging.PagedListAdapter

class AllArticlesAdapter(context: Context) :
    PagedListAdapter<AllArticlesResponse.AllArticles.Data, AllArticlesAdapter.AllArticlesViewHolder>(
        DIFF_CALLBACK
    ) {
    interface OnArticleActionListener {
        fun onArticleClick(relatedId: Int)
        /**
         * Returns whether the star should flip; isCollected is the holder's state before the tap.
         */
        fun onCollectClick(relatedId: Int, isCollected: Boolean): Boolean
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var listener: OnArticleActionListener? = null

    override fun onBindViewHolder(holder: AllArticlesViewHolder, position: Int) {
        // Paging can return null for a position that is not loaded yet; such a row is left unbound
        // and keeps whatever its views last showed.
        val item = getItem(position) ?: return
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllArticlesViewHolder {
        val view = inflater.inflate(R.layout.viewholder_article_all_articles, parent, false)
        return AllArticlesViewHolder(view)
    }

    fun setListener(listener: OnArticleActionListener) {
        this.listener = listener
    }

    /**
     * Finds the first loaded item with a matching id, stores the value on that object and rebinds
     * its row, where bind treats 1 as collected. If no list is loaded or no id matches, nothing
     * happens.
     */
    fun updateCollected(itemId: Int, isCollected: Int) {
        val items = getCurrentList() ?: return
        val item = items.find { it.id == itemId } ?: return
        item.isCollected = isCollected
        val index = items.indexOf(item)
        notifyItemChanged(index)
    }

    inner class AllArticlesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val context: Context = view.context
        private val cover: View = view.findViewById<View>(ViewIds.ARTICLE_LIST_COVER)
        private val typeView: TextView = view.findViewById<TextView>(ViewIds.ARTICLE_LIST_TYPE_NAME)
        private val titleView: TextView = view.findViewById(ViewIds.ARTICLE_LIST_TITLE)
        private val star: ImageView = view.findViewById<ImageView>(ViewIds.ARTICLE_LIST_STAR)
        private val starAnim: LottieAnimationView = view.findViewById(ViewIds.ARTICLE_LIST_STAR_ANIM)
        /**
         * Local copy of the star state for this row, set on bind and flipped after an accepted
         * tap. A rebind resets it from the item's isCollected, so the item keeps its old value
         * until updateCollected changes it.
         */
        private var collected = false

        init {
            ClickGuard.setGuardedClickListener(star) {
                val starPosition = bindingAdapterPosition
                // NO_POSITION means the holder has no adapter position at the moment, for example
                // during removal, so the tap is dropped.
                if (starPosition == RecyclerView.NO_POSITION) return@setGuardedClickListener
                val currentItem = getItem(starPosition) ?: return@setGuardedClickListener
                // With no listener the comparison yields false, so the star stays as it is.
                val shouldToggle = listener?.onCollectClick(currentItem.id, collected) == true
                if (shouldToggle) {
                    StarAnimator.toggleStar(starAnim, star)
                    collected = !collected
                }
            }
            itemView.setOnClickListener {
                val rowPosition = bindingAdapterPosition
                if (rowPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val currentItem = getItem(rowPosition) ?: return@setOnClickListener
                listener?.onArticleClick(currentItem.id)
            }
        }

        fun bind(data: AllArticlesResponse.AllArticles.Data) {
            Glide.with(context).load(data.image2).into(cover as ImageView)
            typeView.text = data.typeName
            titleView.text = data.title
            // Only 1 counts as collected; any other value leaves the star unselected.
            collected = data.isCollected == 1
            star.isSelected = collected
        }
    }

    /**
     * Rows count as the same article when their ids match, and a row is redrawn when its old and
     * new items are not equal by ==.
     */
    class AllArticlesDiffCallback : DiffUtil.ItemCallback<AllArticlesResponse.AllArticles.Data>() {
        override fun areItemsTheSame(
            oldItem: AllArticlesResponse.AllArticles.Data,
            newItem: AllArticlesResponse.AllArticles.Data
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: AllArticlesResponse.AllArticles.Data,
            newItem: AllArticlesResponse.AllArticles.Data
        ): Boolean {
            return oldItem == newItem
        }
    }

    companion object {
        private val DIFF_CALLBACK = AllArticlesDiffCallback()
    }
}
