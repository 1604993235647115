/*
 * Shows the book's chapter list in the reader's left menu and tracks which chapter is current. The
 * list and the current chapter come from two LiveData streams on the activity's BookViewModel.
 * Each one updates a field, pushes chapters and chapterId to the adapter, and scrolls to the
 * current chapter, so the result is the same whichever arrives first. Clicking another chapter
 * goes through the activity's purchase check before the view model loads it.
 */
package com.melvitix.ccc.view.reader

import app.reader.ChapterAdapter
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.base.BaseFragment
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.BookChapterData
import com.melvitix.ccc.network.datamodel.ChapterData
import com.melvitix.ccc.network.datamodel.ChapterDataSet
import com.melvitix.ccc.utilties.custom.HeaderFooterItemDecoration
import app.reader.repository.BookViewModel
import views.ViewIds

class ReaderLeftMenuFragment : BaseFragment() {
    /**
     * This is null when the activity's view model is not a BookViewModel. initViews dereferences
     * it with !! and then throws.
     */
    val viewModel: BookViewModel? by lazy { (requireActivity() as BaseActivity).getViewModel() as? BookViewModel }

    lateinit var rootView: View
    lateinit var readerLeftMenuAdapter: ChapterAdapter

    var chapterId = 0
    /**
     * Held newest first by idx. For example, idx 1, 2, 3 is stored as 3, 2, 1.
     */
    private var chapters = mutableListOf<ChapterDataSet>()

    private fun openChapter(chapter: ChapterDataSet) {
        (activity as ReaderActivity).onBackPressed()

        (activity as? ReaderActivity)?.checkPurchaseAndRead(chapter) {
            // Pending requests are cancelled before the new chapter and its comments are
            // requested. The comments use the arguments "like_count" and 3.
            viewModel?.apply {
                cancelRequests()
                refreshChapter(chapter.id)
                loadCommentsSorted(chapter.id, "like_count", 3)

            }
            // The highlight moves at once, without waiting for onChapterData.
            chapterId = chapter.id
            refreshAdapter()
        }
    }

    private fun onBookChapters(bookChapterData: BookChapterData) {
        chapters = bookChapterData.chapters.sortedByDescending { it.idx }.toMutableList()
        refreshAdapter()
        scrollToCurrentChapter()
    }

    private fun onChapterData(chapterData: ChapterData) {
        chapterId = chapterData.chapter.id
        refreshAdapter()
        scrollToCurrentChapter()
    }

    /**
     * The activity's onLeftMenuCreated runs before the adapter exists. refreshAdapter and the
     * observers rely on this method having run, because readerLeftMenuAdapter is lateinit.
     */
    private fun setupRecycler() {


        (activity as ReaderActivity).onLeftMenuCreated()


        readerLeftMenuAdapter = ChapterAdapter(requireContext())

        rootView.findViewById<RecyclerView>(ViewIds.rvReaderLeftMenu).apply {

            layoutManager = LinearLayoutManager(this@ReaderLeftMenuFragment.context)
            adapter = readerLeftMenuAdapter
            // The drawer item spacing dimension is cut to whole pixels by toInt.
            addItemDecoration(HeaderFooterItemDecoration(this@ReaderLeftMenuFragment.resources.getDimension(R.dimen.reader_drawer_menu_item_spacing).toInt(), 0))

        }

    }

    private fun scrollToCurrentChapter() {
        (rootView.findViewById<RecyclerView>(ViewIds.rvReaderLeftMenu).layoutManager as LinearLayoutManager).apply {
            // The position comes from the id in the sorted list. indexOfFirst gives -1 when no
            // entry matches chapterId.
            scrollToPositionWithOffset(chapters.indexOfFirst { it.id == chapterId }, 0)
        }
    }


    private fun setupAdapterClicks() {
        readerLeftMenuAdapter.setListener(object : ChapterAdapter.OnChapterClickListener {
            override fun onChapterClick(item: ChapterDataSet) {
                // Clicking the chapter already open does not reload it and only calls
                // onBackPressed after 50 ms.
                if (item.id != chapterId) openChapter(item)
                else Handler().postDelayed({ (activity as ReaderActivity).onBackPressed() }, 50)
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_reader_left_menu, container, false)
        setupRecycler()
        setupAdapterClicks()

        return rootView
    }

    override fun initViews() {
        super.initViews()
        // The chapter list is observed with the fragment as lifecycle owner.
        viewModel!!.bookChapter.observe(this, { onBookChapters(it) })
        // This observer is tied to the fragment view's lifecycle.
        viewModel?.chapter?.observe(viewLifecycleOwner, { onChapterData(it) })
    }

    fun refreshAdapter() {
        readerLeftMenuAdapter.setData(chapters, chapterId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
