/*
 * Shows a book ranking screen with a row of category pickers, a tab row that chooses the ranking
 * kind, and a list of ranked books. Categories arrive from rankingViewModel.bookTypeList with an
 * "All" entry (null value) put first. The first delivery picks the starting category and triggers
 * the first fetch. Every later change of tab or category, and every resume, goes through
 * fetchRanking, which shows loading and asks rankingViewModel for rankings. The rankings observer
 * then fills the adapter, toggles the empty view and dismisses loading, while collect toggles on a
 * row go to statsViewModel.
 */
package com.melvitix.ccc.view.ranking

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.PickerAdapter
import app.base.BaseActivity
import app.bookrepo.BookRepositoryImpl
import app.bookrepo.BookViewModel
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.melvitix.ccc.R
import com.melvitix.ccc.utilties.custom.GridOffsetItemDecoration
import com.melvitix.ccc.utilties.custom.HeaderFooterItemDecoration
import com.melvitix.ccc.view.book.BookActivity
import com.melvitix.ccc.view.data_class.PickerData
import ids.ViewIds
import ranking.adapter.RankingAdapter
import app.reader.repository.ReaderRepositoryImpl
import app.settings.DialogHelper
import app.settings.FlagStore
import app.settings.checkLoginAndRun
import app.settings.addToCollection
import app.settings.removeFromCollection
import app.settings.setGuardedClickListener
import app.network.callback.CreatorViewModelFactory

class RankingActivity : BaseActivity() {
    /**
     * Ranking kinds in tab order: a tab's position is used as the index into values(), so
     * reordering the constants changes which tab maps to which kind. The SerializedName values let
     * Gson read the "rankType" extra, so the JSON string "donate" becomes DONATE.
     */
    enum class RankType(val labelRes: Int) {
        @SerializedName("read")
        READ(R.string.rank_read_ranking),

        @SerializedName("collect")
        COLLECT(R.string.rank_collect_ranking),

        @SerializedName("donate")
        DONATE(R.string.rank_donate_ranking),

        @SerializedName("buy")
        BUY(R.string.rank_buy_ranking);

        /**
         * Returns the same lowercase strings as the SerializedName values, and fetchRanking sends
         * this string to the view model, so COLLECT is requested as "collect".
         */
        override fun toString(): String {
            return when (this) {
                READ -> "read"
                COLLECT -> "collect"
                DONATE -> "donate"
                BUY -> "buy"
            }
        }
    }

    /**
     * Subclassed only to capture the RankType Type that Gson.fromJson needs in onCreate.
     */
    private class RankTypeToken : TypeToken<RankType>()

    /**
     * Shared "All" entry with a null value; initViews adds a copy of it to each new list, so
     * setting isSelected on a list entry does not change this instance.
     */
    val allPicker by lazy {
        PickerData(getString(R.string.common_all), null)
    }
    /**
     * The current category; it is null until the first bookTypeList delivery, and fetchRanking
     * does nothing while it is null.
     */
    var selectedPicker: PickerData? = null
    private val pickers = mutableListOf<PickerData>()
    val pickerAdapter = PickerAdapter()

    lateinit var mRankingAdapter: RankingAdapter
    var rankType: RankType = RankType.READ
    /**
     * Sent as the first argument of loadRankings; the same "2" is passed to loadBookTypes in
     * initData.
     */
    private var rankTypeId: String = "2"

    /**
     * Built through CreatorViewModelFactory with RankingViewModelInitializer, so ViewModelProvider
     * keeps one instance for this activity; it supplies both the categories and the rankings.
     */
    val rankingViewModel: BookViewModel by lazy {
        ViewModelProvider(this, CreatorViewModelFactory(RankingViewModelInitializer))
            .get(BookViewModel::class.java)
    }

    /**
     * A different BookViewModel class from the one above, used here only for the add and remove
     * collection calls.
     */
    val statsViewModel: app.reader.repository.BookViewModel by lazy {
        ViewModelProvider(this, CreatorViewModelFactory(StatsViewModelInitializer))
            .get(app.reader.repository.BookViewModel::class.java)
    }

    override fun initViews() {
        super.initViews()
        rankingViewModel.bookTypeList.observe(this) { types ->
            val updatedList = mutableListOf<PickerData>()
            updatedList.add(allPicker.copy())
            updatedList.addAll(types)

            // Ends up holding the entry to scroll to; it stays null when a previous selection
            // finds no match, so no scroll happens.
            var saveSelected: PickerData? = null
            // On later deliveries the old selection is matched by value against the new list, so a
            // selected value of 3 is re-marked on the new entry with value 3, and no fetch is
            // made. If nothing matches, selectedPicker keeps the old object and no entry is
            // marked.
            if (selectedPicker != null) {
                saveSelected = updatedList.firstOrNull { it.value == selectedPicker?.value }
                saveSelected?.let {
                    selectedPicker = it
                    it.isSelected = true
                }
            } else {
                // First delivery: an int in the "type" extra picks the entry with that value and
                // falls back to the first entry ("All") when none matches. A missing or
                // non-numeric extra selects "All" without scrolling.
                val typeParam = intent.getStringExtra("type")?.toIntOrNull()
                if (typeParam != null) {
                    val selectedPos =
                        updatedList.firstOrNull() { it.value == typeParam } ?: updatedList.first()
                    selectedPicker = selectedPos
                    selectedPos.isSelected = true
                    saveSelected = selectedPos
                } else {
                    updatedList[0].isSelected = true
                    selectedPicker = updatedList[0]
                }
                // Only the first delivery fetches here, since earlier fetchRanking calls returned
                // early with no picker set.
                fetchRanking()
            }

            pickers.clear()
            pickers.addAll(updatedList)
            pickerAdapter.setItems(updatedList)
            // Posted so the scroll runs after the RecyclerView has taken the new items.
            this@RankingActivity.findViewById<RecyclerView>(ViewIds.rvRankingType).post {
                // Only scroll when a picker was matched
                saveSelected?.let {
                    this@RankingActivity.findViewById<RecyclerView>(ViewIds.rvRankingType)
                        .scrollToPosition(updatedList.indexOf(it))
                }
            }
        }
        // Each result replaces the list and ends the loading shown by fetchRanking; an empty
        // result shows clRankingEmpty instead.
        rankingViewModel.rankings.observe(this) { ranks ->
            mRankingAdapter.updateItems(ranks)
            if (ranks.isEmpty()) {
                this@RankingActivity.findViewById<ConstraintLayout>(ViewIds.clRankingEmpty).visibility =
                    View.VISIBLE
            } else {
                this@RankingActivity.findViewById<ConstraintLayout>(ViewIds.clRankingEmpty).visibility =
                    View.GONE
            }
            dismissLoading()
        }
    }

    /**
     * Factory objects passed to CreatorViewModelFactory; each invoke builds its view model on a
     * new repository.
     */
    private object RankingViewModelInitializer : () -> BookViewModel {
        override fun invoke(): BookViewModel = BookViewModel(BookRepositoryImpl())
    }

    private object StatsViewModelInitializer : () -> app.reader.repository.BookViewModel {
        override fun invoke(): app.reader.repository.BookViewModel {
            return app.reader.repository.BookViewModel(ReaderRepositoryImpl())
        }
    }

    override fun initData() {
        super.initData()
        // Requests the category list that the bookTypeList observer in initViews turns into
        // pickers.
        rankingViewModel.loadBookTypes("2")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ranking)

        // The extra is parsed as JSON by Gson, so a quoted "buy" gives BUY; null or blank falls
        // back to READ.
        val rankTypeJson = intent.getStringExtra("rankType")
        rankType = if (rankTypeJson.isNullOrBlank()) {
            RankType.READ
        } else {
            Gson().fromJson(rankTypeJson, RankTypeToken().type)
        }
        showRankingTitle()

        // setupTabs must run before setupClickListeners, because it creates mRankingAdapter and
        // setupClickListeners attaches a listener to that adapter.
        setupTabs()
        setupClickListeners()
    }

    private fun setupTabs() {

        findViewById<TabLayout>(ViewIds.tabRankType).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab position maps to RankType by index (0 READ, 1 COLLECT, 2 DONATE, 3 BUY),
                // with READ for a null tab or an out-of-range position. The sort icon is activated
                // on every tab except the first.
                val index = tab?.position ?: 0
                findViewById<ImageView>(ViewIds.imgSortRanking).isActivated = index != 0
                rankType = RankType.values().getOrNull(tab?.position ?: 0) ?: RankType.READ
                showRankingTitle()
                fetchRanking()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // Selects the tab that matches the rankType read in onCreate; any fetchRanking call this
        // causes returns early, because no picker is chosen yet.
        findViewById<TabLayout>(ViewIds.tabRankType).selectTab(
            findViewById<TabLayout>(ViewIds.tabRankType).getTabAt(
                RankType.values().indexOf(rankType)
            )
        )


        // 分類列表 Adapter
        val pickerRecyclerView = findViewById<RecyclerView>(ViewIds.rvRankingType)
        pickerAdapter.setListener(object : PickerAdapter.PickerListener {
            // Clears the old entry's selection in the adapter before switching, then reloads
            // rankings for the new category.
            override fun onPickerSelected(data: PickerData) {

                selectedPicker?.let {
                    pickerAdapter.deselectItem(it)
                }
                selectedPicker = data
                fetchRanking()
            }
        })
        pickerRecyclerView.adapter = pickerAdapter
        pickerRecyclerView.layoutManager =
            LinearLayoutManager(pickerRecyclerView.context, RecyclerView.HORIZONTAL, false)
        pickerRecyclerView.visibility = View.VISIBLE

        // 排名列表 Adapter
        mRankingAdapter = RankingAdapter(this)
        findViewById<RecyclerView>(ViewIds.rvRanking).adapter = mRankingAdapter

        // The flag chooses between a two-column grid spaced by GridOffsetItemDecoration and a
        // single column spaced by HeaderFooterItemDecoration, each reading its own dimension
        // resources.
        val isTablet = FlagStore.isEnabled()
        if (isTablet) {
            findViewById<RecyclerView>(ViewIds.rvRanking).layoutManager =
                GridLayoutManager(this, 2)
        } else if (!isTablet) {
            findViewById<RecyclerView>(ViewIds.rvRanking).layoutManager =
                LinearLayoutManager(this)
        }

        if (isTablet) {
            val tablet_vertical_spacing =
                resources.getDimension(R.dimen.bookshelf_tablet_verti_spacing).toInt()
            val tablet_horizon_spacing =
                resources.getDimension(R.dimen.bookshelf_tablet_horiz_spacing).toInt()
            findViewById<RecyclerView>(ViewIds.rvRanking).addItemDecoration(
                GridOffsetItemDecoration(
                    tablet_horizon_spacing,
                    tablet_horizon_spacing,
                    0,
                    0,
                    tablet_vertical_spacing,
                    tablet_horizon_spacing,
                    2
                )
            )
        } else if (!isTablet) {
            val mobile_horizon_spacing =
                resources.getDimension(R.dimen.bookshelf_mobile_horiz_spacing).toInt()
            findViewById<RecyclerView>(ViewIds.rvRanking).addItemDecoration(
                HeaderFooterItemDecoration(
                    mobile_horizon_spacing, mobile_horizon_spacing
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads whenever the screen comes back to the foreground; before the first category list
        // arrives this call does nothing.
        fetchRanking()
    }

    private fun setupClickListeners() {
        findViewById<ImageView>(ViewIds.imgBackRanking).setGuardedClickListener {
            finish()
        }
        // Shows or hides the tab row and its arrow together, based on the tab row's current
        // visibility.
        findViewById<ImageView>(ViewIds.imgSortRanking).setGuardedClickListener {
            if (findViewById<TabLayout>(ViewIds.tabRankType).visibility == View.GONE) {
                findViewById<TabLayout>(ViewIds.tabRankType).visibility = View.VISIBLE
                findViewById<ImageView>(ViewIds.imgSortArrow).visibility = View.VISIBLE
            } else {
                findViewById<TabLayout>(ViewIds.tabRankType).visibility = View.GONE
                findViewById<ImageView>(ViewIds.imgSortArrow).visibility = View.GONE
            }
        }
        mRankingAdapter.setListener(object :
            RankingAdapter.OnRankingItemListener {
            override fun onItemClick(bookId: Int) {
                openBookDetail(bookId)
            }

            // A flag of 0 adds the book, shows the collect dialog and calls addToCollection; any
            // other flag removes the book and calls removeFromCollection. Both branches run inside
            // checkLoginAndRun.
            override fun onCollectChanged(bookId: Int, flag: Int) {
                checkLoginAndRun {
                    if (flag == 0) {
                        loadStatsWithFlagZero(bookId)
                        DialogHelper.createCollectDialog(this@RankingActivity).show()
                        this@RankingActivity.addToCollection()
                    } else {
                        loadStatsWithFlagOne(bookId)
                        this@RankingActivity.removeFromCollection()
                    }
                }
            }
        })
    }

    private fun loadStatsWithFlagZero(bookId: Int) {
        // Flag 0 sends 1 to addCollection.
        statsViewModel.addCollection(bookId, 1)
    }

    private fun loadStatsWithFlagOne(bookId: Int) {
        // Flag 1 sends 0 to addCollection.
        statsViewModel.addCollection(bookId, 0)
    }

    private fun showRankingTitle() {
        // The title is the book string followed by the kind's label, so COLLECT shows
        // R.string.book followed by R.string.rank_collect_ranking.
        this@RankingActivity.findViewById<TextView>(ViewIds.tvRankingTitle).setText(
            this@RankingActivity.getString(R.string.book) + this@RankingActivity.getString(rankType.labelRes)
        )
    }

    private fun openBookDetail(bookId: Int) {
        // BookActivity receives the id under the "book_id" extra key.
        val intent = Intent(this, BookActivity::class.java).apply {
            putExtra("book_id", bookId)
        }
        startActivity(intent)
    }

    /**
     * Every reload goes through here. It shows loading, which the rankings observer dismisses, and
     * passes the picker value (null for "All") and a kind string such as "read".
     */
    private fun fetchRanking() {
        if (selectedPicker == null) return
        showLoading()
        rankingViewModel.loadRankings(
            rankTypeId,
            selectedPicker?.value,
            rankType.toString(), null
        )
    }
}
