/*
 * Shows article items in a RecyclerView, one row layout and holder type for every item, with an
 * image loaded through Glide, name, description and a star whose selected state comes from
 * isCollected. ArticleDiffCallback decides which rows DiffUtil keeps and rebinds. Row and star
 * taps resolve the item at the holder's current position and report its value as an Int to
 * listener; the star animation runs only when the listener returns true.
 */
package app.articles

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import app.settings.StarAnimator
import app.settings.setGuardedClickListener
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.ArticleHomeData
import listener.ItemActionListener

class ArticleAdapter(context: Context) :
    ListAdapter<ArticleHomeData.Template.ArticleData, ArticleAdapter.ArticleViewHolder>(ArticleDiffCallback()) {
    /**
     * While null, taps are ignored and star taps count as failed, so no animation plays.
     */
    var listener: ItemActionListener? = null

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * viewType is ignored, so every row gets TemplateTwoViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        val view =
            inflater.inflate(R.layout.viewholder_article_template_two, parent, false)
        return TemplateTwoViewHolder(view)
    }

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        val data = getItem(position)
        holder.bind(data)
    }

    inner class TemplateTwoViewHolder(view: View) : ArticleViewHolder(view) {
        private val image: ShapeableImageView = view.findViewById(ViewIds.articleImage)
        private val name: TextView = view.findViewById(ViewIds.articleName)
        private val description: TextView = view.findViewById(ViewIds.articleDescription)
        private val starTwo: ImageView = view.findViewById(ViewIds.starTwo)
        private val starTwoAnim: LottieAnimationView = view.findViewById(ViewIds.starTwoAnim)


        /**
         * Listeners are set once per holder, not per bind, so they read the item from currentList
         * at tap time instead of holding bound data.
         */
        init {
            starTwo.setGuardedClickListener {
                // A missing item, such as position -1 while a row is being removed, returns early;
                // isSelected is sent as it was before the tap.
                val success = listener
                    ?.onItemCheckChanged(
                        currentList.getOrNull(bindingAdapterPosition)
                            ?.value?.toInt()
                            ?: return@setGuardedClickListener,
                        starTwo.isSelected
                    )
                    ?: false

                // 把动画切换交给共用工具
                if (success) StarAnimator.toggleStar(starTwoAnim, starTwo)
            }

            itemView.setOnClickListener {
                listener?.onItemClick(
                    currentList.getOrNull(bindingAdapterPosition)
                        ?.value?.toInt()
                        ?: return@setOnClickListener
                )
            }
        }

        override fun bind(data: ArticleHomeData.Template.ArticleData) {
            Glide.with(context).load(data.image2).into(image)
            name.text = data.name
            description.text = data.description
            starTwo.isSelected = isChecked(data.isCollected)
        }
    }

    abstract inner class ArticleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        protected val context: Context = view.context

        open fun bind(data: ArticleHomeData.Template.ArticleData) {}
    }

    /**
     * Only 1 counts as collected; 0, 2 or any other value leaves the star unselected.
     */
    private fun isChecked(flag: Int): Boolean {
        return flag == 1
    }

    class ArticleDiffCallback :
        DiffUtil.ItemCallback<ArticleHomeData.Template.ArticleData>() {
        override fun areItemsTheSame(
            oldItem: ArticleHomeData.Template.ArticleData,
            newItem: ArticleHomeData.Template.ArticleData
        ): Boolean {
            // Items match by value alone, so a changed value is treated as a removal plus an
            // insertion.
            return oldItem.value == newItem.value
        }

        override fun areContentsTheSame(
            oldItem: ArticleHomeData.Template.ArticleData,
            newItem: ArticleHomeData.Template.ArticleData
        ): Boolean {
            // With the same value but unequal contents, the row is rebound in place.
            return oldItem == newItem
        }
    }
}
