/*
 * Hosts one of three child fragments (collection, purchase, reading record) in a single container
 * and rewrites the header title, side-button icons, labels and delete button to match the shown
 * tab. onCreateView inflates the layout, applies window insets, then either opens the collection
 * tab or restores a tab from arguments before wiring the buttons. restoreState calls applyMode
 * first, then passes sort, filter and content-type values to the chosen child under that child's
 * own keys. onRestore applies a bundle at once when the view exists, or parks it in arguments for
 * the next onCreateView.
 */
package com.melvitix.ccc.view.bookshelf

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import app.base.BaseFragment
import ids.ViewIds
import app.settings.setGuardedClickListener
import bookshelf.BookShelfRecordFragment
import com.melvitix.ccc.R
import com.melvitix.ccc.view.data_class.BookshelfFilterConfig

class BookshelfFragment : BaseFragment() {


    /**
     * restoreState picks COMIC whenever classKey holds any string and TOPIC when it is absent, so
     * the stored string's value is never compared.
     */
    enum class ContentType(val label: String?) {
        COMIC("2"), TOPIC(null)
    }

    lateinit var rootView: View
    /**
     * Set only by applyMode; setupContent runs before setupButtons in onCreateView, so the click
     * handlers that read it find it initialised on every path that applies a tab.
     */
    lateinit var mode: Tab
    /**
     * Holds the last non-zero top system-bar inset seen by the insets listener.
     */
    private var statusBarHeight: Int = 0

    /**
     * Saved and read under modeKey as a Serializable, which every enum is.
     */
    enum class Tab(key: String) {
        COLLECTION("collection"), BUY("buy"), READ("read")
    }

    /**
     * Each child is created once per BookshelfFragment and the same instance is passed to replace
     * on every switch, so its fields outlive tab changes.
     */
    val collectionFragment by lazy { BookshelfCollectFragment() }
    val buyFragment by lazy { BookshelfPurchaseFragment() }
    val readFragment by lazy { BookShelfRecordFragment() }

    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) return

        // A bundle without a Tab under modeKey is ignored entirely, and no tab is applied from it.
        val tab = savedInstanceState.getSerializable(modeKey) as? Tab ?: return
        // For example, classKey "2" gives COMIC, a missing classKey gives TOPIC.
        val classType = if (savedInstanceState.getString(classKey) == null) ContentType.TOPIC else ContentType.COMIC
        val filterConfig =
            savedInstanceState.getParcelable<BookshelfFilterConfig>(filterConfigKey)

        // 先切到正確模式，再套用狀態。
        applyMode(tab)

        // Only the active tab's child receives state; a sortBy value reaches it only if it casts
        // to that child's own sort enum.
        when (tab) {
            Tab.COLLECTION -> collectionFragment.restoreViewState(
                Bundle().apply {
                    putSerializable(BookshelfCollectFragment.classKey, classType)
                    (savedInstanceState.getSerializable(sortByKey) as? BookshelfCollectFragment.SortMode)
                        ?.let { putSerializable(BookshelfCollectFragment.sortByKey, it) }
                    // filterConfig is put even when it is null.
                    putParcelable(BookshelfCollectFragment.filterConfigKey, filterConfig)
                }
            )
            // The record child gets only the content type; sort and filter are not forwarded.
            Tab.READ -> readFragment.restoreInstanceState(
                Bundle().apply {
                    putSerializable(BookShelfRecordFragment.KEY_TYPE, classType)
                }
            )

            Tab.BUY -> buyFragment.restoreViewState(
                Bundle().apply {
                    (savedInstanceState.getSerializable(sortByKey) as? BookshelfPurchaseFragment.SortType)
                        ?.let { putSerializable(BookshelfPurchaseFragment.sortByKey(), it) }
                    putParcelable(BookshelfPurchaseFragment.filterConfigKey(), filterConfig)
                }
            )
        }

        // 已套用的參數不再保留
        arguments = null
    }

    /**
     * Opens the edit screen with the collection child's type label and JSON, tagging the result
     * with REQUEST_CODE_EDIT.
     */
    private fun launchEditCollection(type: String) {
        startActivityForResult(
            Intent(
                context, EditCollectionActivity::class.java
            ).apply {
                putExtra("type", collectionFragment.getTypeLabel())
                putExtra("data", collectionFragment.getCollectionJson())
            }, REQUEST_CODE_EDIT
        )
    }

    private fun setupContent() {
        applyWindowInsets()

        // No arguments means a fresh start, which opens the collection tab.
        val args = arguments ?: run {
            applyMode(Tab.COLLECTION)
            return
        }

        restoreState(args)
    }


    /**
     * The left and right buttons always advertise the two tabs not shown: COLLECTION shows
     * purchase and record, READ shows purchase and collection, BUY shows collection and record.
     * The delete button is visible only on COLLECTION.
     */
    private fun applyMode(tab: Tab) {
        // 主内容区：用 replace 切换
        when (tab) {
            Tab.COLLECTION -> {
                showFragment(collectionFragment)
                rootView.findViewById<TextView>(ViewIds.tvTitleBookShelf).setText(R.string.bookshelf_collect_title)
                rootView.findViewById<ImageView>(ViewIds.ivLeftBookShelf)
                    .setImageResource(R.drawable.ic_ccc_24_bookshelf_btn_bookshelf)
                rootView.findViewById<TextView>(ViewIds.tvLeftBookShelf).setText(R.string.bookshelf_purchase_title)
                rootView.findViewById<ImageView>(ViewIds.ivRightBookShelf)
                    .setImageResource(R.drawable.ic_ccc_24_bookshelf_btn_history)
                rootView.findViewById<TextView>(ViewIds.tvRightBookShelf).setText(R.string.bookshelf_record_title)
                rootView.findViewById<ImageView>(ViewIds.btnDeleteBookShelf).setVisibility(View.VISIBLE)

            }

            Tab.READ -> {
                showFragment(readFragment)
                rootView.findViewById<TextView>(ViewIds.tvTitleBookShelf).setText(R.string.bookshelf_read_record_title)
                rootView.findViewById<ImageView>(ViewIds.ivLeftBookShelf)
                    .setImageResource(R.drawable.ic_ccc_24_bookshelf_btn_bookshelf)
                rootView.findViewById<TextView>(ViewIds.tvLeftBookShelf).setText(R.string.bookshelf_purchase_title)
                rootView.findViewById<ImageView>(ViewIds.ivRightBookShelf)
                    .setImageResource(R.drawable.ic_ccc_24_bookshelf_btn_star)
                rootView.findViewById<TextView>(ViewIds.tvRightBookShelf).setText(R.string.bookshelf_collect_title)
                rootView.findViewById<ImageView>(ViewIds.btnDeleteBookShelf).setVisibility(View.INVISIBLE)

            }

            Tab.BUY -> {
                showFragment(buyFragment)
                rootView.findViewById<TextView>(ViewIds.tvTitleBookShelf).setText(R.string.bookshelf_purchase_title)
                rootView.findViewById<ImageView>(ViewIds.ivLeftBookShelf)
                    .setImageResource(R.drawable.ic_ccc_24_bookshelf_btn_star)
                rootView.findViewById<TextView>(ViewIds.tvLeftBookShelf).setText(R.string.bookshelf_collect_title)
                rootView.findViewById<ImageView>(ViewIds.ivRightBookShelf)
                    .setImageResource(R.drawable.ic_ccc_24_bookshelf_btn_history)
                rootView.findViewById<TextView>(ViewIds.tvRightBookShelf).setText(R.string.bookshelf_record_title)
                rootView.findViewById<ImageView>(ViewIds.btnDeleteBookShelf).setVisibility(View.INVISIBLE)

            }
        }
        // Recorded after the UI update so the button handlers route from the tab now on screen.
        mode = tab
    }

    /**
     * commit only schedules the replace, so restoreState hands state to a child before that
     * child's view exists.
     */
    private fun showFragment(fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .replace(R.id.containerBookShelf, fragment)
            .commit()
    }


    /**
     * Left goes to BUY unless BUY is shown, then to COLLECTION; right goes to READ unless READ is
     * shown, then to COLLECTION. These match the labels set by applyMode.
     */
    private fun setupButtons() {
        rootView.findViewById<ImageView>(ViewIds.btnDeleteBookShelf)
            .setGuardedClickListener {
                launchEditCollection("book")
            }

        // Mirrors the left label written by applyMode for each tab.
        rootView.findViewById<LinearLayout>(ViewIds.btnLeftBookShelf).setGuardedClickListener {
            when (mode) {
                Tab.COLLECTION -> applyMode(Tab.BUY)
                Tab.BUY -> applyMode(Tab.COLLECTION)
                Tab.READ -> applyMode(Tab.BUY)
            }
        }

        // Mirrors the right label written by applyMode for each tab.
        rootView.findViewById<LinearLayout>(ViewIds.btnRightBookShelf).setGuardedClickListener {
            when (mode) {
                Tab.COLLECTION -> applyMode(Tab.READ)
                Tab.BUY -> applyMode(Tab.READ)
                Tab.READ -> applyMode(Tab.COLLECTION)
            }
        }
    }

    private fun applyWindowInsets() {
        // The bottom system-bar inset becomes the root's bottom margin, so the content stays above
        // the navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 让 root 底部给 navigation bar
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = insets.bottom
            }

            // 頂部 inset 不為 0 時才套用
            if (insets.top != 0) {
                statusBarHeight = insets.top
                // 標題列下移到狀態列下方
                rootView.findViewById<ConstraintLayout>(ViewIds.vgTitleBookShelf).updateLayoutParams<ConstraintLayout.LayoutParams> {
                    topMargin = insets.top
                }
            }
            // Consuming the insets stops them from being dispatched further to child views.
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * When the view is not yet created or the fragment is not added, the bundle is kept as
     * arguments so setupContent restores it in the next onCreateView.
     */
    fun onRestore(savedInstanceState: Bundle?) {

        if (::rootView.isInitialized && isAdded) {
            restoreState(savedInstanceState)
        } else {

            arguments = savedInstanceState
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // rootView must be assigned before setupContent and setupButtons, which both look up views
        // through it.
        rootView = inflater.inflate(R.layout.fragment_book_shelf, container, false)
        setupContent()
        setupButtons()


        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val REQUEST_CODE_EDIT = 77
        /**
         * Keys of the bundle read by restoreState; sortBy may hold either child's sort enum.
         */
        val modeKey: String = "mode"
        val classKey: String = "class"
        val sortByKey: String = "sortBy"
        val filterConfigKey: String = "filterConfig"
    }
}
