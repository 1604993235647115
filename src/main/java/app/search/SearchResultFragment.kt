/*
 * Shows paged book search results in a RecyclerView and lets the user filter them by a keyword and
 * five type chips. Filters go to a SearchViewModel taken from the hosting BaseActivity. That view
 * model's result list and total count come back through two observers registered in initViews. The
 * list observer submits each page to the adapter and rebuilds the grid layout, and the count
 * observer toggles the empty placeholder and ends the loading state that search starts. Collect
 * toggles on a result pass a login check before calling a fragment-scoped BookViewModel.
 */
package app.search

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.base.BaseFragment
import app.network.callback.CreatorViewModelFactory
import app.reader.repository.BookViewModel
import app.reader.repository.ReaderRepositoryImpl
import app.settings.addToCollection
import app.settings.showToast
import app.settings.removeFromCollection
import app.settings.DialogHelper
import app.settings.FlagStore
import app.settings.checkLoginAndRun
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.melvitix.ccc.R
import com.melvitix.ccc.utilties.custom.GridOffsetItemDecoration
import com.melvitix.ccc.utilties.custom.MarginItemDecoration
import com.melvitix.ccc.view.book.BookActivity
import com.melvitix.ccc.view.data_class.ISearchData
import search.SearchViewModel
import search2.SearchResultAdapter

class SearchResultFragment : BaseFragment() {

    lateinit var rootView: View
    lateinit var searchResultAdaoter: SearchResultAdapter
    /**
     * The safe cast gives null when the activity's view model is not a SearchViewModel, and every
     * use goes through ?. so searching and observing then do nothing.
     */
    val resultViewModel by lazy { (requireActivity() as BaseActivity).getViewModel() as? SearchViewModel }
    /**
     * Scoped to this fragment and built on a new ReaderRepositoryImpl, it is created only on the
     * first collect toggle.
     */
    val searchViewModel by lazy {
        ViewModelProvider(
            this,
            CreatorViewModelFactory { BookViewModel(ReaderRepositoryImpl()) }
        ).get(BookViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // rootView must be set here before setupRecyclerView and setupListeners run, since both
        // read it.
        rootView = inflater.inflate(R.layout.fragment_search_result_content, container, false)
        setupRecyclerView()
        setupListeners()
        return rootView
    }

    private fun setupRecyclerView() {

        // The adapter has to exist before setupListeners calls setClickListener on it, or the
        // lateinit access throws.
        searchResultAdaoter = SearchResultAdapter(requireContext())
        with(rootView) {
            findViewById<RecyclerView>(R.id.recycleviewSearchResult).adapter = searchResultAdaoter
            // With no item animator, submitted pages appear without change animations.
            findViewById<RecyclerView>(R.id.recycleviewSearchResult).itemAnimator = null
            // Read back right after being cleared, anim is null here, so the duration line is
            // skipped and the reassignment leaves the animator null.
            val anim = findViewById<RecyclerView>(R.id.recycleviewSearchResult).itemAnimator
            anim?.removeDuration = 0
            findViewById<RecyclerView>(R.id.recycleviewSearchResult).itemAnimator = anim
        }

    }

    private fun setupListeners() {
        searchResultAdaoter.setClickListener(object : SearchResultAdapter.ItemClickListener {
            override fun onWorksClick(id: Int) {
                openBookActivity(id)
            }

            override fun onTopicsClick(id: Int) {

            }

            override fun onWorksCollectChanged(id: Int, checked: Boolean) {
                // The add or remove branch runs only through checkLoginAndRun with the current
                // activity.
                checkLoginAndRun(requireActivity()) {
                    // "checked" is the state before the click: unchecked means the book gets collected
                    if (!checked) {
                        addBookmark(id)
                        DialogHelper.createCollectDialog(requireActivity()).show()
                        requireActivity().addToCollection()
                    } else {
                        removeBookmark(id)
                        requireActivity().removeFromCollection()
                    }
                }
            }

            override fun onAnnouncementClick(id: Int) {

            }

            override fun onTopicsCollectChanged(id: Int, checked: Boolean) {

            }
        })

        with(rootView) {
            // The chips are listed in the same order as in getSelectedTypes, and each one carries
            // its type string in its tag.
            val vgViews = listOf(
                findViewById<MaterialTextView>(R.id.chipTypeFirst),
                findViewById<MaterialTextView>(R.id.chipTypeSecond),
                findViewById<MaterialTextView>(R.id.chipTypeThird),
                findViewById<MaterialTextView>(R.id.chipTypeFourth),
                findViewById<MaterialTextView>(R.id.chipTypeFifth)
            )
            // Each toggle only flips isSelected, which getSelectedTypes reads at search time, so
            // selections stay after a search.
            vgViews[0].setOnClickListener { toggleChipFirst(it) }
            vgViews[1].setOnClickListener { toggleChipSecond(it) }
            vgViews[2].setOnClickListener { toggleChipThird(it) }
            vgViews[3].setOnClickListener { toggleChipFourth(it) }
            vgViews[4].setOnClickListener { toggleChipFifth(it) }
            findViewById<MaterialTextView>(R.id.btnSearch).setOnClickListener { onSearchClicked(it) }

        }
    }

    /**
     * Both filters default to null, as initData uses them. The loading indicator shown here is
     * dismissed only in handleCountChanged, once a count arrives.
     */
    fun search(keyword: String? = null, types: List<String>? = null) {
        showLoading()
        resultViewModel?.setBookFilters(keyword, types)
    }

    private fun toggleChipFirst(view: View) {
        view.isSelected = !view.isSelected
    }

    private fun toggleChipSecond(view: View) {
        view.isSelected = !view.isSelected
    }

    private fun toggleChipThird(view: View) {
        view.isSelected = !view.isSelected
    }

    private fun toggleChipFourth(view: View) {
        view.isSelected = !view.isSelected
    }

    private fun toggleChipFifth(view: View) {
        view.isSelected = !view.isSelected
    }

    private fun onSearchClicked(view: View) {
        // A null, empty or whitespace-only keyword such as "   " stops here with a toast, and no
        // search runs.
        val keyword2 = rootView.findViewById<TextInputEditText>(R.id.edtKeyword).text?.toString()
        if (keyword2.isNullOrBlank()) {
            requireActivity().showToast(getString(R.string.search_keyword2_hint))
            return
        }
        // At least one chip must be selected, otherwise a toast is shown instead of searching.
        val types = getSelectedTypes()
        if (types.isEmpty()) {
            requireActivity().showToast(getString(R.string.search_type_hint))
            return
        }
        // The keyword is read again through the view cache and passed untrimmed, so " cat " is
        // sent with its spaces.
        search((findCachedViewById(R.id.edtKeyword) as TextInputEditText).text.toString(), types)
    }

    private fun addBookmark(id: Int) {
        // The same view-model call handles both directions: 1 here, and 0 in removeBookmark.
        searchViewModel.addCollection(id, 1)
    }

    private fun removeBookmark(id: Int) {
        searchViewModel.addCollection(id, 0)
    }

    private fun openBookActivity(id: Int) {
        val intent = Intent(context, BookActivity::class.java).apply {
            // BookActivity receives the id under the key book_id.
            putExtra("book_id", id)
        }
        startActivity(intent)
    }

    /**
     * The observers are kept as fields so that initViews registers these exact instances.
     */
    private val searchDataObserver = Observer<PagedList<ISearchData>> {
        handleSearchData(it)
    }

    private val countObserver = Observer<Int?> {
        handleCountChanged(it)
    }

    private fun handleSearchData(data: PagedList<ISearchData>) {
        // mode is fixed to 1, so every submitted page goes through the grid branch, and the layout
        // manager and decoration are rebuilt each time.
        searchResultAdaoter.submitList(data)
        val mode = 1
        applyLayoutMode(rootView.findViewById(R.id.recycleviewSearchResult), mode)
    }

    // mode 1: grid layout, mode 2: linear list
    private fun applyLayoutMode(rcv: RecyclerView, mode: Int) {
        when (mode) {
            1 -> {
                // The flag chooses between a 4-span and a 2-span grid with different spacing
                // resources.
                if (FlagStore.isEnabled()) {
                    rcv.layoutManager = GridLayoutManager(context, 4)
                    // Each branch removes decoration 0 before adding one, so calls on every
                    // submission do not stack offsets.
                    if (rcv.itemDecorationCount > 0) {
                        rcv.removeItemDecorationAt(0)
                    }
                    val horizontalSpacing =
                        resources.getDimension(R.dimen.booklist_item_pad_vertical_spacing)
                            .toInt()
                    val verticalSpacing =
                        resources.getDimension(R.dimen.booklist_item_pad_horizontal_spacing)
                            .toInt()
                    // This evaluates to 4, the same span count given to the layout manager above.
                    val spanCount = 2 * 2
                    rcv.addItemDecoration(
                        GridOffsetItemDecoration(
                            horizontalSpacing,
                            horizontalSpacing,
                            0,
                            0,
                            verticalSpacing,
                            horizontalSpacing,
                            spanCount
                        )
                    )
                } else {
                    // The 2-span path passes its spacings to GridOffsetItemDecoration in the
                    // opposite order: verticalSpacing goes in the first, second and last
                    // positions.
                    rcv.layoutManager = GridLayoutManager(context, 2)
                    if (rcv.itemDecorationCount > 0) {
                        rcv.removeItemDecorationAt(0)
                    }
                    val horizontalSpacing =
                        resources.getDimension(R.dimen.bookshelf_mobile_verti_spacing).toInt()
                    val verticalSpacing =
                        resources.getDimension(R.dimen.bookshelf_mobile_horiz_spacing).toInt()
                    // This evaluates to 2, matching the GridLayoutManager span count.
                    val spanCount = 1 * 2
                    rcv.addItemDecoration(
                        GridOffsetItemDecoration(
                            verticalSpacing,
                            verticalSpacing,
                            0,
                            0,
                            horizontalSpacing,
                            verticalSpacing,
                            spanCount
                        )
                    )
                }
            }

            // Here the old decoration is swapped for a left-side margin of 32 or 16, depending on
            // the flag, before a LinearLayoutManager is set.
            2 -> {
                if (FlagStore.isEnabled()) {
                    if (rcv.itemDecorationCount > 0) {
                        rcv.removeItemDecorationAt(0)
                    }
                    rcv.addItemDecoration(
                        MarginItemDecoration(
                            32, 0, 0, 0
                        )
                    )
                    rcv.layoutManager = LinearLayoutManager(context)
                } else {
                    if (rcv.itemDecorationCount > 0) {
                        rcv.removeItemDecorationAt(0)
                    }
                    rcv.addItemDecoration(
                        MarginItemDecoration(
                            16, 0, 0, 0
                        )
                    )
                    rcv.layoutManager = LinearLayoutManager(context)
                }

            }
        }
    }


    /**
     * A count of 0 shows the placeholder and any other number hides it. A null count leaves the
     * placeholder unchanged but still dismisses loading.
     */
    private fun handleCountChanged(count: Int?) {
        if (count == 0) {
            setPlaceholderVisible(true)
        } else if (count != null) {
            setPlaceholderVisible(false)
        }
        dismissLoading()

    }

    /**
     * Returns the tags of the selected chips in order from first to fifth. A selected chip whose
     * tag is not a String makes the cast throw ClassCastException.
     */
    private fun getSelectedTypes(): List<String> {
        return listOf(
            rootView.findViewById<MaterialTextView>(R.id.chipTypeFirst),
            rootView.findViewById<MaterialTextView>(R.id.chipTypeSecond),
            rootView.findViewById<MaterialTextView>(R.id.chipTypeThird),
            rootView.findViewById<MaterialTextView>(R.id.chipTypeFourth),
            rootView.findViewById<MaterialTextView>(R.id.chipTypeFifth)
        ).filter { it.isSelected }
            .map { it.tag as String }
    }

    override fun initViews() {
        super.initViews()
        // With the fragment as the lifecycle owner, these observers stay registered until the
        // fragment itself is destroyed, not just its view.
        resultViewModel?.getBookResults()?.observe(this, searchDataObserver)
        resultViewModel?.getBookTotal()?.observe(this, countObserver)
    }

    override fun initData() {
        super.initData()
        // The first search sends no keyword and no types, bypassing the checks in onSearchClicked.
        search()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache stops findCachedViewById from returning views of a destroyed
        // hierarchy once the view is recreated.
        clearViewCache()
    }

    private val viewCache = mutableMapOf<Int, View>()
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * On a miss, the view is looked up through getView and stored. The method returns null while
     * the fragment has no view or lacks the id, and such misses are not cached.
     */
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = getView()?.findViewById(id) ?: return null
            viewCache[id] = view
        }
        return view
    }

    private fun setPlaceholderVisible(isVisible: Boolean) {

        // The two branches cover both values of isVisible. Hiding uses GONE, so the placeholder
        // takes no space in the layout.
        when {
            isVisible -> {
                rootView.findViewById<ConstraintLayout>(R.id.vgPlaceholderNo).visibility = View.VISIBLE
            }

            !isVisible -> {
                rootView.findViewById<ConstraintLayout>(R.id.vgPlaceholderNo).visibility = View.GONE
            }
        }
    }

}
