/*
 * Shows one publisher's books in a single RecyclerView, with the AuthorAdapter header placed ahead
 * of the BookListAdapter items inside a ConcatAdapter. onCreate builds the views and listeners.
 * loadData passes the publisher id from the launching intent to BookViewModel, and the observers
 * set up in initData fill the header and the list and hide the loading indicator.
 * BannerScrollListener fades the title bar, status bar and back icon from a gradient over the
 * banner to opaque white. It works out the fade distance from the header height and the
 * statusBarHeight taken from window insets. Collect and uncollect taps pass a login check and then
 * go to the reader view model, and its collectResult drives a dialog and a short banner animation.
 */
package com.melvitix.ccc.view.works

import android.content.res.ColorStateList
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.adapter.BookListAdapter

import author.AuthorAdapter

import app.base.BaseActivity

import app.bookrepo.BookRepositoryImpl
import app.bookrepo.BookViewModel

import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.BookDataSet
import com.melvitix.ccc.utilties.custom.GridOffsetItemDecoration
import com.melvitix.ccc.view.book.BookActivity

import decoration.SpacingItemDecoration

import app.network.callback.CreatorViewModelFactory

import app.reader.repository.BookViewModel as ReaderBookViewModel
import app.reader.repository.ReaderRepositoryImpl

import app.settings.DialogHelper
import app.settings.FlagStore
import app.settings.checkLoginAndRun
import app.settings.setGuardedClickListener

class PublisherActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra key that publisherIdLazy reads; if the extra is missing, the publisher id
         * is 0.
         */
        internal const val PUBLISHER = "publisher"
    }

    /**
     * Reads through the lazy delegate, so the intent is only looked at on first access and not
     * while the activity is being constructed.
     */
    val publisherId: Int
        get() = publisherIdLazy.value
    private var bookListAdapter: BookListAdapter? = null
    var headerAdapter: AuthorAdapter? = null
        private set
    var concatAdapter: ConcatAdapter? = null
        private set
    /**
     * Top system-bar inset in pixels. The insets listener sets it only when the inset is nonzero.
     * While it is 0, BannerScrollListener's fade distance is larger by that missing amount.
     */
    var statusBarHeight = 0
        private set

    /**
     * ViewModelProvider keeps one BookViewModel per activity store, so the factory lambda only
     * runs when no instance exists yet.
     */
    private val booksViewModelLazy = lazy {
        ViewModelProvider(this, CreatorViewModelFactory { BookViewModel(BookRepositoryImpl()) }).get(BookViewModel::class.java)
    }
    private val collectViewModelLazy = lazy {
        ViewModelProvider(this, CreatorViewModelFactory { ReaderBookViewModel(ReaderRepositoryImpl()) }).get(ReaderBookViewModel::class.java)
    }
    
    val booksViewModel: BookViewModel
        get() = booksViewModelLazy.value
    
    val collectViewModel: ReaderBookViewModel
        get() = collectViewModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publisher)
        initPublisherViews()
        setupListeners()
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    private class BannerScrollListener(
        private val activity: PublisherActivity
    ) : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
        /**
         * Running total of dy values since the listener was attached; the RecyclerView's own
         * offset is never read, so this is the only scroll position the fade uses.
         */
        private var scrolled = 0
        
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            
            scrolled += dy
            val headerHeight = activity.headerAdapter?.headerHeight ?: 0
            val titleView = activity.findViewById<ConstraintLayout>(R.id.vgTitleAuthor)
            // Fade distance is the header height minus the title bar and status bar, e.g. 600 −
            // 150 − 80 = 370 pixels.
            val distance = headerHeight - titleView.height - activity.statusBarHeight
            
            val window = activity.window
            
            when {
                // Back at the top, restores the same gradient and translucent status bar that
                // setupBanner applies at start.
                scrolled == 0 -> {
                    titleView.setBackgroundResource(R.drawable.shape_banner_gradient)
                    window?.statusBarColor = ContextCompat.getColor(activity, R.color.color50000000)
                    activity.findViewById<ImageView>(R.id.imgBackAuthor).imageTintList = ColorStateList.valueOf(Color.rgb(255, 255, 255))
                }
                scrolled <= distance -> {
                    // Opacity grows linearly with scroll, e.g. scrolled 185 of 370 gives alpha
                    // 127, a half-white title and a back icon tint of rgb(128,128,128).
                    val alpha = (255 * (scrolled * 1.0f / distance)).toInt()
                    titleView.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
                    window?.statusBarColor = Color.argb(alpha, 223, 223, 223)
                    activity.findViewById<ImageView>(R.id.imgBackAuthor).imageTintList = ColorStateList.valueOf(Color.rgb(255 - alpha, 255 - alpha, 255 - alpha))
                }
                // Past the fade distance, everything is drawn fully opaque, with a black back icon
                // for contrast on white.
                scrolled > distance -> {
                    titleView.setBackgroundColor(Color.WHITE)
                    window?.statusBarColor = ContextCompat.getColor(activity, R.color.colorDFDFDF)
                    activity.findViewById<ImageView>(R.id.imgBackAuthor).imageTintList = ColorStateList.valueOf(Color.rgb(0, 0, 0))
                }
            }
        }
    }

    /**
     * Only used in grid mode; in list mode every item already takes the full row.
     */
    private class HeaderSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Position 0 is the first item of the concat adapter, from the header adapter added
            // first in initPublisherViews; 2 matches spanCount there.
            return if (position == 0) {
                2 // Header 固定占用整行
            } else {
                1 // 其他項目只占用一個欄位
            }
        }
    }

    /**
     * Creates the adapters that setupListeners later uses, so it has to run first; otherwise
     * bookListAdapter would be null and no click listener would be attached.
     */
    private fun initPublisherViews() {
        // Because setupStatusBar lets content draw behind the status bar, this listener adds a
        // bottom margin for the navigation bar and pushes the title bar below the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<ConstraintLayout>(R.id.contentLayout)) { view, insets ->
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = imeInsets.bottom
            }
            // A zero top inset is ignored, so an earlier nonzero height and margin are kept.
            if (imeInsets.top != 0) {
                statusBarHeight = imeInsets.top
                findViewById<ConstraintLayout>(R.id.vgTitleAuthor).updateLayoutParams<ConstraintLayout.LayoutParams> {
                    topMargin = imeInsets.top
                }
            }
            // Consuming the insets stops child views from applying them a second time.
            WindowInsetsCompat.CONSUMED
        }
        setupBanner()
        setupStatusBar()

        // define empty concat adapter
        concatAdapter = ConcatAdapter()

        // add author adapter
        headerAdapter = AuthorAdapter()
        // The header must be added before the book list so it sits at concat position 0, which
        // HeaderSpanSizeLookup relies on.
        concatAdapter?.addAdapter(headerAdapter!!)

        // add book list adapter
        bookListAdapter = BookListAdapter(this)
        concatAdapter?.addAdapter(bookListAdapter!!)

        findViewById<RecyclerView>(R.id.recyclerView).adapter = concatAdapter

        // FlagStore picks between a two-column grid and a single-column list, each with its own
        // spacing decoration.
        if (FlagStore.isEnabled()) {
            val spanCount = 2
            val gridLayoutManager = GridLayoutManager(this, spanCount)
            
            // Header 占滿整行
            gridLayoutManager.spanSizeLookup = HeaderSpanSizeLookup()
            
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager = gridLayoutManager
            
            // 設置網格間距
            val spacingVertical = resources.getDimension(R.dimen.booklist_item_pad_vertical_spacing).toInt()
            val spacingHorizontal = resources.getDimension(R.dimen.booklist_item_pad_horizontal_spacing).toInt()
            
            findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
                GridOffsetItemDecoration(
                    0,
                    spacingVertical,
                    spacingHorizontal,
                    spacingHorizontal,
                    spacingHorizontal,
                    spacingVertical,
                    spanCount,
                    1
                )
            )
        } else {
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
            val space = resources.getDimension(R.dimen.booklist_item_spacing).toInt()
            findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpacingItemDecoration(space, 0, space, space, 1))
        }
    }

    private fun setupListeners() {
        // The back arrow closes the activity through the guarded click listener.
        findViewById<ImageView>(R.id.imgBackAuthor).setGuardedClickListener { finish() }
        
        bookListAdapter?.setListener(object : BookListAdapter.BookClickListener {
            override fun onBookIdClick(bookId: Int) {
                openBook(bookId)
            }
            
            override fun onBookClick(data: BookDataSet) {
                val book = data
                // The toggle only runs after the login check. A book with is_collected 0 is added,
                // and any other value removes it.
                checkLoginAndRun(this@PublisherActivity) {
                    if (book.is_collected == 0) {
                        collectBook(book.id)
                    } else {
                        uncollectBook(book.id)
                    }
                }
            }
        })
    }

    /**
     * The dialog appears only when a book is added. The text changes in both cases, and the
     * animation shows viewRectangle at its start and hides it again at its end.
     */
    private fun showCollectionState(isCollected: Boolean) {
        if (isCollected) {
            val dialog = DialogHelper.createCollectDialog(this)
            dialog.show()
            findViewById<TextView>(R.id.tvCollected).text = resources.getText(R.string.add_to_collection)
        } else if (!isCollected) {
            findViewById<TextView>(R.id.tvCollected).text = resources.getText(R.string.remove_collection)
        }

        val anime = AnimationUtils.loadAnimation(this, R.anim.snackbar_anime)
        val animeSet = AnimationSet(true)
        animeSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                findViewById<ConstraintLayout>(R.id.viewRectangle).visibility = View.VISIBLE
            }
            override fun onAnimationEnd(animation: Animation?) {
                findViewById<ConstraintLayout>(R.id.viewRectangle).visibility = View.GONE
            }
            override fun onAnimationRepeat(animation: Animation?) {}
        })
        animeSet.addAnimation(anime)
        findViewById<ConstraintLayout>(R.id.viewRectangle).startAnimation(animeSet)
    }

    /**
     * addCollection takes a flag as its second argument: 1 here to add, 0 in uncollectBook to
     * remove.
     */
    private fun collectBook(bookId: Int) {
        collectViewModel.addCollection(bookId, 1)
    }

    private fun uncollectBook(bookId: Int) {
        collectViewModel.addCollection(bookId, 0)
    }

    private fun openBook(bookId: Int) {
        val intent = Intent(this, BookActivity::class.java)
        intent.putExtra("book_id", bookId)
        startActivity(intent)
    }

    /**
     * Runs from both onResume and initData. The loading indicator is dismissed by the
     * publisher-books and total observers in initData.
     */
    private fun loadData() {
        showLoading()
        booksViewModel.setPublisherId(publisherId)
    }

    private fun setupBanner() {
        val window: Window? = window
        if (window != null) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.color50000000)
        }
        findViewById<ConstraintLayout>(R.id.vgTitleAuthor).setBackgroundResource(R.drawable.shape_banner_gradient)
        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(BannerScrollListener(this))
    }

    /**
     * Clearing the translucent flag and asking the window to draw the bar background lets the code
     * set statusBarColor directly. The fullscreen layout flags extend content under the status
     * bar.
     */
    private fun setupStatusBar() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }

    /**
     * Initialized during construction, before any access through publisherId, even though it is
     * declared after that getter.
     */
    private val publisherIdLazy = lazy { intent.getIntExtra(PUBLISHER, 0) }

    override fun initData() {
        super.initData()
        loadData()
        // Each publisher-books result fills the header with the publisher and its total count.
        booksViewModel.getPublisherBooks().observe(this) { data ->
            headerAdapter?.setData(data.publisher, data.total)
            dismissLoading()
        }
        booksViewModel.getPublisherBookTotal().observe(this) { total ->
            dismissLoading()
        }
        // The book list itself comes from the paged stream and is handed to submitList.
        booksViewModel.getPublisherBooksPaged().observe(this) { bookList ->
            bookListAdapter?.submitList(bookList)
        }
        // A null value means the last result was already handled. Only a successful result is
        // shown and then reset to null, so LiveData does not replay it to a later observer.
        collectViewModel.collectResult.observe(this) { result ->
            val collectResult = result ?: return@observe
            if (collectResult.isSuccess) {
                val isCollect = collectResult.isCollect
                if (isCollect) {
                    showCollectionState(true)
                } else if (!isCollect) {
                    showCollectionState(false)
                }
                collectViewModel.collectResult.setValue(null)
            }
        }
    }


}
