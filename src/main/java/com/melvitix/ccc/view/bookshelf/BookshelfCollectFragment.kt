/*
 * Shows the member's collected books or topics in a paged list that a ViewModel fills. loadData
 * asks the ViewModel for the current tab, sort and filter, then moves one pair of observers onto
 * that tab's LiveData: the paged list and the total count. Tab changes, sort clicks, the filter
 * result and onResume all lead to loadData. Settings can arrive before the view exists:
 * restoreViewState then parks them in arguments, and onCreateView applies them through
 * restoreState.
 */
package com.melvitix.ccc.view.bookshelf

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.booklist.BookListViewModel2
import app.network.callback.CreatorViewModelFactory
import app.settings.ArticleNavigation
import app.settings.FlagStore
import app.settings.setGuardedClickListener
import bookshelf2.CollectAdapter
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.ICollectData
import com.melvitix.ccc.view.book.BookActivity
import com.melvitix.ccc.view.bookshelf.BookshelfFragment.ContentType
import com.melvitix.ccc.view.data_class.BookshelfFilterConfig

/**
 * The collection tab of the bookshelf: collected books (tab 0) or special topics (tab 1), in the
 * chosen order; books can also be filtered (BookShelfFilterActivity) and have their update
 * notices switched on or off. The list reloads whenever the tab comes to the front, so removals
 * made in EditCollectionActivity show on return.
 */
class BookshelfCollectFragment : BaseFragment() {

    /** The order of the list; key is the sort_by the request sends. */
    enum class SortMode(val key: String) {
        UPDATE("updated_at"), READ("readed_at"), ADD("created_at")
    }

    /**
     * Set in onCreateView; restoreViewState checks it before touching any view.
     */
    lateinit var rootView: View
    private var contentType = ContentType.COMIC
    private var sortMode = SortMode.UPDATE
    private var filterConfig: BookshelfFilterConfig? = null
    private lateinit var adapter: CollectAdapter
    /**
     * The LiveData currently observed, kept so the next load can detach the observers before
     * attaching them to another tab's data.
     */
    private var observedList: LiveData<PagedList<ICollectData>>? = null
    private var observedTotal: LiveData<Int>? = null

    /**
     * Scoped to this fragment, so the list data lasts as long as the fragment.
     */
    private val viewModel: BookListViewModel2 by lazy {
        ViewModelProvider(this, CreatorViewModelFactory(DefaultViewModelFactory.defaultInstance)).get(BookListViewModel2::class.java)
    }
    private val listObserver = Observer<PagedList<ICollectData>> { adapter.submitList(it) }
    /**
     * A total of 0 shows the empty note, and null or any other count hides it. The arrival of the
     * count is also what ends the loading indicator.
     */
    private val totalObserver = Observer<Int?> { total ->
        rootView.findViewById<LinearLayout>(R.id.vgEmptyCollect).visibility = if (total == 0) View.VISIBLE else View.GONE
        dismissLoading()
    }

    /** The "type" extra of EditCollectionActivity: "Book" for books, "Topic" for special topics. */
    fun getTypeLabel(): String = if (contentType == ContentType.TOPIC) "Topic" else "Book"

    /** The items shown, as the JSON list EditCollectionActivity reads from its "data" extra. */
    fun getCollectionJson(): String = Gson().toJson(adapter.getCurrentItems())

    /**
     * The bundle uses classKey, sortByKey and filterConfigKey. Before the view exists, or while
     * the fragment is not added, the bundle waits in arguments until onCreateView passes it to
     * restoreState.
     */
    fun restoreViewState(bundle: Bundle?) {
        if (::rootView.isInitialized && isAdded) restoreState(bundle) else arguments = bundle
    }

    private fun restoreState(bundle: Bundle?) {
        // A null bundle keeps the current settings.
        bundle ?: return
        (bundle.getSerializable(classKey) as? ContentType)?.let { contentType = it }
        (bundle.getSerializable(sortByKey) as? SortMode)?.let { sortMode = it }
        // Unlike the type and the sort, the filter is replaced even when the bundle lacks it, so a
        // missing key clears it.
        filterConfig = bundle.getParcelable(filterConfigKey)
        // Cleared so that a later rebuild of the view does not apply the same bundle again.
        arguments = null
        showSort()
        val tab = rootView.findViewById<TabLayout>(R.id.tabCollect).getTabAt(if (contentType == ContentType.TOPIC) 1 else 0)
        // Selecting another tab reloads through the tab listener.
        if (tab?.isSelected == false) tab.select() else if (isResumed) loadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_bookshelf_collect, container, false)
        adapter = CollectAdapter(requireContext())
        adapter.setListener(object : CollectAdapter.OnItemCheckListener {
            override fun onBookClick(id: Int) {
                startActivity(Intent(context, BookActivity::class.java).putExtra("book_id", id))
            }

            override fun onTopicClick(id: Int) {
                ArticleNavigation.openArticleFromFragment(this@BookshelfCollectFragment, id)
            }

            override fun onSubscribeChanged(id: Int, isSubscribe: Boolean) {
                viewModel.setBookFlag2(id, isSubscribe)
            }
        })
        val list = rootView.findViewById<RecyclerView>(R.id.rvCollect)
        list.adapter = adapter
        // FlagStore chooses between a two-column grid and a plain list.
        list.layoutManager = if (FlagStore.isEnabled()) GridLayoutManager(activity, 2) else LinearLayoutManager(activity)
        val tabs = rootView.findViewById<TabLayout>(R.id.tabCollect)
        tabs.addTab(tabs.newTab().setText(R.string.book))
        tabs.addTab(tabs.newTab().setText(R.string.article))
        // A view built again (back from another mode) shows the tab of the list it loads.
        tabs.getTabAt(if (contentType == ContentType.TOPIC) 1 else 0)?.select()
        // Added after the initial select, so that select does not start a load before onResume.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                contentType = if (tab.position == 1) ContentType.TOPIC else ContentType.COMIC
                showSort()
                // Before resume, loading is left to onResume, so the list is not fetched twice.
                if (isResumed) loadData()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // A sort click reloads at once, since a click can only come while the fragment is shown.
        mapOf(R.id.tvSortUpdateCollect to SortMode.UPDATE, R.id.tvSortReadCollect to SortMode.READ, R.id.tvSortAddCollect to SortMode.ADD)
            .forEach { (id, mode) ->
                rootView.findViewById<TextView>(id).setGuardedClickListener {
                    sortMode = mode
                    showSort()
                    loadData()
                }
            }
        rootView.findViewById<ImageView>(R.id.imgFilterCollect).setGuardedClickListener {
            // The filter screen receives the current config, or an empty one, and the tab's label
            // as "class", which it uses to fetch the types.
            startActivityForResult(Intent(context, BookShelfFilterActivity::class.java)
                .putExtra(filterConfigKey, filterConfig ?: BookshelfFilterConfig())
                .putExtra("class", contentType.label), FILTER_REQUEST_CODE)
        }
        restoreState(arguments)
        showSort()
        return rootView
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list reloads with the new filter in onResume, which follows.
        if (requestCode == FILTER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A result without the extra clears the filter.
            filterConfig = data?.getParcelableExtra(filterConfigKey)
            showSort()
        }
    }

    /** Marks the chosen order; the filter applies to books only and is lit while one is set. */
    private fun showSort() {
        rootView.findViewById<TextView>(R.id.tvSortUpdateCollect).isActivated = sortMode == SortMode.UPDATE
        rootView.findViewById<TextView>(R.id.tvSortReadCollect).isActivated = sortMode == SortMode.READ
        rootView.findViewById<TextView>(R.id.tvSortAddCollect).isActivated = sortMode == SortMode.ADD
        val filter = rootView.findViewById<ImageView>(R.id.imgFilterCollect)
        filter.visibility = if (contentType == ContentType.TOPIC) View.GONE else View.VISIBLE
        // Lit only when some part actually filters: a type with a value, a completed status, or a
        // non-blank keyword. A keyword of spaces alone leaves it unlit.
        filter.isActivated = filterConfig.let { it != null && (it.type?.value != null || it.completed != null || !it.keyword.isNullOrBlank()) }
    }

    /** Fetches the list of the tab from its first page and moves the observers onto it. */
    private fun loadData() {
        // Stays visible until totalObserver receives a count.
        showLoading()
        // Detach from the previous LiveData first; otherwise both tabs' lists would keep feeding
        // the one adapter.
        observedList?.removeObserver(listObserver)
        observedTotal?.removeObserver(totalObserver)
        if (contentType == ContentType.TOPIC) {
            // Topics send only the sort key, with no filter.
            viewModel.fetchCollectTopic(null, null, sortMode.key)
            observedList = viewModel.collectResult
            observedTotal = viewModel.booksPage
        } else {
            val filter = filterConfig
            // Blank keywords are sent as null, matching the lit state in showSort.
            viewModel.fetchCollectBooks(null, null, sortMode.key, contentType.label, filter?.completed, filter?.type?.value,
                filter?.keyword?.takeIf { it.isNotBlank() })
            observedList = viewModel.collectResultB
            observedTotal = viewModel.chapterCount
        }
        // Bound to the view's lifecycle, so the observers stop when the view is destroyed even
        // while the fragment remains.
        observedList?.observe(viewLifecycleOwner, listObserver)
        observedTotal?.observe(viewLifecycleOwner, totalObserver)
    }

    companion object {
        /**
         * The request code matched in onActivityResult.
         */
        private const val FILTER_REQUEST_CODE = 891
        /**
         * Bundle keys read by restoreState; filterConfigKey is also the extra
         * BookShelfFilterActivity reads and answers with.
         */
        val classKey: String = "class"
        val sortByKey: String = "sortBy"
        val filterConfigKey: String = "FilterConfig"
    }
}
