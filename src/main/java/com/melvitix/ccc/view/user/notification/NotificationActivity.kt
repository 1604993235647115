/*
 * A tap on a notification sets threadRequested, marks the notification read and requests its
 * comment. The commentData observer opens the thread overlay only while that flag is set, then
 * clears it. The manage dialog either marks everything read or pushes the delete page onto the
 * back stack. Every onResume shows the loading indicator and refreshes the list, and the observer
 * of the total hides the indicator again.
 */
package com.melvitix.ccc.view.user.notification

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.melvitix.viewmodel.MainViewModel
import app.network.callback.CreatorViewModelFactory
import app.notification.NotificationAdapter
import app.notification.NotificationDeleteFragment
import app.notification.ReplyAdapter
import app.settings.setGuardedClickListener
import com.melvitix.ccc.R
import app.network.callback.AppProviders.INSTANCE as AppProviders

/**
 * Notifications of replies to the member's comments. A tap marks one read and opens its comment
 * thread (the comment and its replies); Manage marks all read or opens the delete page, which
 * replaces the list in vgNotificationContent.
 */
class NotificationActivity : BaseActivity() {
    private val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(this, CreatorViewModelFactory { MainViewModel(AppProviders.primaryProvider) }).get(MainViewModel::class.java)
    }
    /**
     * It is lateinit because NotificationAdapter takes the activity. It is assigned in onCreate
     * before the RecyclerView and observers use it.
     */
    private lateinit var adapter: NotificationAdapter
    private val replyAdapter = ReplyAdapter()
    /** Set by a tap: the next comment thread that arrives is the tapped notification's. */
    private var threadRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        adapter = NotificationAdapter(this)
        adapter.setListener { data ->
            threadRequested = true
            mainViewModel.readNotification(data.id)
            // A null type falls back to "chapter_reply", and the reply id is used when present,
            // otherwise the notification's own id. Example: type null, reply null, id 42 gives
            // getNotificationComment("chapter_reply", 42).
            mainViewModel.getNotificationComment(data.type ?: "chapter_reply", data.reply ?: data.id)
        }
        findViewById<RecyclerView>(R.id.rvNotification).apply {
            adapter = this@NotificationActivity.adapter
            layoutManager = LinearLayoutManager(this@NotificationActivity)
        }
        findViewById<RecyclerView>(R.id.rvNotificationReply).apply {
            adapter = replyAdapter
            layoutManager = LinearLayoutManager(this@NotificationActivity)
        }
        findViewById<ImageView>(R.id.imgBackNotification).setGuardedClickListener { finish() }
        findViewById<ImageView>(R.id.imgCloseNotificationComment).setGuardedClickListener {
            findViewById<View>(R.id.vgNotificationComment).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.ivManageNotification).setGuardedClickListener {
            val options = arrayOf(getString(R.string.notification_set_all_read), getString(R.string.notification_delete), getString(R.string.cancel))
            // The index picks the action: 0 marks all read, 1 opens the delete page, and 2
            // (Cancel) closes the dialog.
            AlertDialog.Builder(this).setTitle(R.string.notification_manage).setItems(options) { dialog, which ->
                when (which) {
                    0 -> mainViewModel.setAllNotificationReaded()
                    // The transaction is added to the back stack under "notificationDelete", so
                    // Back brings the list back.
                    1 -> supportFragmentManager.beginTransaction()
                        .replace(R.id.vgNotificationContent, NotificationDeleteFragment(), "notificationDelete")
                        .addToBackStack("notificationDelete").commit()
                    else -> dialog.dismiss()
                }
            }.show()
        }
    }

    override fun initViews() {
        super.initViews()
        mainViewModel.notificationList.observe(this) { adapter.submitList(it) }
        // getGiftCount carries the notification list's total (see MainViewModel).
        mainViewModel.giftCount.observe(this) { total ->
            findViewById<LinearLayout>(R.id.llNotificationEmpty).visibility = if (total == 0) View.VISIBLE else View.GONE
            // The loading indicator shown in onResume is dismissed whenever a total arrives,
            // whether or not it is zero.
            dismissLoading()
        }
        mainViewModel.commentData.observe(this) { comment ->
            if (comment == null || !threadRequested) return@observe
            // The flag is cleared before the overlay is filled, so each tap opens at most one
            // thread.
            threadRequested = false
            findViewById<TextView>(R.id.tvNotificationCommentMember).text = comment.member?.nickname
            findViewById<TextView>(R.id.tvNotificationComment).text = comment.content
            // A null subReply list shows no replies.
            replyAdapter.submitList(comment.subReply.orEmpty())
            findViewById<View>(R.id.vgNotificationComment).visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Every return to the screen reloads the list, not only the first start.
        showLoading()
        mainViewModel.refreshNotifications()
    }
}
