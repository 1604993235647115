/*
 * A ViewPager2 shows one page per ArticleSection, and TabLayoutMediator keeps the tab strip and
 * the pager in step.
 */
package com.melvitix.ccc.view.article

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseFragment
import article.tabs.ArticleTabsAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.melvitix.ccc.R

/**
 * MainActivity's article tab: one page per ArticleSection, with the section labels as tab titles.
 */
class ArticleTabFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_article_tab, container, false)
        // Declaration order sets the tab order. The same list goes to the adapter and to the title
        // callback, so tab i's title always matches page i.
        val sections = ArticleSection.values().toList()
        val pager = rootView.findViewById<ViewPager2>(R.id.vpArticle)
        pager.adapter = ArticleTabsAdapter(this, sections)
        // attach() creates the tabs and links tab selection with paging in both directions.
        TabLayoutMediator(rootView.findViewById<TabLayout>(R.id.tabLayoutArticle), pager) { tab, position ->
            tab.setText(sections[position].labelRes)
        }.attach()
        return rootView
    }
}
