/*
 * Supplies the pages of a ViewPager comic reader, either one image per page or two images side by
 * side per page, mirrored and with slots swapped when rotated is set. instantiateItem inflates
 * each page, shows a looping loading animation stored under the R.id.load tag and starts Glide
 * loads. Double-page images wait until the reader size in AppState is known so they can be fitted
 * to half its width. setPrimaryItem records the current page, whose position tag lets updateImages
 * reload the nearby pages that stay attached after a list change. Tags R.id.isComplete and
 * R.id.image record on each ImageView whether its load has finished.
 */
package app.reader

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.melvitix.ccc.R
import com.melvitix.ccc.view.data_class.ReaderImage
import com.melvitix.ccc.view.reader.ComicReaderActivity
import kotlin.math.ceil
import session.AppState.INSTANCE as AppState
import views.ViewIds

/**
 * pageMode chooses one image per page for singlepage and two per page for every other state;
 * rotated flips each page with rotationY 180 and puts the lower-indexed image of a pair in the
 * second slot.
 */
class ReaderPagerAdapter(private val pageMode: ComicReaderActivity.State, var rotated: Boolean): PagerAdapter() {

    /**
     * Backing list of all images; in double-page mode page p shows images[2p] and images[2p + 1].
     */
    val images = mutableListOf<ReaderImage>()

    /**
     * Last container passed to instantiateItem; loadImageWhenSized posts to its grandparent to
     * read the reader size.
     */
    private var container: ViewGroup? = null

    /**
     * Page view last made primary by setPrimaryItem; its tag holds its page position.
     */
    private var mCurrentView: View? = null
    val currentView: View?
        get() = mCurrentView

    // Fits the image into half of the measured reader width or its full height, whichever limits first.
    private fun loadFitImage(image: ReaderImage, view: ImageView) {
        // A load starts only while the loading animation is still the drawable, so a view already
        // showing its image is not fetched again; loadImageWhenSized puts the animation back when
        // the drawable is null.
        if (view.drawable is LottieDrawable) {
            var w: Int
            var h: Int
            // readerWidth and readerHeight hold the measured reader size (see
            // applyViewSizeAndLoad), and each image gets half the width. Example: width 1080,
            // height 1920, image 800x1200: 800/540 ≈ 1.48 beats 1200/1920 = 0.625, so w = 540 and
            // h = 540/800*1200 = 810.
            if (image.width.toDouble() / (AppState.readerWidth  / 2.0) > image.height.toDouble() / AppState.readerHeight) {
                w = (AppState.readerWidth  / 2.0).toInt()
                h = (w.toFloat() / image.width * image.height).toInt()
            }
            else if (image.width.toDouble() / (AppState.readerWidth / 2.0) < image.height.toDouble() / AppState.readerHeight) {
                // Height limits here. Example: reader 1080x1920, image 400x2400: 400/540 ≈ 0.74 <
                // 2400/1920 = 1.25, so h = 1920 and w = 1920/2400*400 = 320.
                h = AppState.readerHeight
                w = (AppState.readerHeight.toFloat() / image.height * image.width).toInt()
            }
            else {
                // Equal ratios mean either limit fits exactly; the width-limited form is taken
                // when the height exceeds half the width. Example: reader 1080x1920 and image
                // 540x1920 give ratio 1 both ways, so w = 540 and h = 1920.
                if (AppState.readerHeight > (AppState.readerWidth / 2.0)) {
                    w = (AppState.readerWidth  / 2.0).toInt()
                    h = (w.toFloat() / image.width * image.height).toInt()
                }
                else {
                    h = AppState.readerHeight
                    w = (AppState.readerHeight.toFloat() / image.height * image.width).toInt()
                }
            }

            // Layout params are set before the request is made, so the view is laid out at the
            // fitted size.
            val params = view.layoutParams
            params.width = w
            params.height = h
            view.layoutParams = params


            // Results go to the disk cache in all forms but bypass the memory cache; the casts
            // narrow the generic return type back to RequestOptions.
            val options = RequestOptions().let {
                (it.diskCacheStrategy(DiskCacheStrategy.ALL) as RequestOptions).skipMemoryCache(true) as RequestOptions
            }
            // The loading animation stays up as the placeholder until the image arrives;
            // LoadCompleteListener then marks the view complete.
            Glide.with(view.context).load(image.img)
                .placeholder(view.getTag(R.id.load) as LottieDrawable)
                .listener(LoadCompleteListener(view))
                .apply(options).into(view)
        }
    }

    /**
     * Single-page loading: no resizing, so the ImageView keeps its layout size, and
     * LoadImageListener sets both completion tags on success.
     */
    private fun loadImage(image: ReaderImage, view: ImageView) {
        if (view.drawable is LottieDrawable) {
            val options = RequestOptions().let {
                (it.diskCacheStrategy(DiskCacheStrategy.ALL) as RequestOptions).skipMemoryCache(true) as RequestOptions
            }
            Glide.with(view.context).load(image.img)
                .placeholder(view.getTag(R.id.load) as LottieDrawable)
                .listener(LoadImageListener(view))
                .apply(options).into(view)
        }
    }

    /**
     * Loads a double-page slot fitted to half the reader width, deferring the load until the
     * reader size is known.
     */
    private fun loadImageWhenSized(image: ReaderImage, view: ImageView) {
        // The reader size is unknown until the pager's ancestor has been laid out.
        if (AppState.readerHeight == 0) {
            view.setImageDrawable(view.getTag(R.id.load) as LottieDrawable)
            // The pager's grandparent is measured as the reader area; posting runs the load after
            // the current layout pass, when its width and height are set. Without such an ancestor
            // nothing is loaded.
            val viewTobeSize =
                container?.parent?.parent as View?
            viewTobeSize?.post {
                applyViewSizeAndLoad(
                    viewTobeSize,
                    this,
                    image,
                    view
                )
            }
        }
        else {
            // A slot cleared earlier, with a null drawable, gets its animation back so that the
            // LottieDrawable check in loadFitImage passes.
            if (view.drawable == null) view.setImageDrawable(view.getTag(R.id.load) as LottieDrawable)
            this.loadFitImage(image, view)
        }
    }

    /**
     * Builds a fresh looping animation for each image slot; the composition is read synchronously
     * from the reader_loading.json asset, and repeatCount -1 repeats it without end.
     */
    private fun createLoadingDrawable(context: Context): LottieDrawable {
        return LottieDrawable().also { lottie ->
            lottie.setComposition(LottieCompositionFactory.fromAssetSync(context, "reader_loading.json").value)
            lottie.repeatCount = -1
            lottie.start()
        }
    }

    /**
     * Replaces the whole list. ViewPager keeps attached pages because getItemPosition returns the
     * default position for a non-empty list, so their images are reloaded here before
     * notifyDataSetChanged.
     */
    fun updateImages(mList: List<ReaderImage>) {
        val beforeCount = this.images.size
        images.clear()
        images.addAll(mList)

        // An empty list makes getItemPosition return POSITION_NONE, so notifyDataSetChanged drops
        // every page.
        if (mList.isEmpty()) {
            this.notifyDataSetChanged()
            return
        }

        // With no prior images no page is attached yet, so pages only need creating.
        if (beforeCount == 0) {
            this.notifyDataSetChanged()
            return
        }

        // Reload the pages around the current one that are still attached.
        val position = mCurrentView?.tag as Int?
        position?.let { pos ->
            val parentView = currentView?.parent as View?
            parentView?.let {
                // Pages within two of the current one are refreshed, clamped to the new page
                // count. Example: current page 0 with 3 pages gives 0..2; page 7 of 8 gives 5..7.
                val start = if ((pos - 2) < 0) 0 else pos - 2
                val end = if ((pos + 2) > getCount() - 1) getCount() - 1 else pos + 2

                for (i in start..end) {
                    // Pages are found by the position tag set in instantiateItem; pages not
                    // attached give null and are skipped.
                    val view = parentView.findViewWithTag<View>(i)
                    view?.let {v ->
                        if (pageMode == ComicReaderActivity.State.singlepage) {
                            if (this.images[i].img != null) {
                                loadImage(this.images[i], v.findViewById(ViewIds.imgFlipItem))
                            }
                        }
                        else {
                            // Rotated pages put images[2i] in the second slot and images[2i + 1]
                            // in the first, matching instantiateItem.
                            if (rotated) {
                                if (this.images[i * 2].img != null) {
                                    loadImageWhenSized(this.images[i * 2], v.findViewById(ViewIds.imgFlipDoublePageItemSecond))
                                }

                                // An odd image count leaves the last page without a second image,
                                // so that slot is emptied. Example: 5 images, page 2 shows
                                // images[4] and index 5 is out of range.
                                if (i * 2 + 1 > (this.images.size - 1)) {
                                    v.findViewById<ImageView>(ViewIds.imgFlipDoublePageItemFirst).setImageDrawable(null)
                                }
                                else {
                                    if (this.images[i * 2 + 1].img != null) {
                                        loadImageWhenSized(this.images[i * 2 + 1], v.findViewById(ViewIds.imgFlipDoublePageItemFirst))
                                    }
                                }
                            }
                            else {
                                if (this.images[i * 2].img != null) {
                                    loadImageWhenSized(this.images[i * 2], v.findViewById(ViewIds.imgFlipDoublePageItemFirst))
                                }

                                if (i * 2 + 1 > (this.images.size - 1)) {
                                    v.findViewById<ImageView>(ViewIds.imgFlipDoublePageItemSecond).setImageDrawable(null)
                                }
                                else {
                                    if (this.images[i * 2 + 1].img != null) {
                                        loadImageWhenSized(this.images[i * 2 + 1], v.findViewById(ViewIds.imgFlipDoublePageItemSecond))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Also runs when no current page has been recorded yet, so the pager is notified in every
        // non-empty case.
        this.notifyDataSetChanged()
    }

    /**
     * Glide requests are cleared only while the activity is alive, since Glide.with rejects a
     * destroyed activity; any error is logged and the page is still removed from the container.
     */
    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        if (view is View) {
            try {
                if (!(view.context as Activity).isDestroyed) {
                    if (pageMode == ComicReaderActivity.State.singlepage) {
                        Glide.with(view.context as Context).clear(view.findViewById<ImageView>(ViewIds.imgFlipItem))
                    } else {
                        Glide.with(view.context as Context).clear(view.findViewById<ImageView>(ViewIds.imgFlipDoublePageItemFirst))
                        Glide.with(view.context as Context).clear(view.findViewById<ImageView>(ViewIds.imgFlipDoublePageItemSecond))
                    }
                }
            } catch (e: Throwable) {
                Log.e("clearView", e.toString())
            }
            container.removeView(view)
        }
    }

    /**
     * Double-page mode rounds up so a trailing odd image gets its own page. Example: 5 images give
     * ceil(2.5) = 3 pages.
     */
    override fun getCount(): Int {
        return if (pageMode == ComicReaderActivity.State.singlepage) {
            this.images.size
        } else {
            ceil(this.images.size / 2.0).toInt()
        }
    }

    /**
     * POSITION_NONE for an empty list makes the pager destroy every page; otherwise the
     * PagerAdapter default keeps pages where they are.
     */
    override fun getItemPosition(`object`: Any): Int {
        return if (images.isNullOrEmpty()) {
            PagerAdapter.POSITION_NONE
        } else {
            super.getItemPosition(`object`)
        }
    }

    /**
     * Builds one page, adds it to the container and returns the view itself as the page key,
     * tagged with its position.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        val inflater = LayoutInflater.from(context)

        this.container = container

        // One-shot listener: after the next layout it reports the container size to
        // onHeightChanged and onWidthChanged, then removes itself. Each call to instantiateItem
        // adds a new one.
        container.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                onHeightChanged(container.height)
                onWidthChanged(container.width)
                container.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        var view: View

        // Single page: the animation is shown and tagged before loadImage, whose check needs it as
        // the drawable; a null img keeps the animation showing.
        if (pageMode == ComicReaderActivity.State.singlepage) {
            val l = createLoadingDrawable(context)

            view = inflater.inflate(R.layout.viewholder_flip_reader_item, container, false)
            view.findViewById<ImageView>(ViewIds.imgFlipItem).setImageDrawable(l)
            view.findViewById<ImageView>(ViewIds.imgFlipItem).setTag(R.id.load, l)
            view.findViewById<ImageView>(ViewIds.imgFlipItem).setTag(R.id.isComplete, false)

            if (images[position].img != null) {
                loadImage(this.images[position], view.findViewById(ViewIds.imgFlipItem))
            }
        } else {
            view = inflater.inflate(
                R.layout.viewholder_flip_reader_double_page_item,
                container,
                false
            )

            // Each slot gets its own animation instance, kept under R.id.load for later use as
            // placeholder and shown at once; isComplete starts false until a listener sets it.
            val l1 = createLoadingDrawable(context)

            val l2 = createLoadingDrawable(context)

            view.findViewById<ImageView>(ViewIds.imgFlipDoublePageItemFirst).setTag(R.id.load, l1)
            view.findViewById<ImageView>(ViewIds.imgFlipDoublePageItemSecond).setTag(R.id.load, l2)

            view.findViewById<ImageView>(ViewIds.imgFlipDoublePageItemFirst).setImageDrawable(l1)
            view.findViewById<ImageView>(ViewIds.imgFlipDoublePageItemSecond).setImageDrawable(l2)
            view.findViewById<ImageView>(ViewIds.imgFlipDoublePageItemFirst).setTag(R.id.isComplete, false)
            view.findViewById<ImageView>(ViewIds.imgFlipDoublePageItemSecond).setTag(R.id.isComplete, false)

            // Unrotated pages place images[2p] first and images[2p + 1] second; a null img leaves
            // the slot's loading animation visible.
            if (!rotated) {
                if (this.images[position * 2].img != null) {
                    loadImageWhenSized(this.images[position * 2], view.findViewById(ViewIds.imgFlipDoublePageItemFirst))
                }
                else {
                    view.findViewById<ImageView>(ViewIds.imgFlipDoublePageItemFirst).setImageDrawable(view.findViewById<ImageView>(ViewIds.imgFlipDoublePageItemFirst).getTag(R.id.load) as LottieDrawable)
                }

                // Past the end of the list the slot is left blank rather than loading.
                if (position * 2 + 1 > (this.images.size - 1)) {
                    view.findViewById<ImageView>(ViewIds.imgFlipDoublePageItemSecond).setImageDrawable(null)
                }
                else {
                    if (this.images[position * 2 + 1].img != null) {
                        loadImageWhenSized(this.images[position * 2 + 1], view.findViewById(ViewIds.imgFlipDoublePageItemSecond))
                    }
                    else {
                        view.findViewById<ImageView>(ViewIds.imgFlipDoublePageItemSecond).setImageDrawable(view.findViewById<ImageView>(ViewIds.imgFlipDoublePageItemSecond).getTag(R.id.load) as LottieDrawable)
                    }
                }
            }
            else {
                // Rotated order: the page is mirrored, so images[2p] goes into the second slot and
                // images[2p + 1] into the first.
                if (this.images[position * 2].img != null) {
                    loadImageWhenSized(this.images[position * 2], view.findViewById(ViewIds.imgFlipDoublePageItemSecond))
                }
                else {
                    view.findViewById<ImageView>(ViewIds.imgFlipDoublePageItemSecond).setImageDrawable(view.findViewById<ImageView>(ViewIds.imgFlipDoublePageItemSecond).getTag(R.id.load) as LottieDrawable)
                }

                if (position * 2 + 1 > (this.images.size - 1)) {
                    view.findViewById<ImageView>(ViewIds.imgFlipDoublePageItemFirst).setImageDrawable(null)
                }
                else {
                    if (this.images[position * 2 + 1].img != null) {
                        loadImageWhenSized(this.images[position * 2 + 1], view.findViewById(ViewIds.imgFlipDoublePageItemFirst))
                    }
                    else {
                        view.findViewById<ImageView>(ViewIds.imgFlipDoublePageItemFirst).setImageDrawable(view.findViewById<ImageView>(ViewIds.imgFlipDoublePageItemFirst).getTag(R.id.load) as LottieDrawable)
                    }
                }
            }
        }
        container.addView(view)

        // Set in both cases so each new page matches the current rotated flag.
        if (rotated) {
            view.rotationY = 180f
        } else {
            view.rotationY = 0f
        }

        // Below API 23 each page draws with a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        // updateImages reads this tag through findViewWithTag and as the current page index.
        view.tag = position
        return view
    }

    /**
     * Called by the layout listener in instantiateItem; both bodies are empty.
     */
    fun onHeightChanged(height: Int) {}
    fun onWidthChanged(width: Int) {}

    /**
     * instantiateItem returns the page view as its key, so the key and the view are the same
     * object.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    /**
     * Records the page shown as current; updateImages reads its tag and parent.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        this.mCurrentView = `object` as View
    }

    /**
     * Used by loadFitImage. Marks the ImageView complete on success; returning false in both
     * callbacks lets Glide still deliver the result or error to the view.
     */
    class LoadCompleteListener(private val imageView: ImageView): RequestListener<Drawable> {
        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            imageView.setTag(R.id.isComplete, true)
            return false
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            return false
        }
    }

    /**
     * Used by loadImage. Same as LoadCompleteListener, but it also sets R.id.image to true on
     * success.
     */
    class LoadImageListener(private val imageView: ImageView): RequestListener<Drawable> {
        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            imageView.setTag(R.id.isComplete, true)
            imageView.setTag(R.id.image, true)
            return false
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            return false
        }
    }

    companion object {
        /**
         * Runs from the runnable posted in loadImageWhenSized: stores the measured reader size in
         * AppState, so later calls skip the wait, then fits and loads the image.
         */
        private fun applyViewSizeAndLoad(
            viewTobeSize: View,
            pagerAdapter: ReaderPagerAdapter,
            image: ReaderImage,
            view: ImageView
        ) {
            AppState.apply {
                readerWidth = viewTobeSize.width
                readerHeight = viewTobeSize.height
            }
            pagerAdapter.loadFitImage(image, view)
        }
    }

}
