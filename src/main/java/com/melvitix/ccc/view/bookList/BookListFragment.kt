/*
 * Shows a paged book list that can be filtered and sorted, in one of two layouts chosen by the
 * "isTypeOrTag" argument. The main layout has a horizontal category picker, a filter button and a
 * ranking entry. The other layout is fixed to one type or tag and shows a back button and a title.
 * Filter and sort choices live in this fragment's fields, and requestBookList pushes them all into
 * BookListViewModel, whose LiveData feeds the adapters. Those fields change through
 * BookFilterActivity results, applyArguments, picker taps and the sort tabs, while results from
 * the book page patch a single row in place. onCreateView must set rootView first, because every
 * setup method looks up its views through it.
 */
package com.melvitix.ccc.view.bookList

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.BookListAdapter
import app.ui.adapter.PickerAdapter
import app.base.BaseFragment
import app.bookrepo.BookViewModel as BookListViewModel
import app.bookrepo.BookRepositoryImpl
import app.reader.repository.BookViewModel as CollectViewModel
import app.reader.repository.ReaderRepositoryImpl
import session.AppState.INSTANCE as AppState
import app.network.callback.CreatorViewModelFactory
import resources.ViewIds
import app.settings.ClickGuard
import app.settings.addToCollection
import app.settings.showToast
import app.settings.removeFromCollection
import app.settings.DialogHelper
import app.settings.FlagStore
import app.settings.checkLoginAndRun
import app.settings.AppUtilsKt.loadImage
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.BookDataSet
import com.melvitix.ccc.network.datamodel.Tag
import com.melvitix.ccc.utilties.custom.GridOffsetItemDecoration
import com.melvitix.ccc.utilties.custom.HeaderFooterItemDecoration
import com.melvitix.ccc.view.book.BookActivity
import com.melvitix.ccc.view.data_class.BookListFilterConfig
import com.melvitix.ccc.view.data_class.PickerData
import com.melvitix.ccc.view.ranking.RankingActivity
import com.melvitix.ccc.view.search.SearchActivity

class BookListFragment : BaseFragment() {
    /**
     * The category currently applied. In the main layout it is the picker's own item instance, so
     * its isSelected flag can be cleared later. In the type/tag layout it is built from the
     * "typeName"/"typeId" arguments. Only its value is sent to the view model.
     */
    var type: PickerData? = null
    /**
     * Set only in the type/tag layout, from the "tagId"/"tagName" arguments. Its id is sent with
     * every request, and no other code path changes it.
     */
    private var tag: Tag? = null

    // 獲得book filter條件
    var completed: String? = null
        private set
    var updatedAt: String? = null
        private set
    var keyword: String? = null
        private set
    var literatureForm: Int? = null
        private set
    var comicType: Int? = null
        private set
    private var otherFilter: Int? = null
    /**
     * Only publisher.value is used, both as a request filter and by the filter button. A publisher
     * whose value is null counts as no publisher.
     */
    var publisher : PickerData?  = null
        private set


    /**
     * Lazy because getString needs an attached context. Its value is null, which the request
     * treats the same as no type. The picker list starts with a copy of it.
     */
    val allPickerData by lazy { PickerData(getString(R.string.common_all), null) }

    init {
        AnimationSet(true)
    }

    /**
     * Read once, on first access. After that, clearing arguments in applyArguments no longer
     * changes it; if it has not been read yet, it falls back to false, which means the main
     * layout.
     */
    val isTypeOrTag: Boolean by lazy {
        arguments?.getBoolean("isTypeOrTag", false) ?: false
    }

    /**
     * The key is spelled "needPadingStatusBar" and must match whatever fills the bundle. It
     * defaults to true, and when true the window insets listener is installed.
     */
    val needPaddingStatusBar by lazy {
        arguments?.getBoolean("needPadingStatusBar", true) ?: true
    }

    /**
     * The code is the sort field sent to the view model. UPDATE is the default, and it is the only
     * value that leaves the sort button not activated.
     */
    enum class SortType(val code: String) {
        UPDATE("updated_at"),
        READ("read_count"),
        RECOMMEND("like_count"),
        COLLECT("collect_count")
    }

    /**
     * These two codes tell onActivityResult whether a result came from the filter screen or from
     * the book page.
     */
    companion object {
        val FILTER_REQUEST_CODE = 46
        val BOOK_REQUEST_CODE = 50
    }

    private var sortType = SortType.UPDATE
    /**
     * Comes from the filter config's class field and defaults to "2". Any other value lights up
     * the filter button.
     */
    var sortOrder = "2"
        private set

    /**
     * Both view models are scoped to this fragment and created on first use. The factory receives
     * one of the Function0 objects below, each of which builds its view model with a new
     * repository.
     */
    val bookListViewModel: BookListViewModel by lazy {
        ViewModelProvider(this, CreatorViewModelFactory(BookListViewModelInit))[BookListViewModel::class.java]
    }
    val bookCollectViewModel: CollectViewModel by lazy {
        ViewModelProvider(this, CreatorViewModelFactory(BookCollectViewModelInit))[CollectViewModel::class.java]
    }
    /**
     * Created in setupViews. setupListeners assigns its click listener, so setupListeners must run
     * after setupViews.
     */
    lateinit var booklistAdapter: BookListAdapter

    lateinit var rootView: View
    private var statusBarHeight = 0
    /**
     * pickerItems holds the same list last given to pickerAdapter. This lets applyArguments move
     * the selection without waiting for the category LiveData to emit again.
     */
    val pickerAdapter = PickerAdapter()
    val pickerItems: MutableList<PickerData> = mutableListOf()
    private object BookListViewModelInit : Function0<BookListViewModel>{
        override fun invoke(): BookListViewModel = BookListViewModel(BookRepositoryImpl())
    }
    private object BookCollectViewModelInit : Function0<CollectViewModel>{
        override fun invoke(): CollectViewModel = CollectViewModel(ReaderRepositoryImpl())
    }

    /**
     * Backs findViewCached, keyed by view id. It is cleared in onDestroyView so views from a
     * destroyed hierarchy are not returned.
     */
    private val viewCache6 = mutableMapOf<Int, View>()

    /**
     * Order matters here. The layout is inflated first, setupViews creates the adapters, and
     * setupListeners then attaches to them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_book_list, container, false)
        setupViews()
        setupListeners()
        return rootView
    }

    /**
     * Applies a filter handed in from outside. Nothing happens unless the bundle holds a "params"
     * BookListFilterConfig. The config replaces the filter fields, the picker selection moves to
     * the matching category, sort_by picks the sort, and once the view exists the scroll, buttons,
     * tabs and request are refreshed on the next frame.
     */
    fun applyArguments(data: Bundle) {
        arguments = data
        arguments?.getParcelable<BookListFilterConfig>("params")?.let { params ->
            applyFilterConfig(params)
            var index: Int? = null
            if (pickerItems.isNotEmpty()) {
                // Move the selection to the type chosen in the new filter
                pickerItems.firstOrNull { it.isSelected }?.isSelected = false
                // Matching is by value, not by identity, so the picker's own instance becomes type
                // and its isSelected flag is the one the adapter draws. If nothing matches, type
                // keeps the config's object and nothing is selected.
                val targetType = pickerItems.firstOrNull { it.value == type?.value }
                if (targetType != null) {
                    type = targetType
                    targetType.isSelected = true
                    index = pickerItems.indexOf(targetType)
                }
                pickerAdapter.setItems(pickerItems)
            }
            // sort_by is read only when params are present. A missing or unknown code falls back
            // to UPDATE; for example, "read_count" gives READ.
            sortType = SortType.values().firstOrNull { it.code == arguments?.getString("sort_by") } ?: SortType.UPDATE
            // When the view is not created yet, only the fields change, and setupViews later draws
            // from them. Posting defers the refresh until after pending layout, so the picker has
            // its new items before it scrolls.
            if (this::rootView.isInitialized && isAdded) {
                rootView.post {
                    restoreScrollPosition(index)
                }
            }
        }
        // The bundle is consumed here. Any lazy property that reads arguments and has not been
        // read yet will now see its default.
        arguments = null
    }

    /**
     * A null config resets every filter to null. sortOrder takes the config's class, or "2" when
     * it has none, and tag and otherFilter are never touched here.
     */
    private fun applyFilterConfig(config: BookListFilterConfig?) {

        sortOrder = config?.`class` ?: "2"
        completed = config?.completed
        type = config?.type
        updatedAt = config?.updated_at
        // A blank keyword such as "  " becomes null, so a whitespace-only search is neither sent
        // nor counted as a change.
        keyword = if (config?.keyword.isNullOrBlank()) null else config?.keyword
        literatureForm = config?.literature_form
        comicType = config?.comic_type
        publisher = config?.publisher
    }

    /**
     * The button is activated when any filter differs from its default. For example, sortOrder "1"
     * with everything else null activates it, while sortOrder "2" with a publisher whose value is
     * null leaves it off.
     */
    private fun updateFilterButtonState() {
        val imgView: ImageView = rootView.findViewById(ViewIds.btnFilterBooklist)
        val isModify = (sortOrder != "2") || completed != null || updatedAt != null ||
                keyword != null || literatureForm != null || comicType != null || otherFilter != null || publisher?.value != null
        imgView.isActivated = isModify
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Asks for the list again on every resume, so changes made while away are shown. It also sets
     * the status bar color for this screen.
     */
    override fun onResume() {
        super.onResume()
        requestBookList()
        requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.colorDFDFDF)
    }

    override fun initViews() {
        super.initViews()
        // The logo in the app bar reloads whenever the shared keyword LiveData emits, using that
        // value as the image source for loadImage.
        AppState.keyword.observe(this) { keyword ->
            val logoImageView = rootView.findViewById<View>(ViewIds.layoutAppbar)
                .findViewById<AppCompatImageView>(ViewIds.logoImageView)

            loadImage(logoImageView, keyword)
        }
        bookListViewModel.bookListPaged.observe(this) {
            booklistAdapter.submitList(it)
        }
        // A total of 0 shows the empty view and a toast. Any other total makes the sort button
        // clickable and hides the empty view. Either way, the loading indicator started by
        // requestBookList is dismissed.
        bookListViewModel.bookTotal.observe(this) {
            if(it == 0){
                rootView.findViewById<ConstraintLayout>(ViewIds.emptyView).visibility = View.VISIBLE
                requireActivity().showToast(getString(R.string.search_result_no_book))
            } else {
                rootView.findViewById<ConstraintLayout>(ViewIds.btnSortBooklist).isClickable = true
                rootView.findViewById<ConstraintLayout>(ViewIds.emptyView).visibility = View.GONE
            }
            dismissLoading()
        }
        // Categories are loaded and shown only in the main layout, because the type/tag layout
        // hides the picker.
        if (!isTypeOrTag) {
            bookListViewModel.bookTypeList.observe(this) { books ->
                val items = mutableListOf<PickerData>()
                // A fresh copy is used, so setting isSelected on it leaves the shared
                // allPickerData untouched.
                items.add(allPickerData.copy())
                items.addAll(books)
                var selectedId: Int? = null
                // If a type is already chosen, the item with the same value is reused and
                // selected. A type with a null value matches the leading "all" entry at index 0.
                // With no type, index 0 is selected and becomes type, but selectedId stays null,
                // so no scroll is done.
                if (type != null) {
                    items.firstOrNull { it.value == type?.value }?.let {
                        type = it
                        it.isSelected = true
                        selectedId = items.indexOf(it)
                    }
                } else {
                    items[0].isSelected = true
                    type = items[0]
                }
                pickerItems.clear()
                pickerItems.addAll(items)
                pickerAdapter.setItems(items)
                // Scrolling is posted so that it runs after the adapter has laid out the new
                // items.
                rootView.findViewById<RecyclerView>(ViewIds.recyclerTypeBooklist).post {
                    val recyclerView = rootView.findViewById<RecyclerView>(ViewIds.recyclerTypeBooklist)
                    selectedId?.let { recyclerView.scrollToPosition(it) }
                }
            }
        }

    }

    /**
     * Category loading gets "2" and happens only in the main layout. The book list is requested in
     * both layouts.
     */
    override fun initData() {
        super.initData()
        if (!isTypeOrTag) {
            bookListViewModel.loadBookTypes("2")
        }
        requestBookList()
    }

    @SuppressLint("SetTextI18n")
    private fun setupViews() {
        updateFilterButtonState()
        updateSortTabs(sortType)
        // In the type/tag layout the app bar is hidden, the header is 56dp tall, and the title
        // gets 40dp side margins. On a density of 3.0, 56dp becomes 168px, and toInt() drops any
        // fraction. The picker, ranking and filter controls are hidden and the back button is
        // shown.
        if (isTypeOrTag) {
            rootView.findViewById<View>(ViewIds.layoutAppbar).visibility = View.GONE
            rootView.findViewById<ConstraintLayout>(ViewIds.appbarLayout).layoutParams.height =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    56F,
                    resources.displayMetrics
                ).toInt()
            (rootView.findViewById<TextView>(ViewIds.titleView).layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                marginStart = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    40F,
                    resources.displayMetrics
                ).toInt()
                marginEnd = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    40F,
                    resources.displayMetrics
                ).toInt()
            }
            rootView.findViewById<RecyclerView>(ViewIds.recyclerTypeBooklist).visibility = View.GONE
            rootView.findViewById<ImageView>(ViewIds.imgBackBooklist).visibility =
                View.VISIBLE
            rootView.findViewById<LinearLayout>(ViewIds.vgRankingBookklist).visibility =
                View.GONE
            rootView.findViewById<ImageView>(ViewIds.btnFilterBooklist).visibility = View.GONE
            val typeName = arguments?.getString("typeName")
            // Bundle.getInt returns 0 when the key is absent, so typeId and tagId are null only
            // when arguments is null. Whether a type or tag is set therefore depends on the name
            // being non-blank.
            val typeId = arguments?.getInt("typeId")
            if (!typeName.isNullOrBlank()) {
                type = PickerData(typeName, typeId)
                rootView.findViewById<TextView>(ViewIds.titleView).text = "$typeName"
            }
            val tagName = arguments?.getString("tagName")
            val tagId = arguments?.getInt("tagId")
            // When both are given, the tag title written here replaces the type title written just
            // before it.
            if (!tagName.isNullOrBlank() && tagId != null) {
                tag = Tag(tagId, tagName)
                rootView.findViewById<TextView>(ViewIds.titleView).text = "# $tagName"
            }
        } else {
            // In the main layout the header is 38dp tall and the title gets 84dp side margins,
            // leaving room for the controls on both sides.
            rootView.findViewById<View>(ViewIds.layoutAppbar).visibility = View.VISIBLE
            rootView.findViewById<ConstraintLayout>(ViewIds.appbarLayout).layoutParams.height =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    38F,
                    resources.displayMetrics
                ).toInt()
            (rootView.findViewById<TextView>(ViewIds.titleView).layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                marginStart = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    84F,
                    resources.displayMetrics
                ).toInt()
                marginEnd = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    84F,
                    resources.displayMetrics
                ).toInt()
            }

            rootView.findViewById<ImageView>(ViewIds.imgBackBooklist).visibility =
                View.GONE
            rootView.findViewById<LinearLayout>(ViewIds.vgRankingBookklist).visibility =
                View.VISIBLE
            rootView.findViewById<ImageView>(ViewIds.btnFilterBooklist).visibility =
                View.VISIBLE
            rootView.findViewById<RecyclerView>(ViewIds.recyclerTypeBooklist).apply {
                // On a picker tap, the previous type is deselected in the adapter before the
                // tapped item replaces it, and the list is requested again with the new type.
                pickerAdapter.setListener(object : PickerAdapter.PickerListener {
                    override fun onPickerSelected(data: PickerData) {
                        type?.let(pickerAdapter::deselectItem)
                        type = data
                        requestBookList()
                    }
                })
                adapter = pickerAdapter
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                visibility = View.VISIBLE
            }
        }
        if (needPaddingStatusBar) {
            applyWindowInsets()
        }
        // The sort panel and its indicator start hidden. The sort button toggles them.
        rootView.findViewById<ImageView>(ViewIds.imgFilterIndicator).visibility = View.GONE
        rootView.findViewById<LinearLayout>(ViewIds.vgSortLayout).visibility = View.GONE

        booklistAdapter = BookListAdapter(requireContext())
        rootView.findViewById<RecyclerView>(ViewIds.recyclerBooklist).adapter = booklistAdapter
        // When the flag is on, books appear in a two-column grid with vertical and horizontal
        // spacing taken from dimens. Otherwise they appear in a single column with spacing from
        // booklist_item_spacing.
        if (FlagStore.isEnabled()) {
            rootView.findViewById<RecyclerView>(ViewIds.recyclerBooklist).layoutManager= GridLayoutManager(context, 2)

            val v_space = resources.getDimension(R.dimen.booklist_item_pad_vertical_spacing).toInt()
            val h_space = resources.getDimension(R.dimen.booklist_item_pad_horizontal_spacing).toInt()
            rootView.findViewById<RecyclerView>(ViewIds.recyclerBooklist).addItemDecoration(
                GridOffsetItemDecoration(
                    0, v_space, 0,
                    0, h_space,
                    v_space, 2
                )
            )
        } else {
            rootView.findViewById<RecyclerView>(ViewIds.recyclerBooklist).layoutManager=LinearLayoutManager(context)

            val spacing = resources.getDimension(R.dimen.booklist_item_spacing).toInt()
            rootView.findViewById<RecyclerView>(ViewIds.recyclerBooklist).addItemDecoration(HeaderFooterItemDecoration(
                spacing, 0,
                0, spacing, 0, 0, 0
            )
            )
        }
    }


    /**
     * Sends every current filter together, so each change re-sends the full set. completed is
     * normalised through Int: "03" becomes "3", while "x" or " 3" become null. type.value and
     * tag.id can be null, and the list is then not narrowed by them.
     */
    private fun requestBookList() {
        showLoading()
        bookListViewModel.setBookFilter(
            sortType.code,
            sortOrder,
            completed?.toIntOrNull()?.toString(),
            type?.value,
            tag?.id,
            updatedAt,
            keyword,
            literatureForm,
            null,
            publisher?.value,
            comicType
        )
    }

    /**
     * Collecting shows a dialog and sends state 1. Cancelling sends state 0 without a dialog.
     */
    private fun collectBook(id: Int) {
        DialogHelper.createCollectDialog(requireActivity()).show()
        bookCollectViewModel.addCollection(id, 1)
    }

    private fun cancelCollect(id: Int) {
        bookCollectViewModel.addCollection(id, 0)
    }

    private fun setupListeners() {
        rootView.findViewById<View>(ViewIds.layoutAppbar)
            .findViewById<AppCompatImageView>(ViewIds.searchButton).setOnClickListener {
            startActivity(Intent(context, SearchActivity::class.java))
        }
        // Each tap on the sort button flips the sort panel and its indicator together between
        // shown and hidden.
        ClickGuard.setGuardedClickListener(rootView.findViewById<ConstraintLayout>(ViewIds.btnSortBooklist)) {
            if (rootView.findViewById<LinearLayout>(ViewIds.vgSortLayout).visibility == View.GONE) {
                rootView.findViewById<LinearLayout>(ViewIds.vgSortLayout).visibility = View.VISIBLE
                rootView.findViewById<ImageView>(ViewIds.imgFilterIndicator).visibility =
                    View.VISIBLE
            } else {
                rootView.findViewById<LinearLayout>(ViewIds.vgSortLayout).visibility = View.GONE
                rootView.findViewById<ImageView>(ViewIds.imgFilterIndicator).visibility = View.GONE
            }
        }
        if (isTypeOrTag) {
            ClickGuard.setGuardedClickListener(rootView.findViewById<ImageView>(ViewIds.imgBackBooklist)) {
                activity?.onBackPressed()
            }
        } else {
            ClickGuard.setGuardedClickListener(rootView.findViewById<ImageView>(ViewIds.btnFilterBooklist)){
                // Hands the current filter to BookFilterActivity. The edited config comes back
                // through onActivityResult under FILTER_REQUEST_CODE and the same "FilterConfig"
                // key.
                val intent = Intent(context, BookFilterActivity::class.java).apply {
                    putExtra("FilterConfig",BookListFilterConfig(
                       sortOrder, completed, this@BookListFragment.type, updatedAt, keyword, literatureForm,  publisher, comicType
                    ))
                }
                startActivityForResult(intent, FILTER_REQUEST_CODE)
            }
            ClickGuard.setGuardedClickListener(rootView.findViewById<LinearLayout>(ViewIds.vgRankingBookklist)) {
                val intent = Intent(context, RankingActivity::class.java)
                startActivity(intent)
            }
        }

        // sort choose
        ClickGuard.setGuardedClickListener(rootView.findViewById<LinearLayout>(ViewIds.vgUpdateBooklist)) {
            // Each sort tab updates the tab visuals and sortType first, then requests the list, so
            // the request already uses the new sort.
            updateSortTabs(SortType.UPDATE)
            requestBookList()
        }
        ClickGuard.setGuardedClickListener(rootView.findViewById<LinearLayout>(ViewIds.vgReadNumberBooklist)) {
            updateSortTabs(SortType.READ)
            requestBookList()
        }

        ClickGuard.setGuardedClickListener(rootView.findViewById<LinearLayout>(ViewIds.vgRecommendNumberBooklist)) {
            updateSortTabs(SortType.RECOMMEND)
            requestBookList()
        }

        ClickGuard.setGuardedClickListener(rootView.findViewById<LinearLayout>(ViewIds.vgCollectBooklist)) {
            updateSortTabs(SortType.COLLECT)
            requestBookList()
        }

        // A collect tap runs only after the login check. is_collected 0 means the book gets
        // collected; any other value cancels the collection. The activity's addToCollection or
        // removeFromCollection is also called.
        booklistAdapter.listener = object : BookListAdapter.BookClickListener {
            override fun onBookClick(item : BookDataSet) {
                activity!!.checkLoginAndRun {
                    if (item.is_collected == 0) {
                        collectBook(item.id)
                        activity!!.addToCollection()
                    } else {
                        cancelCollect(item.id)
                        activity!!.removeFromCollection()
                    }
                }
            }

            override fun onBookIdClick(item: Int) {
                openBookDetail(item)
            }
        }


    }

    /**
     * The book page is started for a result, so its collect and like changes can be written back
     * into the visible list.
     */
    private fun openBookDetail(bookId: Int) {
        startActivityForResult(Intent(context, BookActivity::class.java).apply {
            putExtra("book_id", bookId)
        }, BOOK_REQUEST_CODE)
    }

    /**
     * The bottom margin follows the system bar inset. The top guideline moves only when the top
     * inset is non-zero, and that value is kept in statusBarHeight. Returning CONSUMED keeps these
     * insets from reaching child views.
     */
    private fun applyWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(rootView.findViewById<ConstraintLayout>(ViewIds.layoutRoot)) { view, insets ->
            val sysInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = sysInsets.bottom
            }
            if (sysInsets.top != 0) {
                statusBarHeight = sysInsets.top
                rootView.findViewById<Guideline>(ViewIds.guideline)
                    .setGuidelineBegin(sysInsets.top)
            }
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * State 1 activates the icon and indicator and uses colorE69312 for the text. State 0 reverses
     * this and uses color999999. Any other state leaves the views unchanged.
     */
    private fun setTabState(state: Int, imageView: ImageView, textView: TextView, indicator: View) {
        when (state) {
            0 -> {
                imageView.isActivated = false
                textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.color999999))
                indicator.isActivated = false
            }

            1 -> {
                imageView.isActivated = true
                textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorE69312))
                indicator.isActivated = true
            }

            else -> {}
        }
    }

    /**
     * Activates exactly one of the four tabs and deactivates the other three. It then stores the
     * chosen sortType and updates the sort button from it.
     */
    private fun updateSortTabs(type: SortType) {
        when (type) {
            SortType.UPDATE -> {
                setTabState(1, rootView.findViewById(ViewIds.imgUpdateBooklist), rootView.findViewById(ViewIds.tvUpdateBooklist), rootView.findViewById(ViewIds.divUpdateBooklist))
                setTabState(0, rootView.findViewById(ViewIds.imgReadNumberBooklist), rootView.findViewById(ViewIds.tvReadNumberBooklist), rootView.findViewById(ViewIds.divReadNumberBooklist))
                setTabState(0, rootView.findViewById(ViewIds.imgRecommendNumberBooklist), rootView.findViewById(ViewIds.tvRecommendNumberBooklist), rootView.findViewById(ViewIds.divRecommendNumberBooklist))
                setTabState(0, rootView.findViewById(ViewIds.imgBookListCollect), rootView.findViewById(ViewIds.tvCollectBooklist), rootView.findViewById(ViewIds.divCollectBooklist))
            }

            SortType.READ -> {
                setTabState(0, rootView.findViewById(ViewIds.imgUpdateBooklist), rootView.findViewById(ViewIds.tvUpdateBooklist), rootView.findViewById(ViewIds.divUpdateBooklist))
                setTabState(1, rootView.findViewById(ViewIds.imgReadNumberBooklist), rootView.findViewById(ViewIds.tvReadNumberBooklist), rootView.findViewById(ViewIds.divReadNumberBooklist))
                setTabState(0, rootView.findViewById(ViewIds.imgRecommendNumberBooklist), rootView.findViewById(ViewIds.tvRecommendNumberBooklist), rootView.findViewById(ViewIds.divRecommendNumberBooklist))
                setTabState(0, rootView.findViewById(ViewIds.imgBookListCollect), rootView.findViewById(ViewIds.tvCollectBooklist), rootView.findViewById(ViewIds.divCollectBooklist))
            }

            SortType.RECOMMEND -> {
                setTabState(0, rootView.findViewById(ViewIds.imgUpdateBooklist), rootView.findViewById(ViewIds.tvUpdateBooklist), rootView.findViewById(ViewIds.divUpdateBooklist))
                setTabState(0, rootView.findViewById(ViewIds.imgReadNumberBooklist), rootView.findViewById(ViewIds.tvReadNumberBooklist), rootView.findViewById(ViewIds.divReadNumberBooklist))
                setTabState(1, rootView.findViewById(ViewIds.imgRecommendNumberBooklist), rootView.findViewById(ViewIds.tvRecommendNumberBooklist), rootView.findViewById(ViewIds.divRecommendNumberBooklist))
                setTabState(0, rootView.findViewById(ViewIds.imgBookListCollect), rootView.findViewById(ViewIds.tvCollectBooklist), rootView.findViewById(ViewIds.divCollectBooklist))
            }

            SortType.COLLECT -> {
                setTabState(0, rootView.findViewById(ViewIds.imgUpdateBooklist), rootView.findViewById(ViewIds.tvUpdateBooklist), rootView.findViewById(ViewIds.divUpdateBooklist))
                setTabState(0, rootView.findViewById(ViewIds.imgReadNumberBooklist), rootView.findViewById(ViewIds.tvReadNumberBooklist), rootView.findViewById(ViewIds.divReadNumberBooklist))
                setTabState(0, rootView.findViewById(ViewIds.imgRecommendNumberBooklist), rootView.findViewById(ViewIds.tvRecommendNumberBooklist), rootView.findViewById(ViewIds.divRecommendNumberBooklist))
                setTabState(1, rootView.findViewById(ViewIds.imgBookListCollect), rootView.findViewById(ViewIds.tvCollectBooklist), rootView.findViewById(ViewIds.divCollectBooklist))
            }
        }
        sortType = type
        updateSortButtonState()
    }

    private fun updateSortButtonState() {
        val btn = rootView.findViewById<ConstraintLayout>(ViewIds.btnSortBooklist)
        btn.isActivated = sortType != SortType.UPDATE
    }

    /**
     * Applies the book page's result to the matching row already loaded. For example, bookId 7
     * with isCollect 1 and likeCount 12, where book 7 is at index 3, sets is_collected 1 and
     * like_count 12, then redraws row 3. Because -1 means "absent", a result value of -1 is never
     * applied.
     */
    private fun updateBookCollectState(intent: Intent?) {
        val books = bookListViewModel.bookListPaged.value
        var notifyItem : Int? = null
        if (books != null) {
            for (b in books) {
                if (intent == null) break
                val bookId = intent.getIntExtra("bookId", -1)
                if (bookId == -1) break
                if (b.id == bookId) {
                    val bookCollectState = intent.getIntExtra("isCollect", -1)
                    if (bookCollectState != -1) {
                        b.is_collected = bookCollectState
                    }

                    val likeCount = intent.getIntExtra("likeCount", -1)
                    if (likeCount != -1) {
                        notifyItem = likeCount
                    }
                    if(notifyItem != null){
                        b.like_count = notifyItem
                    }
                    // At this point notifyItem stops holding the like count and becomes the row
                    // index that is redrawn.
                    notifyItem = books.indexOf(b)
                    break
                }
            }
        }
        // If there is no intent, no bookId, no loaded list or no matching book, notifyItem stays
        // null and nothing is redrawn.
        booklistAdapter.notifyItemChanged(notifyItem ?: return)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FILTER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // When the result is OK but has no config, applyFilterConfig(null) resets every filter
            // to its default before the new request.
            val config = data?.getParcelableExtra<BookListFilterConfig>("FilterConfig")
            applyFilterConfig(config)
            updateFilterButtonState()
            requestBookList()
        }

        if (requestCode == BOOK_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            updateBookCollectState(intent = data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache(){
        viewCache6.clear()
    }

    /**
     * Returns the cached view if present; otherwise it looks the id up in the fragment's current
     * view and caches any hit. It returns null when no view exists or the id is not found, and in
     * that case nothing is cached.
     */
    fun findViewCached(viewId: Int): View?{
        val viewObject = viewCache6[viewId]
        if(viewObject == null){
            view?.findViewById<View>(viewId)?.let{ found ->
                viewCache6[viewId] = found
                return found
            }
        }
        return viewObject
    }

    /**
     * Runs after applyArguments has changed the fields. It refreshes the filter button, scrolls
     * the picker to the selected index when there is one, redraws the sort tabs and requests the
     * list with the new filter.
     */
    private fun restoreScrollPosition(position: Int?) {
        updateFilterButtonState()
        position?.let {
            (findViewCached(ViewIds.recyclerTypeBooklist) as RecyclerView).scrollToPosition(it)
        }
        updateSortTabs(sortType)
        requestBookList()
    }
}
