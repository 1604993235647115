/*
 * Shows the results of the activity-scoped SearchViewModel in a RecyclerView and lets the user
 * rerun the search with a keyword and a set of toggled type chips. onCreateView builds the adapter
 * and then wires the listeners. initViews observes the query view model's paged results and its
 * total, and initData starts a search with a null keyword and null types. Each search shows the
 * loading view and pushes filters into SearchViewModel. Results arrive through articleResults into
 * the adapter, and articleTotal toggles the empty state and dismisses loading. Collect toggles
 * change items through a separate fragment-scoped TopicViewModel, and topic taps open articles
 * through ArticleNavigation.
 */
package app.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.base.BaseFragment
import app.network.callback.CreatorViewModelFactory
import app.settings.ArticleNavigation
import app.settings.DialogHelper
import app.settings.FlagStore
import app.settings.checkLoginAndRun
import app.settings.addToCollection
import app.settings.removeFromCollection
import app.settings.showToast
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.melvitix.ccc.R
import com.melvitix.ccc.utilties.custom.GridOffsetItemDecoration
import com.melvitix.ccc.utilties.custom.MarginItemDecoration
import com.melvitix.ccc.view.data_class.ISearchData
import ids.ViewIds
import androidx.paging.PagedList
import search.SearchViewModel
import search2.SearchResultAdapter
import topic.comment.TopicViewModel

class SearchResultFragment4 : BaseFragment() {
    /**
     * Resolved on first access from the hosting activity, which must be a BaseActivity or the cast
     * throws. The safe cast yields null when that view model is not a SearchViewModel, and every
     * caller then skips its work through ?..
     */
    private val searchQueryViewModelLazy = lazy {
        (requireActivity() as BaseActivity).getViewModel() as? SearchViewModel
    }
    /**
     * Scoped to this fragment through ViewModelProvider(this), so it lives as long as the
     * fragment, and it is built by SearchResultViewModelFactory wrapped in
     * CreatorViewModelFactory.
     */
    private val searchResultViewModelLazy = lazy {
        val creator: (() -> TopicViewModel)? = SearchResultViewModelFactory
        creator?.let { CreatorViewModelFactory(it) }
            ?.let { ViewModelProvider(this, it).get(TopicViewModel::class.java) }
            ?: ViewModelProvider(this).get(TopicViewModel::class.java)
    }

    fun getSearchQueryViewModel(): SearchViewModel? = searchQueryViewModelLazy.value
    fun getSearchResultViewModel(): TopicViewModel = searchResultViewModelLazy.value

    /**
     * Both helpers forward a result position to collectArticle, passing true when marking and
     * false when unmarking.
     */
    private fun selectItem(position: Int) = getSearchResultViewModel().collectArticle(position, true)
    private fun deselectItem(position: Int) = getSearchResultViewModel().collectArticle(position, false)

    lateinit var rootView: View

    private val searchDataObserver = Observer<PagedList<ISearchData>?> { items -> onSearchDataLoaded(items) }

    private val loadingStateObserver = Observer<Int?> { state ->
        onLoadingChanged(state)
    }

    /**
     * Switches the no-result layout between VISIBLE and GONE; GONE also takes it out of layout.
     */
    private fun setEmptyStateVisible(visible: Boolean) {
        if (visible) rootView.findViewById<ConstraintLayout>(ViewIds.layoutNoResult).visibility = View.VISIBLE
        else if (!visible) rootView.findViewById<ConstraintLayout>(ViewIds.layoutNoResult).visibility = View.GONE
    }

    /**
     * Assigned in setupRecyclerView and read by setupListeners and onSearchDataLoaded, so touching
     * it before onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var searchResultAdaoter: SearchResultAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_search_result_content, container, false)

        // 初始化 RecyclerView
        setupRecyclerView()

        // Must follow setupRecyclerView because the click listener is attached to the adapter that
        // call creates.
        setupListeners()

        return rootView
    }

    /**
     * The five type chips only flip isSelected here; nothing is searched until the search button
     * is tapped, when getSelectedTypes reads those flags.
     */
    private fun setupListeners() {
        // 設定搜尋結果項目點擊事件
        searchResultAdaoter.setClickListener(object : SearchResultAdapter.ItemClickListener {
            override fun onWorksClick(position: Int) {
            }

            override fun onTopicsClick(position: Int) {
                ArticleNavigation.openArticleFromFragment(this@SearchResultFragment4, position)
            }

            override fun onWorksCollectChanged(position: Int, newState: Boolean) {
            }

            override fun onAnnouncementClick(position: Int) {
            }

            // newState true takes the removal path and false takes the adding path, and both run
            // through checkLoginAndRun on the activity.
            override fun onTopicsCollectChanged(position: Int, newState: Boolean) {

                // 檢查登入狀態
                (requireActivity()).checkLoginAndRun {
                    if(newState) {
                        //取消收藏
                        deselectItem(position)
                        requireActivity().removeFromCollection()
                    } else {
                        selectItem(position)
                        DialogHelper.createCollectDialog(requireActivity()).show()
                        requireActivity().addToCollection()
                    }
                }
            }

        })

        // 作品標籤點擊事件
        rootView.findViewById<MaterialTextView>(ViewIds.tvTypeWorks).setOnClickListener { v ->
            v.isSelected = !v.isSelected
        }

        // 作者標籤點擊事件
        rootView.findViewById<MaterialTextView>(ViewIds.tvTypeAuthor).setOnClickListener { v ->
            v.isSelected = !v.isSelected
        }

        // 單元標籤點擊事件
        rootView.findViewById<MaterialTextView>(ViewIds.tvTypeUnit).setOnClickListener { v ->
            v.isSelected = !v.isSelected
        }

        // 公告標籤點擊事件
        rootView.findViewById<MaterialTextView>(ViewIds.tvTypeAnnouncement).setOnClickListener { v ->
            v.isSelected = !v.isSelected
        }

        // 討論標籤點擊事件
        rootView.findViewById<MaterialTextView>(ViewIds.tvTypeDiscussion).setOnClickListener { v ->
            v.isSelected = !v.isSelected
        }

        // 搜尋按鈕點擊事件
        rootView.findViewById<MaterialTextView>(ViewIds.tvSearch).setOnClickListener { v ->
            onSearchClicked(v)
        }

    }

    // 處理搜尋按鈕點擊事件
    private fun onSearchClicked(v: View) {
        val etKeyword: TextInputEditText = rootView.findViewById(ViewIds.etKeyword)
        val keyword = etKeyword.text?.toString()
        // isNullOrBlank rejects null, empty and whitespace-only text such as "   ", showing a hint
        // toast and stopping before the type check.
        if (keyword.isNullOrBlank()) {
            requireActivity().showToast(
                getString(R.string.search_keyword2_hint)
            )
            return
        }

        // 收集選中的類型標籤
        val selectedTypes = getSelectedTypes()
        // Example: keyword "cat" with no chip selected gives an empty list, so the type hint toast
        // shows and no search runs.
        if (selectedTypes.isEmpty()) {
            requireActivity().showToast(getString(R.string.search_type_hint))
            return
        }
        // 執行搜尋
        search( requireView().findViewById<TextInputEditText>(ViewIds.etKeyword).text.toString(), selectedTypes)
    }

    /**
     * 配置 RecyclerView 的 layout，根據行動版或平板版切換 item decoration，然後設定 layout manager。
     */
    private fun configureLayout(rv: RecyclerView, spanCount: Int) {
        // The FlagStore flag picks between the two dimension sets and column counts below.
        val isTablet = FlagStore.isEnabled()
        // Case 1 builds a grid and case 2 a vertical list; any other value leaves the RecyclerView
        // unchanged. Example: with the flag set, case 1 gives four columns spaced with the
        // booklist pad dimensions, and with it clear, two columns with the bookshelf mobile ones.
        when (spanCount) {
            1 -> {
                if (isTablet) {
                    rv.layoutManager =GridLayoutManager(context, 4)
                    // Only the decoration at index 0 is removed before a new one is added, so
                    // repeated calls keep a single decoration as long as nothing else adds one.
                    if (rv.itemDecorationCount > 0)
                        rv.removeItemDecorationAt(0)
                    val baseLineBottom =
                        resources.getDimension(R.dimen.booklist_item_pad_vertical_spacing).toInt()
                    val baseLineLeft =
                        resources.getDimension(R.dimen.booklist_item_pad_horizontal_spacing).toInt()
                    rv.addItemDecoration(
                        GridOffsetItemDecoration(
                            baseLineBottom,
                            baseLineBottom,
                            0,
                            0,
                            baseLineLeft,
                            baseLineBottom,
                            4
                        )
                    )
                } else {
                    rv.layoutManager =GridLayoutManager(context, 2)
                    if (rv.itemDecorationCount > 0)
                        rv.removeItemDecorationAt(0)
                    val baseLineBottom =
                        resources.getDimension(R.dimen.bookshelf_mobile_verti_spacing).toInt()
                    val baseLineLeft =
                        resources.getDimension(R.dimen.bookshelf_mobile_horiz_spacing).toInt()
                    rv.addItemDecoration(
                        GridOffsetItemDecoration(
                            baseLineLeft,
                            baseLineLeft,
                            0,
                            0,
                            baseLineBottom,
                            baseLineLeft,
                            2
                        )
                    )
                }
            }
            2 -> {
                if (isTablet) {
                    if (rv.itemDecorationCount > 0)
                        rv.removeItemDecorationAt(0)
                    rv.addItemDecoration(MarginItemDecoration(32, 0, 0, 0))
                    rv.layoutManager =LinearLayoutManager(context)
                } else {
                    if (rv.itemDecorationCount > 0)
                        rv.removeItemDecorationAt(0)
                    rv.addItemDecoration(MarginItemDecoration(16, 0, 0, 0))
                    rv.layoutManager =LinearLayoutManager(context)
                }
            }
        }
    }

    /**
     * Observer for search data livedata: updates the adapter and switches to the grid layout.
     */
    private fun onSearchDataLoaded(h: PagedList<ISearchData>?) {
        // Every emission also reapplies the grid layout, replacing the decoration added on the
        // previous emission.
        searchResultAdaoter.submitList(h)
        configureLayout(rootView.findViewById<RecyclerView>(ViewIds.recycleviewSearchResult), 1)
    }

    /**
     * Observer for the result total. Shows the empty state when the total is 0, hides it for any
     * other non-null value, then dismisses the loading view.
     */
    private fun onLoadingChanged(state: Int?) {
        //數量為 0 時顯示空狀態
        when (state) {
            0 -> setEmptyStateVisible(true)
            // A null total leaves the empty state as it was, but loading is still dismissed below.
            null -> {}
            else -> {
                setEmptyStateVisible(false)
            }
        }
        // This is the only dismissLoading in the file, so the loading view shown by search stays
        // up until articleTotal emits.
        dismissLoading()
    }

    /**
     * 收集已選中的搜尋類型標籤
     */
    private fun getSelectedTypes(): List<String> {
        // Chips are checked in the listed order, and each selected one must carry a String tag or
        // the cast throws. Example: Works and Discussion selected gives their two tags in that
        // order.
        return listOf(
            rootView.findViewById<MaterialTextView>(ViewIds.tvTypeWorks),
            rootView.findViewById<MaterialTextView>(ViewIds.tvTypeAuthor),
            rootView.findViewById<MaterialTextView>(ViewIds.tvTypeUnit),
            rootView.findViewById<MaterialTextView>(ViewIds.tvTypeAnnouncement),
            rootView.findViewById<MaterialTextView>(ViewIds.tvTypeDiscussion)
        ).filter { it.isSelected } // 過濾出選中的標籤
            .map { it.tag as String } // 轉換為類型字串列表
    }

    /**
     * 初始化 RecyclerView 和 Adapter
     */
    private fun setupRecyclerView() {
        // 創建 Adapter
        searchResultAdaoter = SearchResultAdapter(requireContext())

        // 設定 Adapter
        rootView.findViewById<RecyclerView>(ViewIds.recycleviewSearchResult).adapter = searchResultAdaoter

        // A null itemAnimator turns off change animations for the list.
        rootView.findViewById<RecyclerView>(ViewIds.recycleviewSearchResult).itemAnimator = null
        val itemAnimatior = rootView.findViewById<RecyclerView>(ViewIds.recycleviewSearchResult).itemAnimator
        rootView.findViewById<RecyclerView>(ViewIds.recycleviewSearchResult).itemAnimator =
            itemAnimatior?.apply { this.removeDuration = 0 }

    }

    /**
     * 顯示載入並以關鍵字與類型更新搜尋條件
     */
    fun search(keyword: String? = null, types: List<String>? = null) {
        // When the query view model is null, only the loading view is shown, since the filter call
        // is skipped through ?..
        showLoading()
        getSearchQueryViewModel()?.setArticleFilters(keyword, types)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * viewLifecycleOwner exists only while the view does, so observation must start after
     * onCreateView and is removed together with the view.
     */
    override fun initViews() {
        super.initViews()
        // 觀察搜尋資料並更新 RecyclerView
        getSearchQueryViewModel()?.articleResults?.observe(viewLifecycleOwner, searchDataObserver)

        // 觀察搜尋結果數量
        getSearchQueryViewModel()?.articleTotal?.observe(viewLifecycleOwner, loadingStateObserver)
    }

    override fun initData() {
        super.initData()
        // Starts with a null keyword and null types, the defaults of search.
        search()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
