package com.melvitix.ccc.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.melvitix.ccc.R
import com.melvitix.ccc.view.bookshelf.BookshelfFragment

/**
 * The launcher: the bottom tab bar tabLayoutMain over the page container vgMainPage, where each
 * tab's page is added once and then shown or hidden; the collection snackbar the pages call; and
 * the `purpose` extra a push notification sends.
 */
class MainActivity : BaseActivity() {

    private val pageTags = arrayOf("NewHomeFragment", "ArticleTabFragment", "BookshelfFragment", "UserFragment")
    private val tabTitles = intArrayOf(R.string.main_tab_home, R.string.main_tab_article, R.string.main_tab_bookshelf, R.string.main_tab_member)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val tabLayout = findViewById<TabLayout>(R.id.tabLayoutMain)
        tabTitles.forEach { tabLayout.addTab(tabLayout.newTab().setText(it)) }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showPage(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        showPage(0)
        handlePurpose(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handlePurpose(intent)
    }

    private fun showPage(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.filter { it.tag in pageTags }.forEach { transaction.hide(it) }
        val page = supportFragmentManager.findFragmentByTag(pageTags[position])
        if (page != null) {
            transaction.show(page)
        } else {
            createPage(position)?.let { transaction.add(R.id.vgMainPage, it, pageTags[position]) }
        }
        transaction.commit()
    }

    private fun createPage(position: Int): Fragment? = when (position) {
        2 -> BookshelfFragment()
        else -> null
    }

    private fun handlePurpose(intent: Intent?) {
        val purpose = intent?.getStringExtra("purpose")
        if (purpose.isNullOrBlank()) return
    }

    fun showCollectionSnackbar(isCollected: Boolean) {
        val message = findViewById<TextView>(R.id.txtCollectMessage)
        message.setText(if (isCollected) R.string.add_to_collection else R.string.remove_collection)
        val animation = AnimationUtils.loadAnimation(this, R.anim.snackbar_anime)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                message.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                message.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        message.startAnimation(animation)
    }
}
