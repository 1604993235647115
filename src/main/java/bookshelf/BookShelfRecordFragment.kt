/*
 * Shows the user's read records as a paged grid with two tabs, where tab 0 lists books
 * (ContentType.COMIC) and tab 1 lists topics (ContentType.TOPIC). onCreateView builds the tabs,
 * the adapter and a 4- or 2-column grid chosen by FlagStore, then attaches the tab listener. Every
 * tab change and initData call observeData, which starts loading and moves the two shared
 * observers onto the matching pair of LiveData on bookViewModel. A restored tab arrives through
 * restoreInstanceState and is either applied at once or parked in arguments until
 * setupRecyclerView reads it. An item's share action opens a bottom dialog that sends the link and
 * reports each share to statsViewModel.
 */
package bookshelf

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.booklist.BookListViewModel2
import app.network.callback.CreatorViewModelFactory
import app.settings.ArticleNavigation
import app.settings.FlagStore
import app.settings.setGuardedClickListener
import app.settings.showToast
import bookshelf2.BookshelfRecordAdapter
import com.google.android.material.tabs.TabLayout
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.IReadData
import com.melvitix.ccc.utilties.custom.GridOffsetItemDecoration
import com.melvitix.ccc.view.book.BookActivity
import com.melvitix.ccc.view.bookshelf.BookshelfFragment.ContentType
import java.net.URLEncoder
import java.util.Locale
import androidx.paging.PagedList
import sharecount.ShareCountViewModel

class BookShelfRecordFragment : BaseFragment() {

    lateinit var rootView: View
    /**
     * Created through CreatorViewModelFactory around BookViewModelInitializer, which wraps a fresh
     * BookListViewModel in BookListViewModel2. Because it is scoped to this fragment, the same
     * instance is returned across view recreations.
     */
    val bookViewModel: BookListViewModel2 by lazy {
        BookViewModelInitializer?.let { initializer ->
            ViewModelProvider(this, CreatorViewModelFactory(initializer)).get(BookListViewModel2::class.java)
        } ?: ViewModelProvider(this).get(BookListViewModel2::class.java)
    }
    /**
     * Built the same way from StatsViewModelInitializer, which backs ShareCountViewModel with a
     * ShareCountRepositoryImpl. It is used only to record shares.
     */
    private val statsViewModel: ShareCountViewModel by lazy {
        StatsViewModelInitializer?.let { initializer ->
            ViewModelProvider(this, CreatorViewModelFactory(initializer)).get(ShareCountViewModel::class.java)
        } ?: ViewModelProvider(this).get(ShareCountViewModel::class.java)
    }
    /**
     * Assigned in setupRecyclerView before restoreSavedTab can call observeData, so
     * readRecordObserver finds it set.
     */
    lateinit var mReadRecordAdapter: BookshelfRecordAdapter
    /**
     * Decides which LiveData pair observeData binds. Its label is passed to fetchReadBooks for
     * every tab other than TOPIC.
     */
    var currentTab: ContentType = ContentType.COMIC

    /**
     * One shared instance, so observeData can detach exactly this object from one LiveData before
     * attaching it to the other.
     */
    val readRecordObserver by lazy {
        Observer<PagedList<IReadData>> {
            mReadRecordAdapter.submitList(it)
        }
    }
    /**
     * A count of 0 shows the tv_empty view, and null or any other count hides it. For example, 0
     * makes it VISIBLE and 5 makes it GONE. Either way, the loading indicator started by
     * observeData is dismissed here.
     */
    val loadingObserver by lazy {
        Observer<Int?> {
            if (it != null && it == 0) {
                rootView.findViewById<LinearLayout>(R.id.tv_empty).visibility = View.VISIBLE
            } else {
                rootView.findViewById<LinearLayout>(R.id.tv_empty).visibility = View.GONE
            }
            dismissLoading()
        }
    }

    /**
     * Maps COMIC to tab index 0 and TOPIC to index 1. Any other ContentType selects no tab but
     * still becomes currentTab. When the tab listener is already attached, switching to a
     * different tab also fires onTabSelected and therefore observeData.
     */
    private fun selectTab(tab: ContentType) {
        when (tab) {
            ContentType.COMIC -> rootView.findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)?.select()
            ContentType.TOPIC -> rootView.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)?.select()
            else -> Unit
        }
        currentTab = tab
    }

    /**
     * A null bundle returns without loading anything. Otherwise the saved ContentType is applied
     * and data is loaded for it.
     */
    private fun restoreSavedTab(savedInstanceState: Bundle?) {
        savedInstanceState ?: return
        // A missing key or a value that is not a ContentType gives null, which leaves currentTab
        // unchanged.
        val restoredTab = savedInstanceState.getSerializable(KEY_TYPE) as? ContentType
        restoredTab?.let { selectTab(it) }
        // Clears arguments so the bundle is consumed once. A later setupRecyclerView then falls
        // back to selectTab(currentTab).
        setArguments(null)
        observeData()
    }

    /**
     * id is passed to countShared and mCopy is the text being shared. Every option except cancel
     * reports the share with a channel label, and the dialog stays open after an option is used.
     */
    private fun showShareDialog(id: Int, mCopy: String) {
        val shareAlertDialog: AlertDialog
        val shareAlertDialogBuilder = AlertDialog.Builder(
            this.requireContext(),
            R.style.DialogTheme
        )
        val sharedView = LayoutInflater.from(this.requireContext())
            .inflate(R.layout.alertdialog_share, null)
        shareAlertDialogBuilder.setView(sharedView)
        shareAlertDialog = shareAlertDialogBuilder.create()
        val shareLinkCardView = sharedView.findViewById<CardView>(R.id.shareLinkCardView)
        val shareFacebookCardView = sharedView.findViewById<CardView>(R.id.shareFacebookCardView)
        val shareLineCardView = sharedView.findViewById<CardView>(R.id.shareLineCardView)
        val shareMoreCardView = sharedView.findViewById<CardView>(R.id.shareMoreCardView)
        val shareCancelButton = sharedView.findViewById<Button>(R.id.workShareCancelButton)

        // Puts mCopy on the clipboard as plain text, confirms with a toast and records the share
        // as "default".
        with(shareLinkCardView) {
            setGuardedClickListener {
                val clipboard = this@BookShelfRecordFragment.requireContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("text label", mCopy)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(
                    this@BookShelfRecordFragment.requireContext(),
                    this@BookShelfRecordFragment.resources.getText(R.string.copyed_to_clipboardmanager),
                    Toast.LENGTH_SHORT
                ).show()
                statsViewModel.countShared(id, null, null, "default")
            }
        }

        // Lists the activities that accept a plain-text ACTION_SEND and pins the intent to the
        // first one whose package name contains the filter string. If none matches, it switches to
        // a browser sharer URL.
        with(shareFacebookCardView) {
            setGuardedClickListener {
                var intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, mCopy)
                val pm = this@BookShelfRecordFragment.requireContext().packageManager
                val activityList = pm.queryIntentActivities(intent, 0)
                var found = false
                for (info in activityList) {
                    // Both sides are compared in lower case, so the package-name match ignores
                    // case.
                    if (info.activityInfo.packageName.lowercase(Locale.getDefault()).contains("com.facebook.katana")) {
                        intent.setPackage(info.activityInfo.packageName)
                        found = true
                        break
                    }
                }
                if (!found) {
                    // mCopy is appended directly after "u=".
                    val sharerUrl =
                        "https://www.facebook.com/sharer/sharer.php?u=$mCopy"
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl))
                }
                // Starts the intent only if some activity resolves it, and otherwise shows the
                // no-app toast. The share is counted in both cases.
                if (intent.resolveActivity(this@BookShelfRecordFragment.requireContext().packageManager) != null)
                    this@BookShelfRecordFragment.startActivity(intent)
                else
                    this@BookShelfRecordFragment.requireContext().showToast(
                        this@BookShelfRecordFragment.getString(R.string.common_no_available_app)
                    )
                statsViewModel.countShared(id, null, null, "default")
            }
        }

        // Follows the same pattern as the option above, with a different package filter and the
        // "line" label. This one starts the intent from the context rather than from the fragment.
        with(shareLineCardView) {
            setGuardedClickListener {
                var intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, mCopy)
                val pm = this@BookShelfRecordFragment.requireContext().packageManager
                val activityList = pm.queryIntentActivities(intent, 0)
                var found = false
                for (info in activityList) {
                    if (info.activityInfo.packageName.lowercase(Locale.getDefault()).contains("jp.naver.line")) {
                        intent.setPackage(info.activityInfo.packageName)
                        found = true
                        break
                    }
                }
                if (!found) {
                    val lineUrl =
                        "https://line.me/R/share?text=" + URLEncoder.encode(mCopy, "utf-8")
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse(lineUrl))
                }

                if (intent.resolveActivity(this@BookShelfRecordFragment.requireContext().packageManager)
                    != null
                )
                    this@BookShelfRecordFragment.requireContext().startActivity(intent)
                else
                    this@BookShelfRecordFragment.requireContext().showToast(
                        this@BookShelfRecordFragment.getString(R.string.common_no_available_app)
                    )
                statsViewModel.countShared(id, null, null, "line")
            }
        }

        // Hands the text to whichever ACTION_SEND handler the system offers, then records the
        // share as "other".
        with(shareMoreCardView) {
            setGuardedClickListener {
                val moreIntent = Intent(Intent.ACTION_SEND)
                moreIntent.type = "text/plain"
                moreIntent.putExtra(Intent.EXTRA_TEXT, mCopy)
                this@BookShelfRecordFragment.startActivity(moreIntent)
                statsViewModel.countShared(id, null, null, "other")
            }
        }
        // Only closes the dialog, and nothing is counted.
        with(shareCancelButton) {
            setGuardedClickListener {
                shareAlertDialog.dismiss()
            }
        }
        shareAlertDialog.show()
        // Reads the display width so the dialog content can span the full screen.
        val displaymetrics = DisplayMetrics()
        (this.requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
            displaymetrics
        )
        // The custom view gets its FrameLayout.LayoutParams only once show() has installed it in
        // the dialog, which is why this step comes after show().
        sharedView.layoutParams =
            (sharedView.layoutParams as FrameLayout.LayoutParams).apply { width = displaymetrics.widthPixels }
        shareAlertDialog.window!!.setGravity(Gravity.BOTTOM)
        shareAlertDialog.window!!.setWindowAnimations(R.style.Dialog_anim)
    }

    /**
     * Shows loading first, and loadingObserver hides it when a count arrives. TOPIC fetches topics
     * and binds readBooksResultB and readCount, while other tabs fetch books by label and bind
     * readBooksResult and readPage. The opposite pair is detached each time, so only the current
     * tab updates the adapter. Re-observing the same LiveData with the same observer and owner is
     * ignored by LiveData, so repeated calls do not stack observers.
     */
    private fun observeData() {
        showLoading()
        // If the root view is not yet laid out, or has a layout pending, the same work is
        // postponed until the next layout pass.
        if (ViewCompat.isLaidOut(rootView) && !rootView.isLayoutRequested) {
            when (currentTab) {
                ContentType.TOPIC -> {
                    bookViewModel.fetchReadTopic(null, null)
                    bookViewModel.readBooksResult.removeObserver(readRecordObserver)
                    bookViewModel.readPage.removeObserver(loadingObserver)

                    // Bound to viewLifecycleOwner, so these observers are removed automatically
                    // when the view is destroyed.
                    bookViewModel.readBooksResultB.observe(viewLifecycleOwner, readRecordObserver)
                    bookViewModel.readCount.observe(viewLifecycleOwner, loadingObserver)
                }

                else -> {
                    bookViewModel.fetchReadBooks(null, null, currentTab.label)
                    bookViewModel.readBooksResultB.removeObserver(readRecordObserver)
                    bookViewModel.readCount.removeObserver(loadingObserver)

                    bookViewModel.readBooksResult.observe(viewLifecycleOwner, readRecordObserver)
                    bookViewModel.readPage.observe(viewLifecycleOwner, loadingObserver)
                }
            }

        } else {
            rootView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed first so the fetch runs once rather than on every later layout.
                    view.removeOnLayoutChangeListener(this)
                    // currentTab is read when the layout happens, so a tab change made in the
                    // meantime loads the newer tab.
                    when (currentTab) {
                        ContentType.TOPIC -> {
                            bookViewModel.fetchReadTopic(null, null)
                            bookViewModel.readBooksResult.removeObserver(readRecordObserver)
                            bookViewModel.readPage.removeObserver(loadingObserver)

                            bookViewModel.readBooksResultB.observe(viewLifecycleOwner, readRecordObserver)
                            bookViewModel.readCount.observe(viewLifecycleOwner, loadingObserver)
                        }

                        else -> {
                            bookViewModel.fetchReadBooks(null, null, currentTab.label)
                            bookViewModel.readBooksResultB.removeObserver(readRecordObserver)
                            bookViewModel.readCount.removeObserver(loadingObserver)

                            bookViewModel.readBooksResult.observe(viewLifecycleOwner, readRecordObserver)
                            bookViewModel.readPage.observe(viewLifecycleOwner, loadingObserver)
                        }
                    }
                }
            })
        }
    }


    /**
     * The tabs are built first because selectTab at the end needs them to exist. A book click
     * opens BookActivity with "book_id", a topic click goes through ArticleNavigation, and a share
     * opens the dialog.
     */
    private fun setupRecyclerView() {
        setupTabs()
        mReadRecordAdapter = BookshelfRecordAdapter(requireContext()).apply {
            setListener(object : BookshelfRecordAdapter.OnItemCheckListener {
                override fun onBookClick(bookId: Int) {
                    val intent = Intent(this@BookShelfRecordFragment.context, BookActivity::class.java)
                    intent.putExtra("book_id", bookId)
                    this@BookShelfRecordFragment.startActivity(intent)
                }

                override fun onTopicClick(articleId: Int) {
                    ArticleNavigation.openArticleFromFragment(this@BookShelfRecordFragment, articleId)
                }

                override fun onShare(id: Int, link: String) {
                    showShareDialog(
                        id,
                        link
                    )
                }
            })
        }
        rootView.findViewById<RecyclerView>(R.id.rv_bookshelf).adapter = mReadRecordAdapter
        val animator = rootView.findViewById<RecyclerView>(R.id.rv_bookshelf).itemAnimator
        // Turning off the item animator makes list swaps on tab changes appear without change
        // animations.
        rootView.findViewById<RecyclerView>(R.id.rv_bookshelf).itemAnimator = null
        animator?.removeDuration = 0
        animator?.changeDuration = 0
        // When the flag is on, the grid uses 4 columns with the tablet dimensions. Otherwise it
        // uses 2 columns with the mobile dimensions, and the decoration receives the same column
        // count as the layout manager.
        val isEnabled = FlagStore.isEnabled()
        if (isEnabled) {
            rootView.findViewById<RecyclerView>(R.id.rv_bookshelf).layoutManager =
                GridLayoutManager(getActivity(), 4)
            val spacing =
                resources.getDimension(R.dimen.bookshelf_tablet_verti_spacing).toInt()
            val padding =
                resources.getDimension(R.dimen.bookshelf_tablet_horiz_spacing).toInt()
            rootView.findViewById<RecyclerView>(R.id.rv_bookshelf).addItemDecoration(
                GridOffsetItemDecoration(padding, padding, 0, 0, spacing, padding, 4)
            )
        } else if (!isEnabled) {
            rootView.findViewById<RecyclerView>(R.id.rv_bookshelf).layoutManager =
                GridLayoutManager(getActivity(), 2)
            val spacing =
                resources.getDimension(R.dimen.bookshelf_mobile_verti_spacing).toInt()
            val padding =
                resources.getDimension(R.dimen.bookshelf_mobile_horiz_spacing).toInt()
            rootView.findViewById<RecyclerView>(R.id.rv_bookshelf).addItemDecoration(
                GridOffsetItemDecoration(padding, padding, 0, 0, spacing, padding, 2)
            )
        }
        // A non-null arguments bundle here is one parked by restoreInstanceState. restoreSavedTab
        // applies it and starts loading.
        if (arguments != null) {
            restoreSavedTab(arguments)
        } else {
            selectTab(currentTab)
        }
    }

    /**
     * Position 0 sets COMIC and position 1 sets TOPIC, and each reloads data. Reselecting the
     * current tab does nothing.
     */
    private fun setupTabListener() {
        rootView.findViewById<TabLayout>(R.id.tab_layout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    when (tab!!.getPosition()) {
                        0 -> {
                            currentTab = ContentType.COMIC
                            observeData()
                        }

                        1 -> {
                            currentTab = ContentType.TOPIC
                            observeData()
                        }
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

            })
    }

    /**
     * The order of these two tabs defines the indices used by selectTab and the tab listener.
     */
    private fun setupTabs() {
        rootView.findViewById<TabLayout>(R.id.tab_layout)
            .addTab(
                rootView.findViewById<TabLayout>(R.id.tab_layout).newTab()
                    .setText(R.string.book)
            )
        rootView.findViewById<TabLayout>(R.id.tab_layout)
            .addTab(
                rootView.findViewById<TabLayout>(R.id.tab_layout).newTab()
                    .setText(R.string.article)
            )
    }

    /**
     * When the bundle is applied directly, restoreSavedTab also starts loading. When it is parked,
     * the next onCreateView picks it up in setupRecyclerView, and a null bundle simply clears
     * arguments.
     */
    fun restoreInstanceState(savedInstanceState: Bundle?) {
        // The tab is restored only once the view exists and isAdded() holds; otherwise the bundle goes
        // to M1 unchanged.
        if (::rootView.isInitialized && isAdded()) restoreSavedTab(savedInstanceState) else {
            setArguments(
                savedInstanceState
            )
        }
    }

    /**
     * setupRecyclerView runs before setupTabListener, so the initial tab selection triggers no
     * load. Loading starts from restoreSavedTab or from initData.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        rootView =
            inflater.inflate(R.layout.fragment_book_shelf_record, container, false)
        setupRecyclerView()
        setupTabListener()
        return rootView
    }

    override fun initViews() {
        super.initViews()
    }

    override fun initData() {
        super.initData()
        // If restoreSavedTab has already loaded, this refetches the data but adds no duplicate
        // observers.
        observeData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The key under which restoreSavedTab looks for the serialized ContentType.
         */
        val KEY_TYPE = "class"
    }

}
