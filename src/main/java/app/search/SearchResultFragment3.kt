/*
 * Runs a keyword-and-type search against the SearchViewModel held by the host BaseActivity and
 * shows the paged results in one RecyclerView. onCreateView must build the adapter before
 * bindListeners, which attaches the item click listener to it. initViews subscribes to the results
 * and total-count LiveData, and initData starts a first search with no keyword or tags. The submit
 * button checks the input before searching, and a loading indicator runs from each request until
 * the next total count arrives. Clicking an announcement result stacks AnnouncementContentFragment
 * over the search page.
 */
package app.search

import androidx.lifecycle.Observer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.melvitix.ccc.R
import com.melvitix.ccc.utilties.custom.GridOffsetItemDecoration
import com.melvitix.ccc.utilties.custom.MarginItemDecoration
import com.melvitix.ccc.view.data_class.ISearchData
import com.melvitix.ccc.view.search.SearchActivity
import app.base.BaseActivity
import app.base.BaseFragment
import app.announcement.ui.AnnouncementContentFragment
import app.settings.showToast
import app.settings.FlagStore
import search.SearchViewModel
import search2.SearchResultAdapter
import androidx.paging.PagedList
import views.ViewIds

/**
 * 搜尋結果頁：依關鍵字與類型標籤搜尋並顯示結果。
 */
class SearchResultFragment3 : BaseFragment() {

    /**
     * Maps view ids to views found by findViewCached; it is emptied in onDestroyView so views from
     * an old hierarchy are never returned.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Resolved on first access, so the fragment must be attached by then; it is null when the
     * host's view model is not a SearchViewModel, and every later ?. call on it then does nothing.
     */
    val searchViewModel: SearchViewModel? by lazy {
        (requireActivity() as BaseActivity).getViewModel() as? SearchViewModel
    }

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var rootView: View

    lateinit var searchResultAdaoter: SearchResultAdapter

    /**
     * Each new paged list is handed to the adapter, then the list is switched to result type 2,
     * the linear layout, replacing its decoration.
     */
    private val searchResultObserver: Observer<PagedList<ISearchData>> = Observer { searchData ->
        searchResultAdaoter.submitList(searchData)
        val rvSearchList = rootView.findViewById<RecyclerView>(ViewIds.recycleviewSearchResult)
        applyLayoutManager(rvSearchList, 2)
    }

    /**
     * A total of 0 shows the no-result block and any other total hides it; a null total leaves it
     * unchanged.
     */
    private val countObserver: Observer<Int> = Observer { count ->
        if (count != null) {
            if (count == 0) {
                setLoadingVisibility(true)
            } else {
                setLoadingVisibility(false)
            }
        }
        // Runs on every emission, null included, closing the indicator opened by showLoading in
        // searchWithKeywords.
        dismissLoading()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_search_result_content, container, false)
        // Must come before bindListeners, which calls setClickListener on the adapter created
        // here.
        setupRecyclerView()
        bindListeners()
        return rootView
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initViews() {
        super.initViews()
        // Both observers use this fragment as lifecycle owner, so they stay registered until the
        // fragment is destroyed.
        searchViewModel?.workResults?.observe(this, searchResultObserver)
        searchViewModel?.getWorkTotal()?.observe(this, countObserver)
    }

    override fun initData() {
        super.initData()
        // Both arguments default to null, so the first request carries no keyword and no tags.
        searchWithKeywords()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 先從快取取得 View，沒有時再由 fragment 的 view 查找並存入快取。
     */
    fun findViewCached(id: Int): View? {
        // A hit returns at once; a lookup that finds nothing is not cached, so the next call
        // searches again.
        viewCache[id]?.let { return it }
        val view = view?.findViewById<View>(id)
        if (view != null) {
            viewCache[id] = view
        }
        return view
    }


    /**
     * 切換結果數為零時顯示的區塊。
     */
    private fun setLoadingVisibility(visible: Boolean) {
        // True shows the block and false sets GONE, which also frees its layout space.
        if (visible) {
            (rootView.findViewById<ConstraintLayout>(ViewIds.clNoResult)).visibility = View.VISIBLE
        } else if (!visible) {
            (rootView.findViewById<ConstraintLayout>(ViewIds.clNoResult)).visibility = View.GONE
        }
    }

    /**
     * 收集使用者已選標籤；依照 tag 文字回傳方便後續查詢。
     */
    private fun getSelectedTags(): List<String> {
        // The result keeps this order: with type 1 and type 3 selected it is [tag of 1, tag of 3].
        val tagViews = listOf(
            rootView.findViewById<MaterialTextView>(ViewIds.tvSearchType1),
            rootView.findViewById<MaterialTextView>(ViewIds.tvSearchType2),
            rootView.findViewById<MaterialTextView>(ViewIds.tvSearchType3),
            rootView.findViewById<MaterialTextView>(ViewIds.tvSearchType4),
            rootView.findViewById<MaterialTextView>(ViewIds.tvSearchType5)
        )

        // Each selected view's tag must be a non-null String, otherwise the cast throws.
        return tagViews
            .filter { it.isSelected }
            .map { it.tag as String }
    }

    /**
     * 建立 Adapter 並設定 RecyclerView 的項目動畫。
     */
    private fun setupRecyclerView() {
        searchResultAdaoter = SearchResultAdapter(requireContext())
        (rootView.findViewById<RecyclerView>(ViewIds.recycleviewSearchResult)).adapter = searchResultAdaoter
        (rootView.findViewById<RecyclerView>(ViewIds.recycleviewSearchResult)).itemAnimator = null
        // The animator was cleared just above, so this reads null, the apply block does not run,
        // and the list is left with no item animator.
        val itemAnimator = (rootView.findViewById<RecyclerView>(ViewIds.recycleviewSearchResult)).itemAnimator
        (rootView.findViewById<RecyclerView>(ViewIds.recycleviewSearchResult)).itemAnimator =
            itemAnimator?.apply { removeDuration = 0 }
    }

    /**
     * 顯示載入中，並以關鍵字與類型標籤向 ViewModel 發出搜尋。
     */
    fun searchWithKeywords(
        keyword: String? = null,
        tags: List<String>? = null
    ) {
        // Shown before the request; countObserver dismisses it when the next total arrives.
        showLoading()
        searchViewModel?.setWorkFilters(keyword, tags)
    }

    /**
     * 綁定所有按鈕事件，提供互動回饋（選取視覺、搜尋動作）。
     */
    private fun bindListeners() {
        // Only announcement clicks act; the four other callbacks are empty.
        searchResultAdaoter.setClickListener(object : SearchResultAdapter.ItemClickListener {
            override fun onAnnouncementClick(recordId: Int) {
                showAnnouncement(recordId)
            }

            override fun onWorksClick(workId: Int) { }
            override fun onTopicsClick(trackId: Int) { }
            override fun onWorksCollectChanged(workId: Int, collected: Boolean) { }
            override fun onTopicsCollectChanged(worksId: Int, collected: Boolean) { }
        })

        //Search Type Group
        (rootView.findViewById<MaterialTextView>(ViewIds.tvSearchType1)).setOnClickListener { view ->
            view.isSelected = !view.isSelected
        }

        (rootView.findViewById<MaterialTextView>(ViewIds.tvSearchType2)).setOnClickListener { view ->
            view.isSelected = !view.isSelected
        }

        (rootView.findViewById<MaterialTextView>(ViewIds.tvSearchType3)).setOnClickListener { view ->
            view.isSelected = !view.isSelected
        }

        (rootView.findViewById<MaterialTextView>(ViewIds.tvSearchType4)).setOnClickListener { view ->
            view.isSelected = !view.isSelected
        }

        (rootView.findViewById<MaterialTextView>(ViewIds.tvSearchType5)).setOnClickListener { view ->
            view.isSelected = !view.isSelected
        }

        //Search submit
        (rootView.findViewById<MaterialTextView>(ViewIds.tvSearchSubmit)).setOnClickListener { view ->
            onSearchClicked(view)
        }

    }

    private fun onSearchClicked(view: View) {
        val keywordInput = rootView.findViewById<TextInputEditText>(ViewIds.etKeyword)

        // A null Editable gives a null keyword, which isNullOrBlank treats as blank.
        val keyword = keywordInput.text?.toString()

        // The keyword is checked first: a blank keyword shows its hint and the tags are not read,
        // while keyword "cat" with no tag selected shows the type hint instead.
        when {
            keyword.isNullOrBlank() -> {
                requireActivity().showToast(getString(R.string.search_keyword2_hint))
            }
            else -> {
                val tags = getSelectedTags()
                when {
                    tags.isEmpty() -> {
                        requireActivity().showToast(getString(R.string.search_type_hint))
                    }
                    else -> {
                        // The keyword is read again through the cache and passed untrimmed, so "
                        // cat " is sent with its spaces.
                        searchWithKeywords(
                            (findViewCached(ViewIds.etKeyword) as TextInputEditText).text.toString(),
                            tags
                        )
                    }
                }
            }
        }

    }

    /**
     * 依結果類型與裝置決定 RecyclerView 的排版與間距。
     */
    private fun applyLayoutManager(recyclerView: RecyclerView, resultType: Int) {
        // Type 1 gives a grid and type 2 a vertical list; any other value leaves the layout
        // unchanged. In each case, when FlagStore.isEnabled() is true the branch marked Tablet
        // runs.
        when (resultType) {
            1 ->
                if (FlagStore.isEnabled()) {
                    //Tablet
                    recyclerView.layoutManager = GridLayoutManager(context, 4)

                    // Removes only the first decoration, so repeated calls replace one decoration
                    // instead of stacking spacing.
                    if (recyclerView.itemDecorationCount > 0) {
                        recyclerView.removeItemDecorationAt(0)
                    }

                    // getDimension returns pixels as a float and toInt truncates, so 12.75 becomes
                    // 12.
                    val rowVerticalSpacing = resources.getDimension(R.dimen.booklist_item_pad_vertical_spacing).toInt()
                    val columnHorizontalSpacing = resources.getDimension(R.dimen.booklist_item_pad_horizontal_spacing).toInt()
                    // The final argument matches the span count of 4, and this branch passes the
                    // vertical spacing where the mobile branch passes the horizontal one.
                    recyclerView.addItemDecoration(
                        GridOffsetItemDecoration(
                            rowVerticalSpacing, rowVerticalSpacing, 0, 0,
                            columnHorizontalSpacing, rowVerticalSpacing, 4
                        )
                    )
                } else {
                    //Mobile
                    recyclerView.layoutManager = GridLayoutManager(context, 2)

                    if (recyclerView.itemDecorationCount > 0) {
                        recyclerView.removeItemDecorationAt(0)
                    }

                    val rowVerticalSpacing = resources.getDimension(R.dimen.bookshelf_mobile_verti_spacing).toInt()
                    val columnHorizontalSpacing = resources.getDimension(R.dimen.bookshelf_mobile_horiz_spacing).toInt()
                    // Same call shape as the tablet grid, with the two spacings swapped and a span
                    // count of 2.
                    recyclerView.addItemDecoration(
                        GridOffsetItemDecoration(
                            columnHorizontalSpacing, columnHorizontalSpacing, 0, 0,
                            rowVerticalSpacing, columnHorizontalSpacing, 2
                        )
                    )
                }
            // The tablet list passes 32 as the first margin argument and the mobile list 16; here
            // the decoration is replaced before the layout manager is set.
            2 ->
                if (FlagStore.isEnabled()) {
                    //Tablet
                    if (recyclerView.itemDecorationCount > 0) {
                        recyclerView.removeItemDecorationAt(0)
                    }
                    recyclerView.addItemDecoration(
                        MarginItemDecoration(
                            32,
                            0,
                            0,
                            0
                        )
                    )
                    recyclerView.layoutManager = LinearLayoutManager(context)
                } else { //Mobile
                    if (recyclerView.itemDecorationCount > 0) {
                        recyclerView.removeItemDecorationAt(0)
                    }
                    recyclerView.addItemDecoration(
                        MarginItemDecoration(
                            16,
                            0,
                            0,
                            0
                        )
                    )
                    recyclerView.layoutManager = LinearLayoutManager(context)
                }
        }
    }

    /**
     * 點擊搜尋結果中的公告，切換至公告詳細內容。
     */
    private fun showAnnouncement(recordId:Int) {
        val argument = Bundle()
        // The record id travels under the key "announcement" in the new fragment's arguments.
        argument.putInt("announcement", recordId)
        val fragment = AnnouncementContentFragment()
        // add rather than replace keeps the results in vgSearchPage beneath, and the back-stack
        // entry lets Back pop the announcement; the cast throws if the host is not a
        // SearchActivity.
        fragment.arguments = argument
        (activity as SearchActivity).supportFragmentManager.beginTransaction()
            .add(R.id.vgSearchPage,fragment,"announcement")
            .addToBackStack("announcementFragment")
            .commit()
    }

}
