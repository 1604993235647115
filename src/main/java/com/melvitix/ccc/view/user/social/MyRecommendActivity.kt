/*
 * Shows the member's liked chapters and liked articles in one RecyclerView, switched by two tabs.
 * onCreate builds the adapter and sends chapter taps to BookActivity and article taps to
 * ArticleNavigation. It then adds the two tabs and loads tab 0. Each tab selection calls load,
 * which starts that tab's request and moves the two fixed observers onto that tab's pair of
 * LiveData. The list observer passes pages to the adapter, and the total observer shows or hides
 * the empty view and ends the loading indicator that load started.
 */
package com.melvitix.ccc.view.user.social

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.booklist.BookListViewModel2
import app.network.callback.CreatorViewModelFactory
import app.settings.ArticleNavigation
import app.settings.setGuardedClickListener
import app.userfeed.RecommendAdapter
import bookshelf.BookViewModelInitializer
import com.google.android.material.tabs.TabLayout
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.IRecommendData
import com.melvitix.ccc.view.book.BookActivity

/**
 * What the member liked: chapters (tab 0, opening in the reader through the book page) and
 * articles (tab 1). Each tab reloads its list from the first page.
 */
class MyRecommendActivity : BaseActivity() {
    /**
     * Created on first use through the factory with BookViewModelInitializer. ViewModelProvider
     * keeps one instance in this activity's store, so every LiveData that load reads comes from
     * the same view model.
     */
    private val bookViewModel: BookListViewModel2 by lazy {
        ViewModelProvider(this, CreatorViewModelFactory(BookViewModelInitializer)).get(BookListViewModel2::class.java)
    }
    /**
     * Assigned in onCreate before the first load attaches listObserver, which dereferences it on
     * every delivery.
     */
    private lateinit var adapter: RecommendAdapter
    /**
     * These are the LiveData currently observed, null until the first load. They are kept so that
     * load can detach the previous tab's sources before it attaches new ones.
     */
    private var observedList: LiveData<PagedList<IRecommendData>>? = null
    private var observedTotal: LiveData<Int>? = null
    /**
     * The same observer instance is reused for every tab, so removeObserver in load finds and
     * detaches it.
     */
    private val listObserver = Observer<PagedList<IRecommendData>> { adapter.submitList(it) }
    /**
     * A total of 0 shows the empty layout, and any other value, including null, hides it. Each
     * delivery also dismisses the loading indicator, so the indicator started in load ends when
     * the total arrives, not when the list does.
     */
    private val totalObserver = Observer<Int?> { total ->
        findViewById<LinearLayout>(R.id.llMyRecommendEmpty).visibility = if (total == 0) View.VISIBLE else View.GONE
        dismissLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_recommend)
        adapter = RecommendAdapter(this)
        adapter.setItemCheckListener(object : RecommendAdapter.RecommendClickListener {
            override fun onChapterClick(bookId: Int, chapterId: Int) {
                // A chapter tap opens the book page with goReader set and passes both the book id
                // and the chapter id along.
                startActivity(Intent(this@MyRecommendActivity, BookActivity::class.java)
                    .putExtra("book_id", bookId).putExtra("goReader", true).putExtra("chapter_id", chapterId))
            }

            override fun onTopicClick(topicId: Int) {
                ArticleNavigation.openArticle(this@MyRecommendActivity, topicId)
            }
        })
        // Inside apply, the bare name adapter means the RecyclerView's property, so the activity's
        // field has to be reached through the qualified this.
        findViewById<RecyclerView>(R.id.rvMyRecommend).apply {
            adapter = this@MyRecommendActivity.adapter
            layoutManager = LinearLayoutManager(this@MyRecommendActivity)
        }
        findViewById<ImageView>(R.id.imgBackMyRecommend).setGuardedClickListener { finish() }
        val tabs = findViewById<TabLayout>(R.id.tabMyRecommend)
        tabs.addTab(tabs.newTab().setText(R.string.recommend_chapter))
        tabs.addTab(tabs.newTab().setText(R.string.recommend_topic))
        // Only a change of selection reloads; tapping the current tab again does nothing. The
        // listener is attached after the tabs are added, so tab 0 is loaded by the explicit call
        // below rather than by a selection event.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = load(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        load(0)
    }

    /** Tab 0: the liked chapters and their total; tab 1: the liked articles and theirs. */
    private fun load(tab: Int) {
        showLoading()
        // Detaching first stops the old tab's LiveData from also pushing into the adapter and the
        // empty view after a switch.
        observedList?.removeObserver(listObserver)
        observedTotal?.removeObserver(totalObserver)
        // Any position other than 0 takes the article branch.
        if (tab == 0) {
            // No class: the chapters of every kind of book the member liked.
            bookViewModel.fetchChapterRecommend(null, null, null)
            observedList = bookViewModel.recommendResultB
            observedTotal = bookViewModel.collectPageCount
        } else {
            bookViewModel.requestTopicRecommend(null, null)
            observedList = bookViewModel.recommendResult
            observedTotal = bookViewModel.topicPage
        }
        // These observations are tied to this activity's lifecycle. If a LiveData already holds a
        // value, that value is delivered once the activity is active, which can be before the new
        // request answers.
        observedList?.observe(this, listObserver)
        observedTotal?.observe(this, totalObserver)
    }
}
