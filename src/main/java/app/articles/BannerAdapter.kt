/*
 * Feeds banner images into a horizontal RecyclerView and can scroll through them on a timer. The
 * adapter keeps a reference to the RecyclerView it is attached to. startAutoScroll needs that
 * reference and a LinearLayoutManager, and it schedules a Timer whose ticks post a scroll to the
 * next position, jumping back to 0 at the end. stopAutoScroll cancels the timer so that a later
 * start can create a new one. Banner taps go to the registered OnBannerClickListener, and
 * BannerRegionAdapter's scroll listener reads the companion's currentPosition.
 */
package app.articles

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.settings.FlagStore
import app.settings.ClickGuard
import com.bumptech.glide.Glide
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.ArticleHomeData
import java.util.Timer
import java.util.TimerTask

class BannerAdapter(context: Context) :
    ListAdapter<ArticleHomeData.Banner, BannerAdapter.BannerViewHolder>(BannerDiffCallback()) {
    interface OnBannerClickListener {
        fun onBannerClick(banner: ArticleHomeData.Banner)
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var recyclerView: RecyclerView?=null
    private var timer: Timer? = null
    private var listener: OnBannerClickListener? = null

    /**
     * Cancelling stops future ticks, and clearing the field lets startAutoScroll schedule again.
     */
    fun stopAutoScroll() {
        if (timer != null) {
            timer!!.cancel()
        }
        timer = null
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // Positions wrap around the banner list
        holder.bind(getItem(position % currentList.size))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = inflater.inflate(R.layout.viewholder_article_home_banner, parent, false)
        return BannerViewHolder(view)
    }

    fun startAutoScroll() {
        // An existing timer means scrolling is already running, so repeated calls do not stack
        // timers.
        if (timer != null) {
            return
        }
        // Without an attached RecyclerView there is nothing to scroll, and no timer is created.
        val recycler = recyclerView ?: return
        val layoutManager = recycler.layoutManager as LinearLayoutManager
        timer = Timer()
        val timerTask = object : TimerTask() {

            override fun run() {
                recycler.post {
                    // Example with 4 banners: if position 2 is the last fully visible one, the
                    // list scrolls to 3, and at 3 it scrolls back to 0. If no item is fully
                    // visible, the call returns NO_POSITION (-1), which is below 3, so the list
                    // scrolls to -1 + 1 = 0.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() < this@BannerAdapter.getItemCount() - 1) {
                        recycler.smoothScrollToPosition(layoutManager.findLastCompletelyVisibleItemPosition() + 1)
                    } else {
                        layoutManager.smoothScrollToPosition(recycler, RecyclerView.State(), 0)
                    }
                }
            }
        }
        if (timer != null) {
            // The first tick runs 8 s after start, then every 8 s, on the Timer's own thread; each
            // scroll is posted to the main thread.
            timer!!.schedule(timerTask, 8000L, 8000L)
        }
    }

    fun setListener(listener: OnBannerClickListener) {
        this.listener = listener
    }

    /**
     * Kept so that startAutoScroll can find the list and its layout manager; cleared again on
     * detach.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    inner class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val context: Context = view.context
        private val cover: ImageView = view.findViewById<ImageView>(R.id.article_home_banner_cover)

        fun bind(data: ArticleHomeData.Banner) {
            // When FlagStore.isEnabled() is true the cover uses image2; otherwise it uses image3,
            // falling back to image2 when image3 is null.
            Glide.with(context).load(if (FlagStore.isEnabled()) data.image2 else data.image3 ?: data.image2).into(cover)
            // The listener is set again on every bind, so a recycled view reports the banner it
            // currently shows.
            ClickGuard.setGuardedClickListener(itemView) {
                listener?.onBannerClick(data)
            }
        }
    }

    class BannerDiffCallback : DiffUtil.ItemCallback<ArticleHomeData.Banner>() {
        override fun areItemsTheSame(oldItem: ArticleHomeData.Banner, newItem: ArticleHomeData.Banner): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ArticleHomeData.Banner, newItem: ArticleHomeData.Banner): Boolean {
            return oldItem == newItem
        }
    }

    companion object {
        /**
         * BannerRegionAdapter's scroll listener uses this as the modulus for wrapping positions; 0
         * turns that logic off.
         */
        var currentPosition = 0
    }
}
