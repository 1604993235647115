/*
 * Shows the search page's option list: before a query it lists stored keyword history plus hot
 * types and tags, and during a query it lists results pushed by the activity's SearchViewModel.
 * onCreateView builds the adapter first, then initViews subscribes to the view model's keyword and
 * searchResults streams, whose observers feed the adapter; onDestroy drops them. History lives in
 * UserSettings.searchKeyword as a JSON string list, mirrored in keywordsList and rebuilt into
 * preSearchData. Item clicks either fill the activity's search box, stack a fragment over
 * R.id.vgSearchPage, or start another activity.
 */
package app.search

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.announcement.ui.AnnouncementContentFragment
import app.base.BaseActivity
import app.base.BaseFragment
import app.settings.ArticleNavigation
import app.settings.KeyboardHelper
import app.settings.UserSettings.Companion as UserSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melvitix.ccc.R
import com.melvitix.ccc.fake_data.PreSearchData
import com.melvitix.ccc.fake_data.SearchContentData
import com.melvitix.ccc.fake_data.SearchData
import com.melvitix.ccc.fake_data.SearchKind
import com.melvitix.ccc.fake_data.SearchNormalData
import com.melvitix.ccc.view.book.BookActivity
import com.melvitix.ccc.view.bookList.BookListFragment
import com.melvitix.ccc.view.search.SearchActivity
import com.melvitix.ccc.view.search.adapter.SearchOptionAdapter
import com.melvitix.ccc.view.works.AuthorActivity
import ids.ViewIds
import search.SearchViewModel
import session.AppState.INSTANCE as AppState

class SearchFragment : BaseFragment() {
    /**
     * Emptied by clearViewCache.
     */
    private val viewCache32 = mutableMapOf<Int, View>()

    lateinit var rootView: View
    lateinit var searchOptionAdapter: SearchOptionAdapter
    /**
     * Lazy, so hot types and tags are read from AppState once, on first use; later changes to
     * AppState.hotData are not reflected here, only the history slot is replaced.
     */
    private val preSearchData by lazy { setPreSearchData() }
    /**
     * All six fields null; given to the adapter to blank the list while a keyword is being
     * searched.
     */
    private val emptySearchData by lazy { SearchData(null, null, null, null, null, null) }
    /**
     * Null when the hosting activity's view model is not a SearchViewModel, in which case every
     * observe and removeObserver call below is skipped.
     */
    private val viewModel  by lazy { (requireActivity() as BaseActivity).getViewModel() as? SearchViewModel }

    /**
     * Kept in a lazy field so the same instance that was observed can be removed in onDestroy.
     */
    private val searchDataObserver by lazy {
        Observer<SearchData> { searchData ->
            searchOptionAdapter.showSearchResults(searchData)
        }
    }
    // A null keyword means the search box was cleared: reload the stored history
    private val keywordObserver by lazy {
        // Any non-null keyword, including an empty string, takes the else branch and blanks the
        // results until searchResults emits.
        Observer<String?> { keyword ->
            if (keyword == null) {
                // Cleared first so reloading does not duplicate entries already held in memory.
                keywordsList.clear()
                keywordsList.addAll(Gson().fromJson(UserSettings.searchKeyword,  object : TypeToken<List<String>>() {}.type))
                buildHistory()
                searchOptionAdapter.showPreSearch(preSearchData)
            } else {
                searchOptionAdapter.showSearchResults(emptySearchData)
            }
        }
    }
    /**
     * In-memory copy of the stored history; every change must be written back to
     * UserSettings.searchKeyword as JSON to survive a restart.
     */
    val keywordsList = mutableListOf<String>()

    private fun setupAdapter() {
        searchOptionAdapter =
            SearchOptionAdapter(requireContext())?.apply {
                setOptionClickListener(object : SearchOptionAdapter.OnSearchOptionClickListener {
                    // remove drops only the first equal entry, so with ["a","b","a"] removing "a"
                    // stores ["b","a"]; the list is re-serialized, saved, rebuilt into
                    // preSearchData and pushed to the adapter.
                    override fun onHistoryRemove(keyWord: String) {
                        keywordsList.remove(keyWord)
                        val newKeywordsString = Gson().toJson(keywordsList)
                        UserSettings.searchKeyword = newKeywordsString
                        buildHistory()
                        searchOptionAdapter.showPreSearch(preSearchData)
                    }
                    // keywordType carries the id of the clicked item for TYPE, TAG, BOOK, TOPIC
                    // and ANNOUNCEMENT, and is unused for the three kinds that only fill the
                    // search box.
                    override fun onKeywordClick(type: SearchKind, keywordType: Int, keyword: String) {
                        when(type) {
                    // Casts the host to SearchActivity, so this fragment must be hosted there for
                    // these kinds.
                    SearchKind.HISTORY, SearchKind.HOT_TYPE, SearchKind.HOT_TAG -> { (activity as SearchActivity).setKeywordText(keyword) }
                            SearchKind.TYPE -> {
                                val booklistData = Bundle().apply {
                                    // TYPE uses the keys typeName and typeId, while TAG below uses
                                    // tagName and tagId; BookListFragment reads whichever pair is
                                    // set.
                                    putBoolean("needPadingStatusBar", false)
                                    putBoolean("isTypeOrTag", true)
                                    putString("typeName",keyword)
                                    putInt("typeId",keywordType)
                                }
                                val booklistFragment = BookListFragment().apply {
                                    arguments = booklistData
                                }
                                // add rather than replace keeps this page underneath, and
                                // addToBackStack lets Back pop the list and return here.
                                requireActivity().supportFragmentManager
                                    .beginTransaction()
                                    .add(R.id.vgSearchPage, booklistFragment, "BooklistFragment")
                                    .addToBackStack("mBooklistFragment")
                                    .commit()
                            }
                            SearchKind.TAG -> {
                                val booklistData = Bundle().apply {
                                    putBoolean("needPadingStatusBar", false)
                                    putBoolean("isTypeOrTag", true)
                                    putString("tagName",keyword)
                                    putInt("tagId",keywordType)
                                }
                                val booklistFragment = BookListFragment().apply {
                                    arguments = booklistData
                                }
                                activity!!.supportFragmentManager
                                    .beginTransaction()
                                    .add(R.id.vgSearchPage, booklistFragment, "BooklistFragment")
                                    .addToBackStack("mBooklistFragment")
                                    .commit()
                            }
                            SearchKind.BOOK -> {
                                val intent = Intent(context, BookActivity::class.java).apply {
                                    putExtra("book_id", keywordType)
                                }
                                this@SearchFragment.startActivity(intent)
                                // The keyboard is hidden after starting the activity or showing
                                // content, but not for TYPE or TAG.
                                KeyboardHelper.hideKeyboard(rootView)
                            }
                            SearchKind.TOPIC -> {
                                ArticleNavigation.openArticleFromFragment(this@SearchFragment, keywordType)
                                KeyboardHelper.hideKeyboard(rootView)
                            }
                            SearchKind.ANNOUNCEMENT -> {
                                val announcementData = Bundle().apply {
                                    putInt("announcement", keywordType)
                                }
                                val announcementContentFragment = AnnouncementContentFragment().apply {
                                    arguments = announcementData
                                }
                                activity!!.supportFragmentManager
                                    .beginTransaction()
                                    .add(R.id.vgSearchPage, announcementContentFragment, "announcement")
                                    .addToBackStack("announcementFragment")
                                    .commit()
                                KeyboardHelper.hideKeyboard(rootView)
                            }
                            else -> { }
                        }
                    }
                    // The author id is a Long, unlike the Int ids in onKeywordClick.
                    override fun onAuthorClick(type: SearchKind, authorId: Long) {
                        val intent = Intent(context, AuthorActivity::class.java).apply {
                            putExtra("author", authorId)
                        }
                        this@SearchFragment.startActivity(intent)
                        KeyboardHelper.hideKeyboard(rootView)
                    }
                })
            }!!
        // Must run after rootView is inflated in onCreateView, since the RecyclerView is looked up
        // inside it.
        rootView.findViewById<RecyclerView>(ViewIds.searchRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = searchOptionAdapter
        }
    }

    /**
     * Each hot section is null when its source list is missing or empty, e.g. an empty
     * hotData.types gives a null hotTypeData; history starts null and is filled by buildHistory.
     */
    private fun setPreSearchData(): PreSearchData {
        val hotTypeData = if (AppState.hotData?.types.isNullOrEmpty()) null else {
            SearchNormalData(
                SearchKind.HOT_TYPE,
                AppState.hotData!!.types!!.map {
                    SearchContentData(
                        it.id,
                        it.name,
                        ) })
        }
        val hotTagData = if (AppState.hotData?.tags.isNullOrEmpty()) null else {
            SearchNormalData(
                SearchKind.HOT_TAG,
                AppState.hotData!!.tags.map {
                    SearchContentData(
                        it.id,
                        it.name,
                    ) })
        }
        // The first slot is history, left null here and replaced in place by buildHistory.
        return PreSearchData(
            null,
            hotTypeData,
            hotTagData,)
    }

    /**
     * Rebuilds the history section from keywordsList into the shared preSearchData; callers must
     * then call showPreSearch for the adapter to redraw.
     */
    private fun buildHistory() {
        var historyPresearchData : SearchNormalData? = null
        // An empty list gives a null section rather than an empty one, e.g. removing the last
        // keyword clears history from the pre-search view.
        if (keywordsList.isNotEmpty()) {
            historyPresearchData = SearchNormalData(
                SearchKind.HISTORY,
                keywordsList.map {
                    // History entries have no id, so each gets 0 and only the keyword text is
                    // used.
                    SearchContentData(
                        0,
                        it,
                    ) }
            )
        }
        preSearchData.history = historyPresearchData
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_search_options, container, false)
        // Builds the adapter here so searchOptionAdapter is initialized before initViews registers
        // observers that use it.
        setupAdapter()
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removal is needed because the observers are bound to the activity's lifecycle, which can
        // outlive this fragment.
        viewModel?.searchResults?.removeObserver(searchDataObserver)
        viewModel?.keyword?.removeObserver(keywordObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initViews() {
        super.initViews()
        // The activity is the lifecycle owner, so updates keep arriving while the activity is
        // active even if this fragment's view is gone, until onDestroy removes them.
        viewModel?.searchResults?.observe(requireActivity(), searchDataObserver)
        viewModel?.keyword?.observe(requireActivity(), keywordObserver)
    }

    override fun clearViewCache() {
        viewCache32.clear()
    }
}
