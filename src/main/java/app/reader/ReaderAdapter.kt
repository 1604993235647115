/*
 * Feeds a RecyclerView with one row per chapter page and then a single footer row, which always
 * sits at index images.size. Chapter data, like state, the top-comment count and donate visibility
 * live in adapter fields that FooterHolder.bind reads, so each setter stores its value and then
 * rebinds only the footer. The footer's three nested lists use the adapter's own author, comment
 * and recommendation adapters, so data handed to them shows without a footer rebind. Footer click
 * handlers are set once per holder and read chapterData and the listeners when clicked.
 */
package app.reader

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.discussion.CommentAdapter
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.ChapterData
import com.melvitix.ccc.network.datamodel.CommentDataSet
import com.melvitix.ccc.network.datamodel.NextLastChapterData
import com.melvitix.ccc.view.data_class.ReaderImage

/**
 * The scroll reader's list: one item per page of the chapter, then one footer that closes the
 * chapter (chapter note, authors, like, collect and donate, the top comments, recommendations and
 * the next chapter). Pages without decrypted bytes yet keep their place at the page's proportions.
 */
class ReaderAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Footer buttons: donate, collect (with the current collected state) and the like heart. */
    interface FooterActionListener {
        fun onDonateClick()
        fun onCollectClick(isCollect: Boolean)
        fun onHeartClick()
    }

    /** Footer cards: the comment titles, back to the book page and the next chapter. */
    interface ReaderEventListener {
        fun onHotCommentClick()
        fun onBackToWorkClick()
        fun onCheckCommentClick()
        fun onChapterClick(data: NextLastChapterData)
    }

    /**
     * Pages in display order; position n below images.size binds images[n].
     */
    private val images = mutableListOf<ReaderImage>()
    private var chapterData: ChapterData? = null
    /**
     * Both updateChapter and setLikeCount/updateLikeState write the like fields, so the last call
     * wins.
     */
    private var liked = false
    private var likeCount = 0
    private var hotCommentCount = 0
    /**
     * One-shot flag: the next footer bind starts the heart animation and clears it, so a later
     * rebind such as setLikeCount does not replay it.
     */
    private var playHeart = false
    /**
     * Captured on attach; used for the page width and to find the heart animation view.
     */
    private var recyclerView: RecyclerView? = null

    private val authorAdapter = AuthorAdapter(context)
    private val commentAdapter = CommentAdapter(context)
    private val recommendAdapter = RecommendAdapter()

    var heartClickListener: FooterActionListener? = null
    var cardClickListener: ReaderEventListener? = null
    /**
     * Reads and writes go to authorAdapter, so setting this before or after updateChapter reaches
     * the same listener slot.
     */
    var authorClickListener: AuthorAdapter.OnAuthorClickListener?
        get() = authorAdapter.listener
        set(value) { authorAdapter.listener = value }

    /**
     * Rebinds the footer so the donate button appears or disappears at once.
     */
    var showDonate = false
        set(value) {
            field = value
            notifyItemChanged(footerPosition)
        }

    /**
     * With 12 pages, positions 0 to 11 are pages and 12 is the footer.
     */
    private val footerPosition: Int get() = images.size

    /**
     * Only is_like == 1 counts as liked, and the server's like count replaces any earlier one; a
     * null recommendation list becomes empty.
     */
    fun updateChapter(data: ChapterData) {
        chapterData = data
        liked = data.chapter.is_like == 1
        likeCount = data.chapter.like_count
        authorAdapter.setAuthors(data.book.author)
        recommendAdapter.submitList(data.book.book_recommended ?: emptyList())
        notifyItemChanged(footerPosition)
    }

    /**
     * The whole list is replaced and the footer's position moves with it, so every row is
     * refreshed.
     */
    fun updateImages(list: List<ReaderImage>) {
        images.clear()
        images.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Goes straight to the nested comment adapter; the footer itself is not rebound.
     */
    fun updateComments(comments: PagedList<CommentDataSet>) {
        commentAdapter.submitList(comments)
    }

    /** The number of top comments returned; the comment section shows only when there are some. */
    fun setRecommendCount(count: Int) {
        hotCommentCount = count
        notifyItemChanged(footerPosition)
    }

    fun setLikeCount(count: Int) {
        likeCount = count
        notifyItemChanged(footerPosition)
    }

    /** The heart follows the server's answer; it plays its animation only while the footer is shown. */
    fun updateLikeState(footerShown: Boolean, isLike: Boolean) {
        liked = isLike
        playHeart = footerShown
        notifyItemChanged(footerPosition)
    }

    /**
     * Clearing the flag stops the next bind from starting the animation; the lookup finds the view
     * only while the footer is laid out in the attached list.
     */
    fun cancelHeartAnimation() {
        playHeart = false
        recyclerView?.findViewById<LottieAnimationView>(R.id.likeAnimationView)?.cancelAnimation()
    }

    fun setCommentClickListener(listener: CommentAdapter.CommentListener) {
        commentAdapter.setListener(listener)
    }

    fun setRecommendClickListener(listener: RecommendAdapter.OnRecommendClickListener) {
        recommendAdapter.setListener(listener)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * The extra item is the footer, present even with no pages, when it sits at position 0.
     */
    override fun getItemCount(): Int = images.size + 1

    override fun getItemViewType(position: Int): Int = if (position < images.size) PAGE else FOOTER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == PAGE) {
            PageHolder(inflater.inflate(R.layout.viewholder_reader_scroll_item, parent, false))
        } else {
            FooterHolder(inflater.inflate(R.layout.viewholder_reader_scroll_footer, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PageHolder -> holder.bind(images[position])
            is FooterHolder -> holder.bind()
        }
    }

    inner class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val image: ImageView = view.findViewById(R.id.imgScrollItem)

        /**
         * A page row gets its height from the page's proportions, as the comment below explains.
         */
        fun bind(data: ReaderImage) {
            // The page keeps its proportions before its bytes arrive, so the list does not jump.
            val width = recyclerView?.width?.takeIf { it > 0 } ?: context.resources.displayMetrics.widthPixels
            // With a 1080 px list and an 800 by 1200 page, the height is 1080 * 1200 / 800 = 1620;
            // integer division drops any fraction, and a zero page width gives a square.
            image.layoutParams.height = if (data.width > 0) width * data.height / data.width else width
            if (data.img != null) {
                Glide.with(image).load(data.img).into(image)
            } else {
                // Clearing the earlier Glide request keeps a recycled row from showing another
                // page's image under the placeholder colour.
                Glide.with(image).clear(image)
                image.setImageResource(R.color.colorF9F9F9)
            }
        }
    }

    inner class FooterHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Runs once per footer holder, so nested adapters and click handlers are attached once,
         * not on every bind.
         */
        init {
            view.findViewById<RecyclerView>(R.id.authorRecyclerView).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = authorAdapter
            }
            view.findViewById<RecyclerView>(R.id.commentRecyclerView).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = commentAdapter
            }
            view.findViewById<RecyclerView>(R.id.authorListView).apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = recommendAdapter
            }
            view.findViewById<ImageView>(R.id.likeButton).setOnClickListener { heartClickListener?.onHeartClick() }
            view.findViewById<ConstraintLayout>(R.id.buttonCollect).setOnClickListener {
                // Passes the collected state as it stands; the button's look changes only when
                // updateChapter brings new chapter data.
                heartClickListener?.onCollectClick(chapterData?.book?.is_collected == 1)
            }
            view.findViewById<ConstraintLayout>(R.id.buttonDonate).setOnClickListener { heartClickListener?.onDonateClick() }
            view.findViewById<TextView>(R.id.tvHotCommentTitle).setOnClickListener { cardClickListener?.onHotCommentClick() }
            view.findViewById<TextView>(R.id.tvReaderCheckComment).setOnClickListener { cardClickListener?.onCheckCommentClick() }
            view.findViewById<TextView>(R.id.tvReaderBackWork).setOnClickListener { cardClickListener?.onBackToWorkClick() }
            view.findViewById<View>(R.id.nextChapterInclude).setOnClickListener {
                // Does nothing when the chapter has no next chapter.
                chapterData?.nextChapter?.let { cardClickListener?.onChapterClick(it) }
            }
        }

        fun bind() {
            val data = chapterData
            // With no chapter data yet, texts are empty and the collect button shows as not
            // collected.
            itemView.findViewById<TextView>(R.id.chapterTitleText).text = data?.chapter?.note ?: ""
            itemView.findViewById<ImageView>(R.id.likeButton).isActivated = liked
            itemView.findViewById<TextView>(R.id.likeCountText).text = likeCount.toString()
            val collected = data?.book?.is_collected == 1
            itemView.findViewById<ConstraintLayout>(R.id.buttonCollect).isActivated = collected
            itemView.findViewById<TextView>(R.id.collectButtonText).setText(
                if (collected) R.string.reader_footer_collect_button else R.string.reader_footer_uncollect_button
            )
            itemView.findViewById<ConstraintLayout>(R.id.buttonDonate).visibility = if (showDonate) View.VISIBLE else View.GONE
            itemView.findViewById<View>(R.id.vgHotComment).visibility = if (hotCommentCount > 0) View.VISIBLE else View.GONE
            val next = data?.nextChapter
            itemView.findViewById<View>(R.id.nextChapterInclude).visibility = if (next != null) View.VISIBLE else View.GONE
            // A null volume name leaves a leading space, so vol_name null and name "Ch 3" give "
            // Ch 3".
            itemView.findViewById<TextView>(R.id.chapterName).text = next?.let { "${it.vol_name ?: ""} ${it.name}" } ?: ""
            // The turn-on animation plays when the new state is liked, the turn-off one otherwise.
            if (playHeart) {
                playHeart = false
                itemView.findViewById<LottieAnimationView>(R.id.likeAnimationView).apply {
                    setAnimation(if (liked) "ccc_reader_heart_turnon.json" else "ccc_reader_heart_turnoff.json")
                    playAnimation()
                }
            }
        }
    }

    companion object {
        /**
         * View types returned by getItemViewType and checked in onCreateViewHolder.
         */
        private const val PAGE = 0
        private const val FOOTER = 1
    }
}
