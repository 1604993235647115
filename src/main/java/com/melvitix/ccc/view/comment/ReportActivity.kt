/*
 * Runs a screen for reporting a comment or a reply. It fills a single-select list with report
 * types from the shared AppState, takes a message, and sends the report through ReportViewModel.
 * onCreate sets the layout. setupWindow then styles the window and starts observing report types,
 * and bindButtons wires the buttons. When reportResult emits, the activity returns RESULT_OK with
 * whichever id it was started with and finishes.
 */
package com.melvitix.ccc.view.comment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.network.callback.CreatorViewModelFactory
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.ReportType
import com.melvitix.ccc.utilties.custom.FilterSingleSelectLinearLayout
import app.home.HomeRepositoryImpl
import app.home.HomeViewModel
import android.widget.EditText
import android.widget.TextView
import report.ReportRepositoryImpl
import report.ReportViewModel
import session.AppState.INSTANCE as AppState
import app.settings.ClickGuard
import app.settings.FlagStore

class ReportActivity : BaseActivity() {
    /**
     * Each constant carries the path string that the send button passes to sendReport, so the
     * caller's kind extra chooses it.
     */
    enum class Kind(val path: String) {
        TOPIC("special_topics"),
        CHAPTER("book/chapter")
    }

    /**
     * The value is null when the extra is absent, so an Intent with comment_id 42 gives 42, while
     * one without the key gives null rather than the 0 default.
     */
    val commentId by lazy {
        if (intent.extras?.keySet()?.contains("comment_id") == true) {
            intent.getIntExtra("comment_id", 0)
        } else {
            null
        }
    }
    val replyId by lazy {
        if (intent.extras?.keySet()?.contains("reply_id") == true) {
            intent.getIntExtra("reply_id", 0)
        } else {
            null
        }
    }
    /**
     * This is an unchecked cast, so the starting Intent must carry a Kind under "kind" before send
     * is tapped.
     */
    val kind by lazy {
        intent.getSerializableExtra("kind") as ReportActivity.Kind
    }
    val viewModel: ReportViewModel by lazy {
        ViewModelProvider(
            this,
            CreatorViewModelFactory { ReportViewModel(ReportRepositoryImpl()) }
        ).get(ReportViewModel::class.java)
    }
    val categoryViewModel: HomeViewModel by lazy {
        ViewModelProvider(
            this,
            CreatorViewModelFactory { HomeViewModel(HomeRepositoryImpl()) }
        ).get(HomeViewModel::class.java)
    }
    /**
     * It is lazy so the same instance is passed to observe and later to removeObserver.
     */
    val reportTypeObserver: Observer<List<ReportType>> by lazy {
        Observer<List<ReportType>> {
            // Each emission rebuilds the rows from scratch. Each row's tag holds the type id that
            // is read back on send, and the first row starts selected.
            category_view.removeAllViews()
            it.forEach { item ->
                val view = layoutInflater.inflate(R.layout.item_report, null)
                view.tvReportTypeName.text = item.name
                view.tag = item.id
                if (item == it.first()) view.isSelected = true
                category_view.addView(view)
            }
            // Selecting the last report type reveals the extra input field
            val a = it.last().id
            // With types of ids 1, 2 and 5, selecting the row tagged 5 shows u_mail_view, and any
            // other row hides it.
            category_view.setSelectedListener(object : FilterSingleSelectLinearLayout.OnSelectedListener {
                override fun onSelected(view_: View) {
                    u_mail_view.visibility = if (view_.tag == a) View.VISIBLE else View.GONE
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_repost_topic)

        setupWindow()
        bindButtons()

        // The emitted value is not inspected; any emission ends the screen and echoes the id so
        // the caller can tell which item was reported.
        viewModel.reportResult.observe(this) { success ->
            val bundle = Bundle()

            val commentId = this.commentId
            val replyId = this.replyId
            // comment_id wins when both were supplied; with neither, an empty bundle is returned.
            when {
                commentId != null -> bundle.putInt("comment_id", commentId)
                replyId != null -> bundle.putInt("reply_id", replyId)
                else -> {}
            }

            setResult(RESULT_OK, Intent().putExtras(bundle))
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches this screen's observer from the app-wide reportTypes holder.
        AppState.reportTypes.removeObserver(reportTypeObserver)
    }

    /**
     * Returns the selection to the first row and empties the message; u_mail_view keeps its text.
     */
    private fun clearInputs() {
        category_view.selectFirst()
        message_view.setText("")
    }

    private fun setupWindow() {
        if (FlagStore.isEnabled()) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        } else {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
        setupStatusBar()
        // Observing starts only after setContentView has run, because the observer writes into
        // category_view.
        observeReportTypes()
    }

    private fun bindButtons() {
        ClickGuard.setGuardedClickListener(btnCloseTopicReport) {
            finish()
        }
        ClickGuard.setGuardedClickListener(btnResetTopicReport) {
            clearInputs()
        }
        ClickGuard.setGuardedClickListener(btnSendReport) {
            val path = kind.path
            // commentId takes precedence, and the !! requires reply_id whenever comment_id is
            // absent.
            val id = commentId ?: replyId!!
            // If no row is selected, toString on the null tag yields the text "null".
            val categoryId = category_view.getSelectedView()?.tag.toString()
            val message = message_view.text.toString()
            viewModel.sendReport(path, id, categoryId, message)
        }
        // The cancel button gets a listener here only when FlagStore is enabled.
        if (FlagStore.isEnabled()) {
            ClickGuard.setGuardedClickListener(btnCancel) {
                finish()
            }
        }
    }

    /**
     * Clears translucency and lets the window paint the status bar itself, so the alpha_black_15
     * colour set last takes effect.
     */
    private fun setupStatusBar() {
        val decorView: View = window.decorView
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.alpha_black_15)
    }

    private fun observeReportTypes() {
        // Settings are requested only when no report types are held yet; observe then delivers any
        // current list and later updates.
        if (AppState.reportTypes.value == null) {
            categoryViewModel.loadSetting()
        }
        AppState.reportTypes.observe(this, reportTypeObserver)
    }
}

// The views the screen reaches by id (activity_repost_topic and its item_report rows)
private val ReportActivity.category_view get() = findViewById<FilterSingleSelectLinearLayout>(R.id.category_view)
/**
 * Each access runs findViewById again; nothing is cached.
 */
private val ReportActivity.u_mail_view get() = findViewById<EditText>(R.id.u_mail_view)
private val ReportActivity.message_view get() = findViewById<EditText>(R.id.message_view)
private val ReportActivity.btnCloseTopicReport get() = findViewById<View>(R.id.btnCloseTopicReport)
private val ReportActivity.btnResetTopicReport get() = findViewById<View>(R.id.btnResetTopicReport)
private val ReportActivity.btnSendReport get() = findViewById<View>(R.id.btnSendReport)
private val ReportActivity.btnCancel get() = findViewById<View>(R.id.btnCancel)
/**
 * This is looked up on each inflated item_report row rather than on the activity.
 */
private val View.tvReportTypeName get() = findViewById<TextView>(R.id.tvReportTypeName)
