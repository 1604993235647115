/*
 * Loads a paged comment list for a chapter or a topic and lets the member act on it. isTopic, read
 * from the "type" extra, picks which of two ViewModels every load and action goes to. onCreate
 * wires the list, the tabs and the input, then loads and starts observing, and the chosen
 * ViewModel's LiveData feeds the adapter. Posting and deleting are signalled through boolean
 * LiveData that the observer reloads on and then resets to false. Reports come back through
 * onActivityResult, and replies open in CommentFragment, which calls onRefresh.
 */
package com.melvitix.ccc.view.comment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.discussion.CommentAdapter
import app.network.callback.AppProviders.INSTANCE as AppProviders
import app.network.callback.CreatorViewModelFactory
import app.reader.repository.BookViewModel
import app.reader.repository.ReaderRepositoryImpl
import app.settings.DialogHelper
import app.settings.checkLoginAndRun
import app.settings.setGuardedClickListener
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.CommentDataSet
import topic.comment.TopicRepositoryImpl
import topic.comment.TopicViewModel
import topiccomment.CommentFragment

/**
 * The comments of a chapter ("type" chapter) or of a special topic / article ("type" topic) with
 * the given "id": newest or hottest first ("needShowHot" starts on the hot tab), posting, liking,
 * deleting one's own, reporting, and a comment's replies in CommentFragment. "authors" is the JSON
 * list of the member ids that get the author label.
 */
class CommentActivity : BaseActivity(), CommentFragment.RefreshCallback {
    /**
     * Any value other than "topic", including the default "chapter", goes through the chapter
     * ViewModel.
     */
    private val type: String by lazy { intent.getStringExtra("type") ?: "chapter" }
    /**
     * 0 when the extra is missing.
     */
    private val targetId: Int by lazy { intent.getIntExtra("id", 0) }
    private val authors: String? by lazy { intent.getStringExtra("authors") }
    /**
     * Either "created_at" (latest tab) or "like_count" (hot tab). It decides both the tab selected
     * at start and which loading call is made.
     */
    private var sortKey = "created_at"
    /**
     * Set on every pause so the next resume reloads. The first resume after onCreate sees false
     * and skips a second load.
     */
    private var pendingRefresh = false
    private lateinit var commentAdapter: CommentAdapter

    /**
     * Lazy, and every use is branched on isTopic, so only the matching ViewModel is ever built.
     */
    private val topicViewModel: TopicViewModel by lazy {
        ViewModelProvider(this, CreatorViewModelFactory { TopicViewModel(TopicRepositoryImpl()) }).get(TopicViewModel::class.java)
    }
    private val chapterViewModel: BookViewModel by lazy {
        ViewModelProvider(this, CreatorViewModelFactory { BookViewModel(ReaderRepositoryImpl()) }).get(BookViewModel::class.java)
    }
    private val isTopic get() = type == "topic"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)
        // Must run before setupTabs, which selects the starting tab from sortKey.
        if (intent.getBooleanExtra("needShowHot", false)) sortKey = "like_count"
        setupList()
        setupTabs()
        setupInput()
        findViewById<ImageView>(R.id.imgBackComment).setGuardedClickListener { onBackPressed() }
        // The list's first load reads the target and order set here.
        loadComments()
        observeComments()
    }

    /** Comes back to fresh comments, e.g. after the report screen or the login screen. */
    override fun onResume() {
        super.onResume()
        // Reset straight after, so only a resume that follows a pause reloads.
        if (pendingRefresh) loadComments()
        pendingRefresh = false
    }

    override fun onPause() {
        super.onPause()
        pendingRefresh = true
    }

    /** Called by CommentFragment after a reply was posted or deleted. */
    override fun onRefresh() {
        loadComments()
    }

    /** A reported comment is shown as reported in the list. */
    fun removeComment(id: Int) {
        // The row is marked as reported, not removed from the list.
        commentAdapter.markReported(id)
    }

    private fun setupList() {
        commentAdapter = CommentAdapter(this)
        // The pages arrive after the list is handed over, so the empty note follows the adapter.
        commentAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = showEmptyNote()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = showEmptyNote()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = showEmptyNote()
        })
        // The JSON is parsed as a list of longs before it is handed to the adapter.
        authors?.let { commentAdapter.setCheckedIds(Gson().fromJson(it, object : TypeToken<List<Long>>() {}.type)) }
        commentAdapter.setListener(object : CommentAdapter.CommentListener {
            override fun onReplyClicked(data: CommentDataSet) = showReplies(data)

            override fun onReport(commentId: Int) {
                // A report needs a login. ReportActivity's OK result comes back in
                // onActivityResult with the comment id.
                checkLoginAndRun {
                    startActivityForResult(Intent(this@CommentActivity, ReportActivity::class.java).apply {
                        putExtra("comment_id", commentId)
                        putExtra("kind", if (isTopic) ReportActivity.Kind.TOPIC else ReportActivity.Kind.CHAPTER)
                    }, REQUEST_REPORT)
                }
            }

            override fun onLikeChanged(commentId: Int, isLike: Boolean) {
                checkLoginAndRun {
                    // Likes need a login and are routed by isTopic like every other action.
                    if (isTopic) topicViewModel.likeComment(commentId, isLike)
                    else chapterViewModel.setChapterAutoBuy(commentId, isLike)
                }
            }

            override fun onDelete(commentId: Int) {
                // The delete request is sent only after the confirmation dialog.
                DialogHelper.showDeleteCommentDialog(this@CommentActivity) {
                    if (isTopic) topicViewModel.deleteComment(commentId) else chapterViewModel.deleteComment(commentId)
                }
            }
        })
        findViewById<RecyclerView>(R.id.rvComment).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = commentAdapter
        }
        // Delete shows on the member's own comments: the rows are bound again once the member's info is loaded.
        AppProviders.primaryProvider.userInfo.observe(this) { commentAdapter.notifyDataSetChanged() }
    }

    private fun setupTabs() {
        findViewById<TabLayout>(R.id.tabLayoutComment).apply {
            addTab(newTab().setText(R.string.common_latest))
            addTab(newTab().setText(R.string.common_hot))
            // The !! holds because two tabs were just added. The select runs before the listener
            // is attached, so it does not trigger a load.
            getTabAt(if (sortKey == "like_count") 1 else 0)!!.select()
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Any position other than 1 means the latest order.
                    sortKey = if (tab.position == 1) "like_count" else "created_at"
                    loadComments()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }
    }

    private fun setupInput() {
        findViewById<ImageView>(R.id.imgSendComment).setGuardedClickListener {
            checkLoginAndRun {
                val content = findViewById<EditText>(R.id.edtComment).text.toString()
                // Blank text posts nothing. The field is cleared only in onCommentAdded, once the
                // ViewModel reports the post.
                if (content.isNotBlank()) {
                    if (isTopic) topicViewModel.addComment(targetId, content) else chapterViewModel.postComment(targetId, content)
                }
            }
        }
    }

    private fun observeComments() {
        if (isTopic) {
            topicViewModel.commentList.observe(this) { showComments(it) }
            // Reset to false so that a value delivered again to a new observer, as LiveData does,
            // does not clear the field and reload a second time.
            topicViewModel.commentAdded.observe(this) { if (it == true) onCommentAdded().also { topicViewModel.commentAdded.value = false } }
            topicViewModel.commentDeleted.observe(this) { if (it == true) loadComments().also { topicViewModel.commentDeleted.value = false } }
        } else {
            chapterViewModel.comments.observe(this) { showComments(it) }
            // The chapter repository's names for "a comment was added" and "a comment was deleted"
            chapterViewModel.isBookmarked.observe(this) { if (it == true) onCommentAdded().also { chapterViewModel.isBookmarked.value = false } }
            chapterViewModel.isBookCollected.observe(this) { if (it == true) loadComments().also { chapterViewModel.isBookCollected.value = false } }
        }
    }

    private fun showComments(list: androidx.paging.PagedList<CommentDataSet>?) {
        // Each new list also ends the loading indicator that loadComments showed.
        commentAdapter.submitList(list)
        dismissLoading()
    }

    private fun showEmptyNote() {
        // Rechecked after every adapter change, so an empty page shows the note.
        findViewById<TextView>(R.id.tvEmptyComment).visibility = if (commentAdapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    private fun onCommentAdded() {
        findViewById<EditText>(R.id.edtComment).text.clear()
        loadComments()
    }

    private fun loadComments() {
        showLoading()
        if (isTopic) {
            // Hot order is requested with 100 and the sort key; latest order with a null start, 25
            // and true. The same split holds for both ViewModels.
            if (sortKey == "like_count") topicViewModel.sortComments(targetId, sortKey, 100)
            else topicViewModel.loadComments(targetId, null, 25, true)
        } else {
            if (sortKey == "like_count") chapterViewModel.loadCommentsSorted(targetId, sortKey, 100)
            else chapterViewModel.loadChapterPage(targetId, null, 25, true)
        }
    }

    private fun showReplies(comment: CommentDataSet) {
        val args = Bundle().apply {
            // The fragment receives the same type and author list, plus the comment and its
            // status.
            putString("type", type)
            putParcelable("comment", comment)
            putInt("status", comment.status)
            putString("authors", authors)
        }
        val fragment = CommentFragment().apply { arguments = args }
        // Added over vgComment on the back stack, so back closes the replies and returns to the
        // list.
        supportFragmentManager.beginTransaction()
            .add(R.id.vgComment, fragment, "comment")
            .addToBackStack("replyFragment")
            .commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_REPORT && resultCode == RESULT_OK) {
            // Only an answer that carries "comment_id" marks a row.
            data?.extras?.takeIf { it.containsKey("comment_id") }?.let { removeComment(it.getInt("comment_id")) }
        }
    }

    companion object {
        /**
         * The request code matched in onActivityResult for reports.
         */
        private const val REQUEST_REPORT = 1
    }
}
