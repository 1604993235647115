/*
 * Turns a list of TemplateData into RecyclerView rows. One adapter-wide ViewType, set in
 * submitList, picks the layout and holder class for every row, and the ARTICLE style also splits
 * on position so that row 0 gets a header layout. onCreateViewHolder chooses the holder and
 * onBindViewHolder passes each item to that holder's bind. Each bind first runs
 * BaseTemplateHolder.bind, which wires the row tap to the listener by data.type, and then fills
 * its own views with Glide images and text. Star toggles call the listener's collect methods and
 * only on a true result play a Lottie animation and flip both the view's selection and
 * data.is_collected, while the YouTube holder drives an embedded HTML player through javascript:
 * URLs and a JavaScript bridge.
 */
package banner

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.settings.FlagStore
import app.settings.setGuardedClickListener
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.TemplateData
import com.melvitix.ccc.utilties.custom.YtWebView
import com.melvitix.ccc.view.home.adapter.TemplateAdapter
import ui.ids.ViewIds

/**
 * The context is used only to build the inflater. Every row this adapter shows uses the same
 * template style, because viewType is a single field for the whole adapter.
 */
class TemplateListAdapter(context: Context) : RecyclerView.Adapter<TemplateListAdapter.BaseTemplateHolder>() {
    // Items currently shown by this adapter.
    private val items = mutableListOf<TemplateData>()
    // Template container style this adapter is currently rendering.
    var viewType: TemplateAdapter.ViewType = TemplateAdapter.ViewType.SMALL
        /**
         * Only submitList changes it. onCreateViewHolder reads it, and the inner holders read it
         * at bind and tap time through the adapter reference, so they see the current value.
         */
        private set
    // Caller-owned callback target used for template taps and collect actions.
    private var listener: TemplateClickListener? = null
    // Inflater used when creating view holders.
    private val inflater = LayoutInflater.from(context)

    /**
     * Click handlers read listener when the tap happens and do not capture it at bind, so a later
     * change also applies to rows already bound. With null, taps do nothing and every collect call
     * evaluates to false, so stars do not change.
     */
    fun setListener(listener: TemplateClickListener?) {
        this.listener = listener
    }

    /**
     * Returns the reference last passed to setListener, or null if none was set.
     */
    fun getListener(): TemplateClickListener? {
        return listener
    }

    /**
     * Replaces the content and the style together. The list object is copied but the items are
     * shared, so star toggles that write is_collected change the caller's TemplateData objects
     * too.
     */
    fun submitList(data: List<TemplateData>, type: TemplateAdapter.ViewType) {
        // Clearing first makes the call a replacement rather than an append; an empty data list
        // leaves zero rows.
        items.clear()
        items.addAll(data)
        viewType = type
        // Every row is redrawn because both the items and the row style may have changed in one
        // call.
        notifyDataSetChanged()
    }

    // HTML page hosting the YouTube IFrame player used by the video template.
    fun getYoutubeHtml() : String {
        // The page loads the IFrame API script, builds a 327 by 184 player in the player div, and
        // on the player's ready event calls window.YtListener.onReady, which reaches
        // YoutubeTemplateHolder.onReady through addJavascriptInterface. pauseVideo and cueVideo
        // are global functions so the holder can reach them through javascript: URLs. Both use
        // player, which stays undefined until the API script has loaded and the ready callback has
        // built it.
        return """<!DOCTYPE html>
<html>
  <body  style="margin: 0; padding: 0">
    <!-- 1. The <iframe> (and video player) will replace this <div> tag. -->
    <div id="player"></div>

    <script>
      // 2. This code loads the IFrame Player API code asynchronously.
      var tag = document.createElement('script');

      tag.src = "https://www.youtube.com/iframe_api";
      var firstScriptTag = document.getElementsByTagName('script')[0];
      firstScriptTag.parentNode.insertBefore(tag, firstScriptTag);

      // 3. This function creates an <iframe> (and YouTube player)
      //    after the API code downloads.
      var player;
      function onYouTubeIframeAPIReady() {
        player = new YT.Player('player', {
          height: '184',
          width: '327',
          playerVars: {
          },
          events: {
            'onReady': onPlayerReady
          }
        });
      }
    function onPlayerReady(event) {
        window.YtListener.onReady();
    }    function pauseVideo() {
        player.pauseVideo();
    }    function cueVideo(videoId, startSeconds) {
      player.cueVideoById(videoId, startSeconds);
    }    </script>
  </body>
</html>"""
    }

    override fun getItemCount(): Int = items.size

    /**
     * Only two values come back: 0 for position 0 and 1 for every other position.
     * onCreateViewHolder looks at this value only in the ARTICLE branch; for every other style the
     * two values just keep separate recycling pools of identical holders.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return FLAG_ONE_HEADER_IMAGE_TYPE
        } else {
            return FLAG_ONE_NORMAL_IMAGE_TYPE
        }
    }

    /**
     * Switches on the adapter's style (this.viewType), not on the viewType parameter, which only
     * splits ARTICLE into header and normal layouts. Example: style ARTICLE with three items gives
     * position 0 a HeaderArticleTemplateHolder with the header layout, and positions 1 and 2 an
     * ArticleTemplateHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseTemplateHolder {
        return when (this.viewType) {
            TemplateAdapter.ViewType.SMALL -> {
                val view = inflater.inflate(
                    R.layout.viewholder_template_first_recycleview_item,
                    parent,
                    false
                )
                SmallTemplateHolder(view)
            }
            TemplateAdapter.ViewType.LARGE -> {
                val view = inflater.inflate(
                    R.layout.viewholder_template_second_recycleview_item,
                    parent,
                    false
                )
                LargeTemplateHolder(view)
            }
            TemplateAdapter.ViewType.BANNER -> {
                val view = inflater.inflate(
                    R.layout.viewholder_template_third_recycleview_item,
                    parent,
                    false
                )
                BannerTemplateHolder(view)
            }
            // The parameter viewType here is the value from getItemViewType, shadowing the adapter
            // property read in the when above.
            TemplateAdapter.ViewType.ARTICLE -> {
                if (viewType == FLAG_ONE_HEADER_IMAGE_TYPE) {
                    val view = inflater.inflate(
                        R.layout.viewholder_article_template_one_header_app_home,
                        parent,
                        false
                    )
                    HeaderArticleTemplateHolder(view)
                } else {
                    val view = inflater.inflate(
                        R.layout.viewholder_article_template_one,
                        parent,
                        false
                    )
                    ArticleTemplateHolder(view)
                }
            }
            TemplateAdapter.ViewType.SIX_WITH_DESCRIPTION -> {
                val view = inflater.inflate(
                    R.layout.viewholder_template_six_recycleview_item,
                    parent,
                    false
                )
                SixTemplateHolder(view)
            }
            TemplateAdapter.ViewType.SEVEN_NO_DESCRIPTION -> {
                val view = inflater.inflate(
                    R.layout.viewholder_template_seven_recycleview_item,
                    parent,
                    false
                )
                SevenTemplateHolder(view)
            }
            TemplateAdapter.ViewType.EIGHT_YOUTUBE -> {
                val view = inflater.inflate(
                    R.layout.viewholder_template_eight_recycleview_item,
                    parent,
                    false
                )
                YoutubeTemplateHolder(view)
            }
            // Both recommendation styles reuse the six layout but bind through
            // RecommendTemplateHolder, which drops the card stroke after the normal six bind.
            TemplateAdapter.ViewType.NINE_UPDATE_RECOMMEND,
            TemplateAdapter.ViewType.TEN_RANDOM_RECOMMEND -> {
                val view = inflater.inflate(
                    R.layout.viewholder_template_six_recycleview_item,
                    parent,
                    false
                )
                RecommendTemplateHolder(view)
            }
            else -> {
                val view = inflater.inflate(
                    R.layout.viewholder_template_fourth_recycleview_item,
                    parent,
                    false
                )
                LargeTemplateHolder(view)
            }
        }
    }

    /**
     * The position indexes items directly; RecyclerView only asks for positions below
     * getItemCount.
     */
    override fun onBindViewHolder(holder: BaseTemplateHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Holders are inner classes so they can reach the adapter's listener, viewType and star
     * animation helpers. Subclasses call super.bind first, so the row tap is wired before their
     * own views are filled.
     */
    open inner class BaseTemplateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Context used for image loading.
        protected val context: Context = itemView.context
        // Root row view used as the main tap target.
        private val itemRoot: View = itemView

        /**
         * Picks the row tap from data.type. For book, special_topics and announcement the value
         * string is parsed as an Int when tapped; a null or non-numeric value makes the tap do
         * nothing. Example: value "42" on a book calls onBookClick(42), value "abc" returns early.
         * Any other type sends the raw value to onItemClick, except under EIGHT_YOUTUBE.
         */
        open fun bind(data: TemplateData) {
            when (data.type) {
                "book" -> {
                    itemRoot.setGuardedClickListener {
                        listener?.onBookClick(data.value?.toIntOrNull() ?: return@setGuardedClickListener)
                    }
                    // Returning here skips the generic onItemClick wiring below for these three
                    // types.
                    return
                }
                "special_topics" -> {
                    itemRoot.setGuardedClickListener {
                        listener?.onSpecialTopicClick(data.value?.toIntOrNull() ?: return@setGuardedClickListener)
                    }
                    return
                }
                "announcement" -> {
                    itemRoot.setGuardedClickListener {
                        listener?.onAnnouncementClick(data.value?.toIntOrNull() ?: return@setGuardedClickListener)
                    }
                    return
                }
                else -> {}
            }
            // The check uses the adapter's style, not the item. In a YouTube list, rows of other
            // types get no onItemClick, while book, special_topics and announcement rows were
            // already wired above.
            if (viewType != TemplateAdapter.ViewType.EIGHT_YOUTUBE) {
                itemRoot.setGuardedClickListener {
                    listener?.onItemClick(data.value)
                }
            }
        }
    }

    /**
     * SMALL rows: two images, a name, and a book star whose taps go to onBookCollect.
     */
    inner class SmallTemplateHolder(itemView: View) : BaseTemplateHolder(itemView) {
        // Artwork loaded from image1.
        private val imageOne = itemView.findViewById<ImageView>(ViewIds.imgSmallOne)
        // Cover artwork.
        private val coverImage = itemView.findViewById<ImageView>(ViewIds.imgSmallCover)
        // Collect toggle for book rows.
        val starImage = itemView.findViewById<ImageView>(ViewIds.imgSmallStar)
        // Reusable Lottie icon for collect feedback.
        private val animStar = itemView.findViewById<LottieAnimationView>(ViewIds.animSmallStar)
        // Primary label for the compact row.
        private val nameText = itemView.findViewById<TextView>(ViewIds.tvSmallName)

        override fun bind(data: TemplateData) {
            super.bind(data)
            Glide.with(context)
                .load(data.image1)
                .into(imageOne)
            Glide.with(context)
                .load(data.cover_image)
                .into(coverImage)
            // Only 1 counts as collected and any other number clears the star. A null is_collected
            // leaves isSelected as the previous item bound to this view left it.
            data.is_collected?.let { state ->
                starImage.isSelected = state == 1
            }
            nameText.text = data.name
            // Star tap flow: isSelected chooses add or remove, the listener decides, and only a
            // true result plays the animation and updates both the view and the item. Example:
            // unselected star, value "7", listener returns true gives onBookCollect(7, 0), then
            // the gold bounce, isSelected true and is_collected 1. A false result, no listener or
            // a non-numeric value leaves everything unchanged.
            starImage.setOnClickListener {
                if (!starImage.isSelected) {
                    val ok = listener?.onBookCollect(
                        data.value?.toIntOrNull() ?: return@setOnClickListener,
                        ADD_COLLECT
                    ) ?: false
                    if (ok) {
                        // playStarTransition goes first because it installs the listener that
                        // hides the static star when the animation starts; playGoldBounce then
                        // starts that animation.
                        playStarTransition(animStar, starImage)
                        playGoldBounce(animStar)
                        starImage.isSelected = true
                        // Writing back into the shared item keeps the star right when this row is
                        // rebound after scrolling, since bind reads is_collected again.
                        data.is_collected = 1
                    }
                } else {
                    val ok = listener?.onBookCollect(
                        data.value?.toIntOrNull() ?: return@setOnClickListener,
                        REMOVE_COLLECT
                    ) ?: false
                    if (ok) {
                        playStarTransition(animStar, starImage)
                        playWhiteFade(animStar)
                        starImage.isSelected = false
                        // 0 here matches the "any value other than 1 clears the star" rule in
                        // bind.
                        data.is_collected = 0
                    }
                }
            }
        }
    }

    /**
     * BANNER rows show one wide image and have no star.
     */
    inner class BannerTemplateHolder(itemView: View) : BaseTemplateHolder(itemView) {
        // Single wide image used by the banner template.
        private val image = itemView.findViewById<ImageView>(ViewIds.imgBannerImage)

        override fun bind(data: TemplateData) {
            super.bind(data)
            // Uses image3 unless it is null or blank, otherwise image2. Example: image3 "" or "  "
            // counts as blank, so image2 loads.
            Glide.with(context)
                .load(data.image3?.takeIf { it.isNotBlank() } ?: data.image2)
                .into(image)
        }
    }

    /**
     * Used for LARGE and for every unlisted style. The star is visible and active for book and
     * special_topics and hidden for all other types.
     */
    inner class LargeTemplateHolder(itemView: View) : BaseTemplateHolder(itemView) {
        // Thumbnail loaded from image2.
        private val thumbnail = itemView.findViewById<ImageView>(ViewIds.imgLargeThumbnail)
        // Collect toggle used by book and special-topic large cards.
        val starImage = itemView.findViewById<ImageView>(ViewIds.imgLargeStar)
        // Reusable Lottie star animation reserved for collect feedback on this template.
        val animStar = itemView.findViewById<LottieAnimationView>(ViewIds.animLargeStar)
        // Title text.
        private val nameText = itemView.findViewById<TextView>(ViewIds.tvLargeName)
        // Brief for books, description for other types.
        private val descText = itemView.findViewById<TextView>(ViewIds.tvLargeDescription)

        override fun bind(data: TemplateData) {
            super.bind(data)
            Glide.with(context)
                .load(data.image2)
                .into(thumbnail)
            nameText.text = data.name
            // Only "book" shows brief; every other type, special_topics included, shows
            // description.
            descText.text = if (data.type == "book") {
                data.brief
            } else {
                data.description
            }
            data.is_collected?.let { state ->
                starImage.isSelected = state == 1
            }
            starImage.visibility = View.VISIBLE
            when (data.type) {
                "book" -> {
                    // Same add and remove flow as SmallTemplateHolder, sent to onBookCollect and
                    // wired through setGuardedClickListener.
                    starImage.setGuardedClickListener {
                        if (!starImage.isSelected) {
                            val ok = listener?.onBookCollect(
                                data.value?.toIntOrNull() ?: return@setGuardedClickListener,
                                ADD_COLLECT
                            ) ?: false
                            if (ok) {
                                playStarTransition(animStar, starImage)
                                playGoldBounce(animStar)
                                starImage.isSelected = true
                                data.is_collected = 1
                            }
                        } else {
                            val ok = listener?.onBookCollect(
                                data.value?.toIntOrNull() ?: return@setGuardedClickListener,
                                REMOVE_COLLECT
                            ) ?: false
                            if (ok) {
                                playStarTransition(animStar, starImage)
                                playWhiteFade(animStar)
                                starImage.isSelected = false
                                data.is_collected = 0
                            }
                        }
                    }
                }
                "special_topics" -> {
                    // Same flow, sent to onSpecialTopicCollect. The topic id is parsed from value
                    // the same way as a book id, so a non-numeric value ends the tap silently.
                    starImage.setGuardedClickListener {
                        if (!starImage.isSelected) {
                            val ok = listener?.onSpecialTopicCollect(
                                data.value?.toIntOrNull() ?: return@setGuardedClickListener,
                                ADD_COLLECT
                            ) ?: false
                            if (ok) {
                                playStarTransition(animStar, starImage)
                                playGoldBounce(animStar)
                                starImage.isSelected = true
                                data.is_collected = 1
                            }
                        } else {
                            val ok = listener?.onSpecialTopicCollect(
                                data.value?.toIntOrNull() ?: return@setGuardedClickListener,
                                REMOVE_COLLECT
                            ) ?: false
                            if (ok) {
                                playStarTransition(animStar, starImage)
                                playWhiteFade(animStar)
                                starImage.isSelected = false
                                data.is_collected = 0
                            }
                        }
                    }
                }
                else -> {
                    // Hidden here; every bind shows it again before this when.
                    starImage.visibility = View.GONE
                }
            }
        }
    }

    /**
     * SEVEN_NO_DESCRIPTION rows: two images, a name, a tinted book-type badge and a book star.
     */
    inner class SevenTemplateHolder(itemView: View) : BaseTemplateHolder(itemView) {
        // Artwork loaded from image1.
        private val shapeImage = itemView.findViewById<ShapeableImageView>(ViewIds.imgSevenShape)
        // Cover artwork.
        private val coverShape = itemView.findViewById<ShapeableImageView>(ViewIds.imgSevenCover)
        // Collect toggle for book rows.
        val starImage = itemView.findViewById<ImageView>(ViewIds.imgSevenStar)
        // Reusable Lottie icon for collect feedback.
        private val animStar = itemView.findViewById<LottieAnimationView>(ViewIds.animSevenStar)
        // Title text.
        private val nameText = itemView.findViewById<TextView>(ViewIds.tvSevenName)
        // Badge showing the book type name.
        private val bookType = itemView.findViewById<MaterialTextView>(ViewIds.tvSevenBookType)

        override fun bind(data: TemplateData) {
            super.bind(data)
            Glide.with(context)
                .load(data.image1)
                .into(shapeImage)
            Glide.with(context)
                .load(data.cover_image)
                .into(coverShape)
            data.is_collected?.let { state ->
                starImage.isSelected = state == 1
            }
            nameText.text = data.name
            // The badge text becomes null when book_type is null. The tint below is only set when
            // a color is present; otherwise the badge keeps the tint of the previous item bound to
            // this view.
            bookType.text = data.book_type?.name
            // The color is stored without the hash, which is prefixed here, so "FF8800" becomes
            // #FF8800. A value that is not 6 or 8 hex digits makes Color.parseColor throw
            // IllegalArgumentException during bind.
            data.book_type?.color?.let { color ->
                bookType.backgroundTintList = ColorStateList.valueOf(
                    Color.parseColor("#" + color)
                )
            }
            // Same add and remove flow as SmallTemplateHolder, through onBookCollect.
            starImage.setOnClickListener {
                if (!starImage.isSelected) {
                    val ok = listener?.onBookCollect(
                        data.value?.toIntOrNull() ?: return@setOnClickListener,
                        ADD_COLLECT
                    ) ?: false
                    if (ok) {
                        playStarTransition(animStar, starImage)
                        playGoldBounce(animStar)
                        starImage.isSelected = true
                        data.is_collected = 1
                    }
                } else {
                    val ok = listener?.onBookCollect(
                        data.value?.toIntOrNull() ?: return@setOnClickListener,
                        REMOVE_COLLECT
                    ) ?: false
                    if (ok) {
                        playStarTransition(animStar, starImage)
                        playWhiteFade(animStar)
                        starImage.isSelected = false
                        data.is_collected = 0
                    }
                }
            }
        }
    }

    /**
     * ARTICLE rows after the first. The star is visible only for special_topics and toggles
     * through onSpecialTopicCollect.
     */
    open inner class ArticleTemplateHolder(itemView: View) : BaseTemplateHolder(itemView) {
        // Artwork used by article-style templates.
        private val image = itemView.findViewById<ShapeableImageView>(ViewIds.imgArticleImage)
        // Headline text.
        private val nameText = itemView.findViewById<TextView>(ViewIds.tvArticleName)
        // Collect toggle shown only for special-topic article rows.
        private val starOne = itemView.findViewById<ImageView>(ViewIds.imgArticleStar)
        // Reusable Lottie icon for collect feedback.
        private val starOneAnim = itemView.findViewById<LottieAnimationView>(ViewIds.animArticleStar)

        override fun bind(data: TemplateData) {
            super.bind(data)
            Glide.with(context)
                .load(data.image2)
                .into(image)
            nameText.text = data.name
            // Here isSelected changes only through the tap below; this bind does not read
            // is_collected.
            starOne.visibility = if (data.type == "special_topics") {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The listener is set even when the star is GONE. A gone view gets no taps, so in
            // practice it acts only on special_topics rows.
            starOne.setOnClickListener {
                if (!starOne.isSelected) {
                    val ok = listener?.onSpecialTopicCollect(
                        data.value?.toIntOrNull() ?: return@setOnClickListener,
                        ADD_COLLECT
                    ) ?: false
                    if (ok) {
                        playStarTransition(starOneAnim, starOne)
                        playGoldBounce(starOneAnim)
                        starOne.isSelected = true
                        data.is_collected = 1
                    }
                } else {
                    val ok = listener?.onSpecialTopicCollect(
                        data.value?.toIntOrNull() ?: return@setOnClickListener,
                        REMOVE_COLLECT
                    ) ?: false
                    if (ok) {
                        playStarTransition(starOneAnim, starOne)
                        playWhiteFade(starOneAnim)
                        starOne.isSelected = false
                        data.is_collected = 0
                    }
                }
            }
            // When FlagStore.isEnabled() returns true, the row gets new GridLayoutManager params
            // that fill the parent in both directions, replacing the inflated ones. When it
            // returns false nothing is reset, so a view that got these params on an earlier bind
            // keeps them.
            if (FlagStore.isEnabled()) {
                val lp = GridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                itemView.layoutParams = lp
            }
        }
    }

    /**
     * Row 0 of ARTICLE lists. It runs the whole article bind, star rules included, and then adds
     * the description, so the article view ids are looked up in the header layout too.
     */
    inner class HeaderArticleTemplateHolder(itemView: View) : ArticleTemplateHolder(itemView) {
        // Supporting copy shown only on the header article.
        private val descText = itemView.findViewById<TextView>(ViewIds.tvArticleDescription)

        override fun bind(data: TemplateData) {
            super.bind(data)
            descText.text = data.description
        }
    }

    /**
     * Shared by SIX_WITH_DESCRIPTION and, through RecommendTemplateHolder, by both recommendation
     * styles. card is public so that subclass can change the stroke.
     */
    open inner class SixTemplateHolder(itemView: View) : BaseTemplateHolder(itemView) {
        // Artwork loaded from image1.
        private val imageOne = itemView.findViewById<ShapeableImageView>(ViewIds.imgSixOne)
        // Cover artwork.
        private val coverImage = itemView.findViewById<ShapeableImageView>(ViewIds.imgSixCover)
        // Collect toggle for book rows.
        val starImage = itemView.findViewById<ImageView>(ViewIds.imgSixStar)
        // Reusable Lottie icon for collect feedback.
        private val animStar = itemView.findViewById<LottieAnimationView>(ViewIds.animSixStar)
        // Displayed entry title.
        private val nameText = itemView.findViewById<TextView>(ViewIds.tvSixName)
        // Badge showing the book type name.
        private val bookType = itemView.findViewById<MaterialTextView>(ViewIds.tvSixBookType)
        // Description text.
        private val descText = itemView.findViewById<MaterialTextView>(ViewIds.tvSixDescription)
        // Card shell whose stroke differs between default six and recommendation six.
        val card = itemView.findViewById<MaterialCardView>(ViewIds.cardSix)

        override fun bind(data: TemplateData) {
            super.bind(data)
            Glide.with(context)
                .load(data.image1)
                .into(imageOne)
            Glide.with(context)
                .load(data.cover_image)
                .into(coverImage)
            data.is_collected?.let { state ->
                starImage.isSelected = state == 1
            }
            nameText.text = data.name
            descText.text = data.description
            bookType.text = data.book_type?.name
            // Same color rule as SevenTemplateHolder: "#" plus the stored hex, and a missing color
            // keeps the previous tint.
            data.book_type?.color?.let { color ->
                bookType.backgroundTintList = ColorStateList.valueOf(
                    Color.parseColor("#" + color)
                )
            }
            // Same add and remove flow as SmallTemplateHolder, through onBookCollect.
            starImage.setOnClickListener {
                if (!starImage.isSelected) {
                    val ok = listener?.onBookCollect(
                        data.value?.toIntOrNull() ?: return@setOnClickListener,
                        ADD_COLLECT
                    ) ?: false
                    if (ok) {
                        playStarTransition(animStar, starImage)
                        playGoldBounce(animStar)
                        starImage.isSelected = true
                        data.is_collected = 1
                    }
                } else {
                    val ok = listener?.onBookCollect(
                        data.value?.toIntOrNull() ?: return@setOnClickListener,
                        REMOVE_COLLECT
                    ) ?: false
                    if (ok) {
                        playStarTransition(animStar, starImage)
                        playWhiteFade(animStar)
                        starImage.isSelected = false
                        data.is_collected = 0
                    }
                }
            }
        }
    }

    inner class RecommendTemplateHolder(itemView: View) : SixTemplateHolder(itemView) {
        // Recommendation variants remove the outline from each row.
        override fun bind(data: TemplateData) {
            super.bind(data)
            // Written on every bind after the full six bind has run; SixTemplateHolder.bind never
            // touches the stroke.
            card.strokeWidth = 0
        }
    }

    /**
     * Each holder owns its own WebView player page, loaded once in init. bind only cues a new
     * video id into that page.
     */
    inner class YoutubeTemplateHolder(itemView: View) : BaseTemplateHolder(itemView) {
        // Embedded YouTube player.
        private val webView = itemView.findViewById<YtWebView>(ViewIds.wv)
        // Video title.
        private val nameText = itemView.findViewById<MaterialTextView>(ViewIds.tvName)
        // Date part of the display time.
        private val timeText = itemView.findViewById<MaterialTextView>(ViewIds.tvTime)
        // Main-thread callback bridge for WebView JavaScript lifecycle events.
        private val handler = Handler(Looper.getMainLooper())
        // Currently cued video id injected into the HTML player shell.
        private var currentVideoId: String? = null

        /**
         * Runs once per holder. JavaScript must be on for the page itself and for the javascript:
         * URLs used by bind and pauseVideo2. Turning off the user-gesture requirement lets media
         * play without a tap first.
         */
        init {
            webView.settings.javaScriptEnabled = true
            webView.settings.mediaPlaybackRequiresUserGesture = false
            webView.settings.setCacheMode(WebSettings.LOAD_DEFAULT)

            webView.isVerticalScrollBarEnabled = false
            webView.isHorizontalScrollBarEnabled = false
            // Registered under the name the page calls in onPlayerReady. It is added before the
            // page load because WebView exposes an interface only to pages loaded after it is
            // added.
            webView.addJavascriptInterface(this, "YtListener")
            // The YouTube base URL gives the inline HTML from getYoutubeHtml a YouTube origin for
            // the iframe API.
            webView.findViewById<YtWebView>(ViewIds.wv).loadDataWithBaseURL(
                "https://www.youtube.com/",
                getYoutubeHtml(),
                "text/html",
                "utf-8",
                null
            )
            // Fullscreen handling: the player's fullscreen view goes over the activity's decor
            // view in landscape with the status bar hidden, and leaving fullscreen goes back to
            // portrait.
            webView.webChromeClient = object : WebChromeClient() {

                // Holds reference to the currently-playing fullscreen video view (null if not in
                // fullscreen).
                private var customView: View? = null

                override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
                    // The Activity comes from the WebView's context. If that context is not an
                    // Activity, activity and decorView are null and every step through them is
                    // skipped, but customView is still stored.
                    val activity = (webView.findViewById<YtWebView>(ViewIds.wv).context as? Activity)
                    val decorView = (activity?.window?.decorView as? FrameLayout)

                    // Remove any existing custom view
                    customView?.let { existing ->
                        decorView?.removeView(existing)
                    }

                    // Set new fullscreen custom view
                    customView = view
                    // Forced landscape, then forced back to portrait in onHideCustomView, not back
                    // to the orientation in use before.
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

                    // Add it to the decor view and show it
                    val fsParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    // API 30 and later use the insets controller; older levels fall back to the
                    // deprecated system UI flag.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        activity?.window?.insetsController?.hide(WindowInsets.Type.statusBars())
                    } else {
                        @Suppress("DEPRECATION")
                        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
                    }
                    // customView is stored before addView, so the next onShowCustomView can find
                    // and remove this view first.
                    decorView?.addView(customView, fsParams)
                    customView?.visibility = View.VISIBLE
                }

                // Restores portrait and the status bar and hides the custom view. The view stays
                // attached to the decor view and in customView until the next onShowCustomView
                // removes it.
                override fun onHideCustomView() {
                    super.onHideCustomView()
                    val activity = (webView.findViewById<YtWebView>(ViewIds.wv).context as? Activity)
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        activity?.window?.insetsController?.show(WindowInsets.Type.statusBars())
                    } else {
                        @Suppress("DEPRECATION")
                        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                    }
                    customView?.visibility = View.GONE
                }
            }
        }

        override fun bind(data: TemplateData) {
            super.bind(data)
            // Cues the item's value as the video id at 0 seconds. escapeJs doubles backslashes
            // first so the backslashes it adds before quotes are not doubled again, and turns %
            // into %25 because a javascript: URL is percent-decoded before it runs, so it's
            // becomes it\'s. A null value puts the text null inside the quotes.
            webView.loadUrl("javascript:cueVideo('${escapeJs(data.value)}', 0)")
            // Stored for onReady: if the player is not built yet, the cueVideo above has no player
            // to act on, and onReady cues this id again once the API is ready.
            currentVideoId = data.value
            nameText.text = data.name
            // Shows the text before the first space of display_at. A value with no space is shown
            // whole and null shows an empty string; example "x y" shows "x".
            timeText.text = data.display_at?.split(" ")?.firstOrNull().orEmpty()
        }

        fun pauseVideo2() {
            // Calls the page's global pauseVideo; before the player is ready, player is still
            // undefined in the page.
            webView.loadUrl("javascript:pauseVideo()")
        }

        // Called from the page once the YouTube player is ready; cues the current video id.
        @JavascriptInterface
        fun onReady() {
            // JavaScript interface methods run on a WebView background thread and the WebView must
            // be used on the main thread, so the cue is posted to the main looper.
            handler.post {
                cueCurrentVideo(this)
            }
        }

        // Sends player instructions into the embedded YouTube iframe.
        private fun cueCurrentVideo(holder: YoutubeTemplateHolder) {
            // Reads currentVideoId when it runs, so after a rebind it cues the latest item's id
            // rather than the one bound when the page loaded.
            val js = "javascript:cueVideo('${escapeJs(holder.currentVideoId)}', 0)"
            holder.webView.loadUrl(js)
        }

        // Escapes a value placed inside a single-quoted JavaScript string of a javascript: URL.
        private fun escapeJs(value: String?): String? =
            value?.replace("\\", "\\\\")?.replace("'", "\\'")?.replace("%", "%25")
    }

    // Hides the static star while the Lottie animation plays and restores it when the animation ends.
    private fun playStarTransition(animStar: LottieAnimationView, starImage: ImageView) {
        // Clearing first stops repeated taps on the same star from stacking one listener per tap
        // on the shared animation view.
        animStar.removeAllAnimatorListeners()
        animStar.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                starImage.visibility = View.INVISIBLE
            }

            // On end or cancel the Lottie view hides and the static star comes back, so only one
            // of the two stars shows once the animation stops.
            override fun onAnimationEnd(animation: Animator) {
                animStar.visibility = View.INVISIBLE
                starImage.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
                animStar.visibility = View.INVISIBLE
                starImage.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    // Add flow: plays the gold star bounce animation.
    private fun playGoldBounce(animStar: LottieAnimationView) {
        // Made visible before play because the transition listener hides it again when the
        // animation ends or is cancelled.
        animStar.visibility = View.VISIBLE
        // The name is loaded from the app's assets. Setting it on each play switches the same view
        // between the gold and white files.
        animStar.setAnimation("ccc24-stargold-bounce.json")
        animStar.playAnimation()
    }

    // Remove flow: plays the white star fade animation.
    private fun playWhiteFade(animStar: LottieAnimationView) {
        animStar.visibility = View.VISIBLE
        animStar.setAnimation("ccc24-starwhite-fade.json")
        animStar.playAnimation()
    }

    /**
     * Implemented by the caller. The collect methods return at once, so a star changes only on a
     * result available at tap time.
     */
    interface TemplateClickListener {
        /**
         * Receives data.value unparsed, null included, for types without an id parse.
         */
        fun onItemClick(data: String?)
        fun onBookClick(id: Int)
        fun onSpecialTopicClick(id : Int)
        fun onAnnouncementClick(id: Int)
        // state == 0 when adding to the collection, state == 1 when removing
        // returning true updates the star state in the row
        fun onBookCollect(id: Int, state: Int): Boolean
        // state == 0 when adding to the collection, state == 1 when removing
        // returning true updates the star state in the row
        fun onSpecialTopicCollect(id: Int, state: Int): Boolean
    }

    /**
     * Header and normal values are what getItemViewType returns and what the ARTICLE branch of
     * onCreateViewHolder compares against.
     */
    companion object {
        // State values passed to the collect callbacks.
        private const val ADD_COLLECT = 0
        private const val REMOVE_COLLECT = 1

        // Position 0 is the header article and renders the extra description line.
        private const val FLAG_ONE_HEADER_IMAGE_TYPE = 0
        // All other positions use the regular article layout.
        private const val FLAG_ONE_NORMAL_IMAGE_TYPE = 1
    }
}
