/*
 * Wraps the banner carousel as a single row that can sit inside an outer list. When its one holder
 * is created, it finds the inner banner RecyclerView and stores it in recyclerView. It then wires
 * that list to the shared BannerAdapter with a horizontal LinearLayoutManager, a PagerSnapHelper
 * and a scroll listener. The listener reads BannerAdapter.currentPosition to move the list back
 * into range while it scrolls.
 */
package app.articles

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.melvitix.ccc.R
import g8.ViewIds

class BannerRegionAdapter(val bannerAdapter: BannerAdapter) :
    RecyclerView.Adapter<BannerRegionAdapter.RegionViewHolder>() {
    inner class RegionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Each new holder overwrites the outer property, so it points at the most recently
            // created banner list.
            recyclerView = view.findViewById(ViewIds.article_home_banner_recycler_view)
            recyclerView?.let { r ->
                r.adapter = bannerAdapter
                r.layoutManager = LinearLayoutManager(recyclerView?.context, RecyclerView.HORIZONTAL, false)
                val helper = PagerSnapHelper()
                // findViewById on a view whose own id matches returns that view, so the snap
                // helper is attached to r itself and each fling settles on a single banner.
                helper.attachToRecyclerView(r.findViewById<RecyclerView>(ViewIds.article_home_banner_recycler_view))
                addBannerScrollListener(r)
            }
        }
    }

    var recyclerView: RecyclerView? = null

    private fun addBannerScrollListener(view: RecyclerView) {
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Repositions the list relative to the banner count while it scrolls
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val adapter = BannerAdapter
                // A zero currentPosition would make the modulo below divide by zero, so the
                // listener does nothing until that value is set.
                if (adapter.currentPosition == 0) return
                // Example with currentPosition 5: a first visible position of 6 gives 6 % 5 = 1,
                // so the list jumps to 1. A first visible 7 is above 5 and gives 2, so the list
                // jumps to 2. A first visible 0 jumps to 5, offset by the negated horizontal
                // scroll offset. A first visible 3 matches no branch and is left alone.
                val validFirstVisibleItemPosition = firstVisibleItemPosition % adapter.currentPosition
                if (firstVisibleItemPosition != 1 && validFirstVisibleItemPosition == 1) {
                    layoutManager.scrollToPosition(1)
                } else if (firstVisibleItemPosition != 1 && (firstVisibleItemPosition > adapter.currentPosition) && validFirstVisibleItemPosition > 1) {
                    layoutManager.scrollToPosition(validFirstVisibleItemPosition)
                } else if (firstVisibleItemPosition == 0) {
                    layoutManager.scrollToPositionWithOffset(
                        adapter.currentPosition, -recyclerView.computeHorizontalScrollOffset()
                    )
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.viewholder_article_home_banner_region, parent, false)
        return RegionViewHolder(view)
    }

    /**
     * Nothing to bind here; the holder does all its setup once in its init block.
     */
    override fun onBindViewHolder(holder: RegionViewHolder, position: Int) {}

    /**
     * Always a single row, which holds the carousel.
     */
    override fun getItemCount() = 1
}
