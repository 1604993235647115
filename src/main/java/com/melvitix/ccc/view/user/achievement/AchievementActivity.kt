/*
 * The activity owns a MainViewModel and builds a ViewPager2 whose adapter receives the list of
 * AchievementPage values. TabLayoutMediator labels each tab from that same list by position, so
 * tab order always matches the enum's declaration order. initData starts three loads into the
 * shared view model: user info, achievements and statistics.
 */
package com.melvitix.ccc.view.user.achievement

import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import achievement.ui.AchievementPagerAdapter
import app.base.BaseActivity
import app.melvitix.viewmodel.MainViewModel
import app.network.callback.CreatorViewModelFactory
import app.settings.setGuardedClickListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.melvitix.ccc.R
import app.network.callback.AppProviders.INSTANCE as AppProviders

/**
 * Achievements: the titles to wear (TitleManageFragment) and the reading statistics
 * (ReadRecordFragment), one tab each. Both pages read the MainViewModel this screen keeps.
 */
class AchievementActivity : BaseActivity() {
    private val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(this, CreatorViewModelFactory { MainViewModel(AppProviders.primaryProvider) }).get(MainViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made here, before the pages ask this screen's store for it.
        mainViewModel
        setContentView(R.layout.activity_achievement)
        findViewById<ImageView>(R.id.imgBackAchievement).setGuardedClickListener { finish() }
        // values() returns the constants in declaration order. The one list feeds both the adapter
        // and the mediator, so position i has the same page and the same title.
        val pages = AchievementPage.values().toList()
        val pager = findViewById<ViewPager2>(R.id.vpAchievement)
        pager.adapter = AchievementPagerAdapter(this, pages)
        TabLayoutMediator(findViewById<TabLayout>(R.id.tabAchievement), pager) { tab, position ->
            tab.setText(pages[position].titleRes)
        }.attach()
    }

    override fun initData() {
        super.initData()
        // The three requests are independent and the pages observe whichever results arrive.
        mainViewModel.fetchUserInfo()
        mainViewModel.reloadAchievements()
        mainViewModel.fetchUserStatistic()
    }
}
