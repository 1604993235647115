/*
 * Lists template articles with a cover, a name and a collect star, and sends row and star taps to
 * a settable ItemActionListener. Items are diffed by their value field. Every row is inflated from
 * one layout into a TemplateOneViewHolder, which looks up its current item at tap time and passes
 * value converted to Int as the id. A star tap animates only when the listener's
 * onItemCheckChanged returns true. The stored item is not changed here, so the next bind sets the
 * star from isCollected again.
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
import app.settings.StarAnimator
import app.settings.ClickGuard
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.ArticleHomeData
import g8.ViewIds
import listener.ItemActionListener

class TemplateAdapter2(context: Context) :
    ListAdapter<ArticleHomeData.Template.ArticleData, TemplateAdapter2.TemplateViewHolder>(
        TemplateDiffCallback()
    ) {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var listener: ItemActionListener? = null

    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * viewType is ignored: every row uses the template-one layout and holder type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        val view = inflater.inflate(R.layout.viewholder_article_template_one, parent, false)
        return TemplateOneViewHolder(view)
    }

    /**
     * Accepts null, which turns tap handling off: star taps then count as not accepted, and row
     * taps are dropped.
     */
    fun setListener(listener: ItemActionListener?) {
        this.listener = listener
    }

    /**
     * Collected state is stored as an Int; only 1 counts as collected, so 0 or any other value
     * shows an unselected star.
     */
    private fun isCollected(value: Int): Boolean = value == 1

    /**
     * Holder base type for the adapter; its default bind leaves the views untouched, and
     * TemplateOneViewHolder overrides it.
     */
    abstract inner class TemplateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        protected val context: Context = view.context
        open fun bind(data: ArticleHomeData.Template.ArticleData) {}
    }

    inner class TemplateOneViewHolder(view: View) : TemplateViewHolder(view) {
        private val cover: ShapeableImageView = view.findViewById<ShapeableImageView>(ViewIds.articles_template_one_cover)
        private val nameView: TextView = view.findViewById<TextView>(ViewIds.articles_template_one_name)
        private val starOne: ImageView = view.findViewById<ImageView>(ViewIds.articles_template_one_star)
        private val starAnim: LottieAnimationView = view.findViewById<LottieAnimationView>(ViewIds.articles_template_one_star_animation)

        init {
            ClickGuard.setGuardedClickListener(starOne) {
                // getOrNull turns NO_POSITION (-1) or a stale index into null, and a null item or
                // value ends the tap. The listener gets the id and the star's selected state
                // before the tap, and a null listener yields false.
                val isChecked = listener?.onItemCheckChanged(this@TemplateAdapter2.currentList.getOrNull(bindingAdapterPosition)?.value?.toInt() ?: return@setGuardedClickListener, starOne.isSelected) ?: false
                if (isChecked) StarAnimator.toggleStar(starAnim, starOne)
            }
            itemView.setOnClickListener {
                // Same lookup as for the star: an unbound holder or a missing value drops the tap.
                listener?.onItemClick(this@TemplateAdapter2.currentList.getOrNull(bindingAdapterPosition)?.value?.toInt() ?: return@setOnClickListener)
            }
        }

        override fun bind(data: ArticleHomeData.Template.ArticleData) {
            Glide.with(context).load(data.image2).into(cover)
            nameView.text = data.name
            starOne.isSelected = isCollected(data.isCollected)
        }
    }

    /**
     * Items match when their value fields are equal, the same field the taps pass as the id;
     * contents are compared with ==.
     */
    class TemplateDiffCallback : DiffUtil.ItemCallback<ArticleHomeData.Template.ArticleData>() {
        override fun areItemsTheSame(oldItem: ArticleHomeData.Template.ArticleData, newItem: ArticleHomeData.Template.ArticleData): Boolean {
            return oldItem.value == newItem.value
        }

        override fun areContentsTheSame(oldItem: ArticleHomeData.Template.ArticleData, newItem: ArticleHomeData.Template.ArticleData): Boolean {
            return oldItem == newItem
        }
    }
}
