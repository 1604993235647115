/*
 * The current filter goes to AnnouncementFilterActivity as the "FilterConfig" extra. It comes back
 * through onActivityResult and is passed to viewModel.setFilter, whose new list reaches the
 * adapter through the announcements observer. The loading indicator shows at start and after each
 * filter change, and the observer dismisses it when the list arrives. The total observer shows the
 * empty message when no announcement matches.
 */
package com.melvitix.ccc.view.announcement

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import announcement.AnnouncementAdapter
import app.announcement.AnnouncementViewModel
import app.announcement.ui.AnnouncementContentFragment
import app.announcement.ui.AnnouncementViewModelHolder
import app.base.BaseActivity
import app.network.callback.CreatorViewModelFactory
import app.settings.setGuardedClickListener
import com.melvitix.ccc.R
import com.melvitix.ccc.view.data_class.AnnouncementFilterConfig

/**
 * All announcements, newest first, narrowed by AnnouncementFilterActivity (type, online period,
 * keyword); a tapped one opens in AnnouncementContentFragment.
 */
class AnnouncementActivity : BaseActivity() {
    /**
     * This starts as the default config and is replaced only by one the filter screen returns; it
     * is sent back to that screen so it opens with the current choices.
     */
    private var filterConfig = AnnouncementFilterConfig()
    private lateinit var announcementAdapter: AnnouncementAdapter
    private val viewModel: AnnouncementViewModel by lazy {
        ViewModelProvider(this, CreatorViewModelFactory(AnnouncementViewModelHolder)).get(AnnouncementViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_announcement)
        announcementAdapter = AnnouncementAdapter(this)
        announcementAdapter.setListener(object : AnnouncementAdapter.OnItemClickListener {
            // The adapter's reported value is passed on as the announcement argument.
            override fun onItemClick(position: Int) = openAnnouncement(position)
        })
        findViewById<RecyclerView>(R.id.rvAnnouncement).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = announcementAdapter
        }
        findViewById<ImageView>(R.id.imgBackAnnouncement).setGuardedClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.imgFilterAnnouncement).setGuardedClickListener {
            startActivityForResult(Intent(this, AnnouncementFilterActivity::class.java).putExtra("FilterConfig", filterConfig), REQUEST_FILTER)
        }
        // The indicator stays up until the first list is delivered.
        showLoading()
        viewModel.announcements.observe(this) {
            announcementAdapter.submitList(it)
            dismissLoading()
        }
        viewModel.total.observe(this) {
            findViewById<TextView>(R.id.tvEmptyAnnouncement).visibility = if (it == 0) View.VISIBLE else View.GONE
        }
    }

    private fun openAnnouncement(id: Int) {
        // The "announcement" key is the same one MainActivity uses when it opens an announcement
        // from a link.
        val fragment = AnnouncementContentFragment().apply { arguments = Bundle().apply { putInt("announcement", id) } }
        // The content is added over the list and put on the back stack, so Back removes it and
        // shows the list again.
        supportFragmentManager.beginTransaction()
            .add(R.id.vgAnnouncement, fragment, "announcement")
            .addToBackStack("announcementFragment")
            .commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The config is applied only for this request code, RESULT_OK and a non-null extra; a
        // cancelled filter keeps the previous one.
        val config = data?.getParcelableExtra<AnnouncementFilterConfig>("FilterConfig")
        if (requestCode == REQUEST_FILTER && resultCode == RESULT_OK && config != null) {
            filterConfig = config
            showLoading()
            // When no type is chosen, null is passed as the type.
            viewModel.setFilter(config.type?.value, config.onlineAt, config.keyword)
        }
    }

    companion object {
        /**
         * This code only tells the filter screen's result apart in onActivityResult.
         */
        private const val REQUEST_FILTER = 1
    }
}
