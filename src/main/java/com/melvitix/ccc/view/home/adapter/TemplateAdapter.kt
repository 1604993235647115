/*
 * Shows a home-screen list where each row is either a title or a nested RecyclerView holding one
 * template's items. updateTemplates stores the templates and turns them into displayInfos, one
 * entry per row, and each entry points back into templates by index. getItemViewType gives each
 * row its ViewType code. onCreateViewHolder then chooses a layout and sets up the inner layout
 * manager and spacing for that code, with the choice also depending on FlagStore.isEnabled().
 * Holders bind by reading templates[templatePosition] and submitting its list to the inner
 * TemplateItemAdapter, so templates and displayInfos must always be replaced together.
 */
package com.melvitix.ccc.view.home.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.Template
import com.melvitix.ccc.network.datamodel.TemplateColor
import com.melvitix.ccc.utilties.custom.GridOffsetItemDecoration
import com.melvitix.ccc.utilties.custom.ListSpacingDecoration
import app.settings.FlagStore
import banner.TemplateListAdapter as TemplateItemAdapter
import decoration.LinearSpacingDecoration
import decoration.SpacingDecoration
import ids.ViewIds

/**
 * 首頁版型清單的 Adapter，依版型類型建立對應的巢狀 RecyclerView
 */

class TemplateAdapter(context: Context) :
    RecyclerView.Adapter<TemplateAdapter.BaseViewHolder>() {
    /**
     * Created once from the constructor context and reused for every row layout this adapter
     * inflates.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Holds every template passed to updateTemplates, including skipped ones, because
     * TemplateDisplayInfo.templatePosition is an index into this list. markCollected changes its
     * items in place.
     */
    val templates: MutableList<Template> = mutableListOf()

    /**
     * Holds one entry per adapter row. getItemCount, getItemViewType and onBindViewHolder all
     * index this list, and TitledViewHolder reads the next entry to decide its bottom spacing.
     */
    val displayInfos: MutableList<TemplateDisplayInfo> = mutableListOf()

    /**
     * This is read only when a holder is created in onCreateViewHolder. A listener set afterwards
     * does not reach inner adapters that already exist.
     */
    var cardClickListener: TemplateItemAdapter.TemplateClickListener? = null
        private set

    fun setOnCardClickListener(listener: TemplateItemAdapter.TemplateClickListener) {
        cardClickListener = listener
    }

    /**
     * Returns the enum's integer code, and onCreateViewHolder matches against these same codes.
     * Every code this adapter produces comes from ViewType.
     */
    override fun getItemViewType(position: Int): Int {
        return displayInfos[position].type.code
    }

    /**
     * Used only by the spannable grid in the ARTICLE branch when the flag is on. Here position is
     * the item's index inside the inner list, not the outer row.
     */
    private fun spanSizeForPosition(position: Int): SpannableGridLayoutManager.SpanSize {
        // 第一則文章佔據 2x2 格子
        return if (position == 0) SpannableGridLayoutManager.SpanSize(2, 2)
        else SpannableGridLayoutManager.SpanSize(1, 1)
    }



    override fun getItemCount(): Int = displayInfos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // getDimension returns pixels as a float, and toInt truncates it, so 12.7 becomes 12.
        val itemSpacing = parent.context.resources.getDimension(R.dimen.booklist_item_spacing).toInt()
        // There are three layouts: a title-only row, a background row using recyclerViewWithBg,
        // and a plain recyclerView row shared by every remaining type.
        return when (viewType) {
            ViewType.TITLE.code -> {
                val itemView = inflater.inflate(R.layout.viewholder_template_title, parent, false)
                TitleViewHolder(itemView)
            }
            // These five types all use the background layout with a horizontal inner list and
            // TitledViewHolder, which shows the template title itself instead of a separate TITLE
            // row.
            ViewType.SMALL.code, ViewType.SIX_WITH_DESCRIPTION.code, ViewType.SEVEN_NO_DESCRIPTION.code,
            ViewType.NINE_UPDATE_RECOMMEND.code, ViewType.TEN_RANDOM_RECOMMEND.code-> {
                val itemView = inflater.inflate(R.layout.viewholder_template_recycleview_with_bg, parent, false).apply {
                    // Each holder gets its own inner adapter, and it takes whatever
                    // cardClickListener is at this moment.
                    val adapter = TemplateItemAdapter(parent.context).apply {
                        setListener(cardClickListener)
                    }
                    // The adapter must be attached before TitledViewHolder is constructed, because
                    // that holder casts recyclerView.adapter to TemplateItemAdapter when it
                    // initializes.
                    findViewById<RecyclerView>(ViewIds.recyclerViewWithBg).adapter = adapter

                    findViewById<RecyclerView>(ViewIds.recyclerViewWithBg).apply {
                        layoutManager = LinearLayoutManager(
                            parent.context,
                            LinearLayoutManager.HORIZONTAL,
                            false
                        )

                        // Only the first SpacingDecoration argument changes: it is doubled when
                        // the flag is on, so a 10px dimension gives 20, and the second argument
                        // stays 0.
                        if (FlagStore.isEnabled()) {
                            addItemDecoration(
                                SpacingDecoration(
                                    parent.context.resources.getDimension(R.dimen.home_recyclerview_with_bg_spacing)
                                        .toInt() * 2, 0
                                )
                            )
                        } else {
                            addItemDecoration(
                                SpacingDecoration(
                                    parent.context.resources.getDimension(R.dimen.home_recyclerview_with_bg_spacing)
                                        .toInt(), 0
                                )
                            )
                        }
                    }

                }
                TitledViewHolder(itemView)
            }
            else -> {
                // The adapter is set here, before any branch returns a holder, because
                // RecyclerViewHolder casts recyclerView.adapter when it is constructed.
                val itemView = inflater.inflate(R.layout.viewholder_template_recycleview, parent, false).apply {
                    findViewById<RecyclerView>(ViewIds.recyclerView).adapter = TemplateItemAdapter(parent.context).apply {
                        setListener(cardClickListener)
                    }
                }
                // Each branch of this inner when returns from onCreateViewHolder directly after
                // finishing its setup.
                when (viewType) {
                    ViewType.LARGE_SLIDER.code, ViewType.EIGHT_YOUTUBE.code -> {
                        itemView.run {
                            findViewById<RecyclerView>(ViewIds.recyclerView).apply {
                                layoutManager = LinearLayoutManager(
                                    parent.context,
                                    LinearLayoutManager.HORIZONTAL,
                                    false
                                )
                                // With the flag off, the first spacing value is halved using
                                // integer division, so an itemSpacing of 13 gives 6. With the flag
                                // on, the full itemSpacing is used for both values.
                                if (!FlagStore.isEnabled()) {
                                    addItemDecoration(
                                        SpacingDecoration(
                                            itemSpacing/2,
                                            itemSpacing
                                        )
                                    )
                                } else {
                                    addItemDecoration(
                                        SpacingDecoration(
                                            itemSpacing,
                                            itemSpacing
                                        )
                                    )
                                }
                            }
                            // YouTube and large-slider rows share the same horizontal setup and
                            // differ only in the holder class. YoutubeViewHolder adds
                            // pauseVisibleVideos.
                            if (viewType == ViewType.EIGHT_YOUTUBE.code) {
                                return YoutubeViewHolder(this)
                            } else {
                                return LargeSliderViewHolder(this)
                            }
                        }
                    }
                    ViewType.BANNER.code -> {
                        itemView.apply {
                            findViewById<RecyclerView>(ViewIds.recyclerView).apply {
                                // Banners stack vertically. The spacing between them doubles when
                                // the flag is on, for example from 8 to 16.
                                layoutManager = LinearLayoutManager(parent.context)
                                addItemDecoration(
                                    LinearSpacingDecoration(
                                    if (!FlagStore.isEnabled()) itemSpacing else itemSpacing*2, 0)
                                )
                            }
                            // Horizontal padding of itemSpacing is applied on both sides, with no
                            // top or bottom padding.
                            findViewById<RecyclerView>(ViewIds.recyclerView)
                                .setPadding(itemSpacing, 0, itemSpacing, 0)
                        }
                        return GenericViewHolder(itemView)
                    }
                    ViewType.ARTICLE.code -> {
                        itemView.apply {
                            // With the flag on, a four-column spannable grid is used in which the
                            // first item spans 2x2. The value 1.26f is passed to the layout
                            // manager unchanged.
                            if (FlagStore.isEnabled()) {
                                val spanSizeLookup = object : SpannableGridLayoutManager.SpanSizeLookup {
                                    override fun getSpanSize(position: Int): SpannableGridLayoutManager.SpanSize =
                                        spanSizeForPosition(position)
                                }

// 使用 4 欄生成首格2X2、其餘1X1的配置
                                val spannableLayoutManager = SpannableGridLayoutManager(spanSizeLookup, 4, 1.26f)


                                findViewById<RecyclerView>(ViewIds.recyclerView).apply {
                                    layoutManager = spannableLayoutManager
                                     addItemDecoration(createItemDecoration(4, parent))
                                }
                                // Unlike the other rows, this one also adds bottom padding.
                                findViewById<RecyclerView>(ViewIds.recyclerView).setPadding(itemSpacing, 0, itemSpacing, itemSpacing)
                            } else {
                                // With the flag off, a two-column grid is used. The first item
                                // spans both columns and the rest take one each, so five items
                                // form rows of 1, 2 and 2.
                                findViewById<RecyclerView>(ViewIds.recyclerView).apply {
                                    layoutManager =
                                        GridLayoutManager(parent.context, 2).apply {
                                            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                                                override fun getSpanSize(position: Int): Int {
                                                    return if (position == 0) 2 else 1
                                                }
                                            }
                                        }
                                    // The value 2 matches the GridLayoutManager span count above,
                                    // so the decoration spaces items per column.
                                    addItemDecoration(createItemDecoration(2, parent))
                                }
                            }


                        }
                        return GenericViewHolder(itemView)
                    }
                    else -> {
                        // Of the ViewType codes, only LARGE reaches this branch.
                        itemView.apply {
                            findViewById<RecyclerView>(ViewIds.recyclerView).apply {
                                // With the flag off, this is a vertical list with spacing between
                                // items. With the flag on, it is a two-column grid whose offsets
                                // come from GridOffsetItemDecoration.
                                if (!FlagStore.isEnabled()) {
                                    layoutManager = LinearLayoutManager(parent.context)
                                        addItemDecoration(
                                            LinearSpacingDecoration(
                                                itemSpacing, 0
                                            )
                                        )
                                } else {
                                    layoutManager = GridLayoutManager(parent.context, 2)
                                        addItemDecoration(
                                            GridOffsetItemDecoration(
                                                0,
                                                0,
                                                0,
                                                0,
                                                itemSpacing,
                                                itemSpacing*2,
                                                2
                                            )
                                        )
                                }
                            }
                            findViewById<RecyclerView>(ViewIds.recyclerView)
                                .setPadding(itemSpacing, 0, itemSpacing, 0)
                        }
                        // Only LARGE comes through here from ViewType codes, so the else branch is
                        // reached only by a code outside the enum.
                        when (viewType) {
                            ViewType.LARGE.code ->
                                return LargeViewHolder(itemView)
                            else ->
                                return GenericViewHolder(itemView)
                        }
                    }
                }
            }
        }
        
    }

    /**
     * Both branches read the same article spacing dimensions but pass them in different argument
     * positions. When the flag is on, the final argument is always 1 and spanCount is not used,
     * even when the ARTICLE branch passes 4.
     */
    private fun createItemDecoration(spanCount: Int, parent: ViewGroup): RecyclerView.ItemDecoration {
        return if (FlagStore.isEnabled()) {
            ListSpacingDecoration(
                parent.context.resources.getDimension(R.dimen.article_home_template_one_vertical_spacing).toInt(), 0,
                (parent.context.resources.getDimension(R.dimen.article_home_template_one_start)).toInt(),
                (parent.context.resources.getDimension(R.dimen.article_home_template_one_end)).toInt(),
                (parent.context.resources.getDimension(R.dimen.article_home_template_one_bottom)).toInt(),
                (parent.context.resources.getDimension(R.dimen.article_home_template_one_bottom)).toInt(), 1
            )
        } else {
            ListSpacingDecoration(
                parent.context.resources.getDimension(R.dimen.article_home_template_one_vertical_spacing).toInt(),
                (parent.context.resources.getDimension(R.dimen.article_home_template_one_bottom)).toInt(),
                (parent.context.resources.getDimension(R.dimen.article_home_template_one_start)).toInt(),
                (parent.context.resources.getDimension(R.dimen.article_home_template_one_end)).toInt(),
                (parent.context.resources.getDimension(R.dimen.article_home_template_one_horizontal_spacing)).toInt(),
                0, spanCount
            )
        }
    }

    /**
     * Delegates to the holder's bind. BaseViewHolder.bind does nothing, so each subclass decides
     * what to read from templates.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(displayInfos[position])
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
    }

    // 更新所有版型中符合類型與 id 的項目收藏狀態
    fun markCollected(type: String, id: Int, isCollected: Int) {
        // Marks an item when its type equals type and its value parses to an Int equal to id.
        // Values that do not parse give null and never match. Every match in every template is
        // updated, so duplicates all change.
        templates.forEach { template ->
            template.list
                .filter { data -> data.type == type && data.value.toIntOrNull() == id }
                .forEach { data -> data.is_collected = isCollected }
        }
        // Rebinds every row so each holder submits its template list again and picks up the
        // changed is_collected values.
        notifyDataSetChanged()
    }

    /**
     * Rebuilds both lists together. templates keeps every input entry, so each templatePosition
     * stays a valid index even when some templates produce no rows.
     */
    fun updateTemplates(newTemplates: List<Template>) {
        templates.clear()
        templates.addAll(newTemplates)
        displayInfos.clear()
        // For example, templates [type 2 titled, type 1 with an empty list, type 6] give rows
        // TITLE(0), LARGE(0), SIX_WITH_DESCRIPTION(2). The empty template adds nothing, and
        // dataPosition is always 0.
        templates.forEachIndexed { index, template ->
            if (template.list.isNullOrEmpty()) {
                // Acts as continue. A template with a null or empty list produces neither a title
                // row nor a content row.
                return@forEachIndexed
            }

            when (template.type) {
                1 -> {
                    displayInfos.add(TemplateDisplayInfo(ViewType.SMALL, index, 0))
                }
                2 -> {
                    // This condition equals !isNullOrBlank(). Types 2, 3, 4, 5 and 8 get a
                    // separate TITLE row only when the title has visible text.
                    if (!template.title.isNullOrBlank() == true)
                        displayInfos.add(TemplateDisplayInfo(ViewType.TITLE, index, 0))
                    displayInfos.add(TemplateDisplayInfo(ViewType.LARGE, index, 0))
                }
                3 -> {
                    if (!template.title.isNullOrBlank() == true)
                        displayInfos.add(TemplateDisplayInfo(ViewType.TITLE, index, 0))
                    displayInfos.add(TemplateDisplayInfo(ViewType.BANNER, index, 0))
                }
                4 -> {
                    if (!template.title.isNullOrBlank() == true)
                        displayInfos.add(TemplateDisplayInfo(ViewType.TITLE, index, 0))
                    displayInfos.add(TemplateDisplayInfo(ViewType.LARGE_SLIDER, index, 0))
                }
                5 -> {
                    if (!template.title.isNullOrBlank() == true)
                        displayInfos.add(TemplateDisplayInfo(ViewType.TITLE, index, 0))
                    displayInfos.add(TemplateDisplayInfo(ViewType.ARTICLE, index, 0))
                }
                6 -> {
                    displayInfos.add(TemplateDisplayInfo(ViewType.SIX_WITH_DESCRIPTION, index, 0))
                }
                7 -> {
                    displayInfos.add(TemplateDisplayInfo(ViewType.SEVEN_NO_DESCRIPTION, index, 0))
                }
                8 -> {
                    if (!template.title.isNullOrBlank() == true)
                        displayInfos.add(TemplateDisplayInfo(ViewType.TITLE, index, 0))
                    displayInfos.add(TemplateDisplayInfo(ViewType.EIGHT_YOUTUBE, index, 0))
                }
                9 -> {
                    displayInfos.add(TemplateDisplayInfo(ViewType.NINE_UPDATE_RECOMMEND, index, 0))
                }
                10 -> {
                    displayInfos.add(TemplateDisplayInfo(ViewType.TEN_RANDOM_RECOMMEND, index, 0))
                }
                else -> { }

            }
        }
        notifyDataSetChanged()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }

    inner class GenericViewHolder(itemView: View) : RecyclerViewHolder(itemView) {
    }

    inner class YoutubeViewHolder(itemView: View) : RecyclerViewHolder(itemView) {
        /**
         * Works only when the inner list uses a LinearLayoutManager. It visits each inner position
         * currently visible and pauses only holders that are YoutubeTemplateHolder.
         */
        fun pauseVisibleVideos() {
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            if (layoutManager == null) return
            layoutManager.let { layoutManager ->
                val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                // When the inner list is empty, both positions are RecyclerView.NO_POSITION (-1).
                // The single iteration then finds no YoutubeTemplateHolder, so nothing is paused.
                for (i in firstVisiblePosition..lastVisiblePosition) {
                    val holder = recyclerView.findViewHolderForAdapterPosition(i)
                    if (holder is TemplateItemAdapter.YoutubeTemplateHolder) {
                        holder.pauseVideo2()
                    }
                }
            }

        }
    }

    inner class LargeViewHolder(itemView: View) : RecyclerViewHolder(itemView) {
    }

    inner class LargeSliderViewHolder(itemView: View): RecyclerViewHolder(itemView) { }

    /**
     * This is the base for rows using the plain layout. That layout must contain recyclerView and
     * the four Space views, and its adapter must already be set, or these initializers fail.
     */
    open inner class RecyclerViewHolder(itemView: View) : BaseViewHolder(itemView) {
        protected val recyclerView: RecyclerView = itemView.findViewById<RecyclerView>(ViewIds.recyclerView)
        private val spaceLeft: Space = itemView.findViewById(ViewIds.spaceLeft)
        private val spaceRight: Space = itemView.findViewById(ViewIds.spaceRight)
        private val spaceTop1: Space = itemView.findViewById(ViewIds.spaceTop1)
        private val spaceTop2: Space = itemView.findViewById(ViewIds.spaceTop2)
        private val adapter: TemplateItemAdapter = recyclerView.adapter as TemplateItemAdapter
        override fun bind(displayInfo: TemplateDisplayInfo) {
            super.bind(displayInfo)
            // Indexes templates directly, so it relies on displayInfos having been built from the
            // current templates. Calling it with a stale templatePosition would throw.
            adapter.submitList(templates[displayInfo.templatePosition].list, displayInfo.type)
            val bindingIndex = bindingAdapterPosition
            // Only the outer list's first row shows the top spacer.
            spaceTop1.visibility = if (bindingIndex == 0) View.VISIBLE else View.GONE

            // With the flag off, there is a left spacer only. With the flag on, there are spacers
            // on both sides, plus a second top spacer on the first row.
            if (!FlagStore.isEnabled()) {
                spaceTop2.visibility = View.GONE
                spaceLeft.visibility = View.VISIBLE
                spaceRight.visibility = View.GONE
            } else {
                spaceTop2.visibility = if (bindingAdapterPosition == 0) View.VISIBLE else View.GONE
                spaceLeft.visibility = View.VISIBLE
                spaceRight.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Used for the types that have a background card. It puts the title inside the tinted
     * container, and updateTemplates never adds a TITLE row before these types.
     */
    inner class TitledViewHolder(itemView: View): BaseViewHolder(itemView) {
        private val recyclerView: RecyclerView = itemView.findViewById<RecyclerView>(ViewIds.recyclerViewWithBg)
        private val tvTitle: MaterialTextView = itemView.findViewById<MaterialTextView>(ViewIds.tvTitle)
        private val spaceTop: Space = itemView.findViewById(ViewIds.spaceTop)
        private val spaceBottom: Space = itemView.findViewById(ViewIds.spaceBottom)
        private val container: LinearLayoutCompat = itemView.findViewById(ViewIds.container)

        private val adapter: TemplateItemAdapter = recyclerView.adapter as TemplateItemAdapter
        override fun bind(displayInfo: TemplateDisplayInfo) {
            super.bind(displayInfo)
            // Uses getOrNull here, unlike RecyclerViewHolder. An out-of-range index leaves the
            // views as they were last bound.
            val template = templates.getOrNull(displayInfo.templatePosition)
            if (template != null) {
                adapter.submitList(template.list, displayInfo.type)
                val bindingIndex = bindingAdapterPosition
                spaceTop.visibility = if (bindingIndex == 0) View.VISIBLE else View.GONE
                // The bottom spacer is hidden when the next row is a TITLE. On the last row,
                // getOrNull returns null, so the spacer shows. For rows [SMALL, TITLE, LARGE], the
                // SMALL row hides its spacer.
                spaceBottom.visibility = if (displayInfos.getOrNull(bindingAdapterPosition + 1)?.type == ViewType.TITLE) 
                    View.GONE else View.VISIBLE
                tvTitle.text = template.title
                // The title is hidden when it is null or blank, so the card shows only its list.
                tvTitle.visibility = if (!template.title.isNullOrBlank() == true) View.VISIBLE else View.GONE
                // A template without a color uses TemplateColor.WHITE. The background and title
                // colors both come from the chosen entry's resource ids.
                val templateColor = template.color ?: TemplateColor.WHITE
                container.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        rootView.context,
                        templateColor.bgColorId
                    )
                )
                tvTitle.setTextColor(ContextCompat.getColor(rootView.context, templateColor.titleColorId))
            }
    

        }
        
    }

    /**
     * Binds the standalone title row that updateTemplates adds before types 2, 3, 4, 5 and 8, and
     * only when the title is not blank.
     */
    inner class TitleViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById<TextView>(ViewIds.templateTitle)
        override fun bind(displayInfo: TemplateDisplayInfo) {
            super.bind(displayInfo)
            titleView.text = templates[displayInfo.templatePosition].title
        } 
    }

    /**
     * rootView is the row's itemView. Subclasses use its context to resolve color resources.
     */
    open inner class BaseViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        val rootView = itemView
        private val _context = rootView.context

        /**
         * This default binds nothing. Every concrete holder overrides it to read from templates.
         */
        open fun bind(displayInfo: TemplateDisplayInfo) { }
    }

    /**
     * Codes 1 to 10 match the template.type values handled in updateTemplates, and TITLE (0) is
     * the extra header row. These codes are the view type integers returned by getItemViewType.
     */
    enum class ViewType(val code: Int) {
        TITLE(0),
        SMALL(1),
        LARGE(2),
        BANNER(3),
        LARGE_SLIDER(4),
        ARTICLE(5),
        SIX_WITH_DESCRIPTION(6),
        SEVEN_NO_DESCRIPTION(7),
        EIGHT_YOUTUBE(8),
        NINE_UPDATE_RECOMMEND(9),
        TEN_RANDOM_RECOMMEND(10)
    }

    @Keep
    data class TemplateDisplayInfo(val type: ViewType, val templatePosition: Int, val dataPosition: Int)
}
