/*
 * A RecyclerView adapter that shows one of two screens: a pre-search view of history keywords plus
 * a label cloud, or search results made of authors and keyword sections. Each show call stores the
 * source objects in historyList or searchList (authors in authorData) and flattens them into
 * DisplayInfo rows in historyDisplayList or searchDisplayList. Each row holds a view type, a group
 * index into the source list and a child index into that group's content. The count, type and bind
 * overrides read the display list chosen by displayMode, and each view holder maps its row back to
 * the data through those indices. Clicks are forwarded to the listener given to
 * setOptionClickListener.
 */
package com.melvitix.ccc.view.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.melvitix.ccc.R
import com.melvitix.ccc.fake_data.PreSearchData
import com.melvitix.ccc.fake_data.SearchAuthorData
import com.melvitix.ccc.fake_data.SearchData
import com.melvitix.ccc.fake_data.SearchKind
import com.melvitix.ccc.fake_data.SearchNormalData
import ids.ViewIds
import app.settings.ClickGuard
import search2.SearchTagAdapter as SearchLableAdapter

class SearchOptionAdapter(
    val context: Context
) : RecyclerView.Adapter<SearchOptionAdapter.BaseViewHolder>() {

    /**
     * Stays null until setOptionClickListener is called; every click path uses listener?., so
     * clicks before then are ignored.
     */
    private var listener: OnSearchOptionClickListener? = null
    private val inflater = LayoutInflater.from(context)

    // 搜尋前的顯示模式
    val preSearchMode = 0

    // 搜尋結果的顯示模式
    private val searchResultMode = 1

    // 目前顯示模式（預設為搜尋前）
    var displayMode: Int = preSearchMode
        /**
         * Only showPreSearch and showSearchResults change this, and both call
         * notifyDataSetChanged, so the list being displayed never switches without a full rebind.
         */
        private set

    // Section標題ViewType
    val titleViewType = 0

    // 瀏覽紀錄ViewType
    private val historyViewType = 1

    // 標籤ViewType
    val labelViewType = 2

    // 作者ViewType
    val authorViewType = 3

    // 內文ViewType
    private val keywordViewType = 4

    // pre-search data
    val historyList = mutableListOf<SearchNormalData>()
    /**
     * One row per section title, one row per history keyword, and a single row for a whole label
     * section.
     */
    val historyDisplayList = mutableListOf<DisplayInfo>()

    /**
     * Author data is not put here, so in search mode groupPosition indexes this list for every row
     * except those flagged isAuthor.
     */
    val searchList = mutableListOf<SearchNormalData>()
    val searchDisplayList = mutableListOf<DisplayInfo>()

    // Author list for search results
    var authorData: SearchAuthorData? = null
        /**
         * Overwritten on every showSearchResults call, including with null.
         */
        private set

    override fun getItemCount(): Int {
        return if (displayMode == preSearchMode) {
            historyDisplayList.size
        } else {
            searchDisplayList.size
        }
    }

    /**
     * The view type comes from the stored row, so the holder created for a position always matches
     * what addPreSearchSection, addAuthorDisplayItems or addSearchSection recorded.
     */
    override fun getItemViewType(position: Int): Int {
        return if (displayMode == preSearchMode) {
            historyDisplayList[position].viewType
        } else {
            searchDisplayList[position].viewType
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (displayMode == preSearchMode) {
            holder.bind(historyDisplayList[position])
        } else {
            holder.bind(searchDisplayList[position])
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        // Matches title, history, label and author types explicitly; every other value, including
        // keywordViewType, falls through to the keyword holder.
        return when (viewType) {
            titleViewType -> {
                val itemView = inflater.inflate(R.layout.item_search_title, parent, false)
                TitleViewHolder(itemView)
            }

            historyViewType -> {
                val itemView = inflater.inflate(
                    R.layout.viewholder_search_history_recycleview_item,
                    parent,
                    false
                )
                HistoryViewHolder(itemView)
            }

            // The label row is itself a nested RecyclerView; its layout manager, divider and inner
            // adapter are set up once here, and LabelViewHolder later casts back to them.
            labelViewType -> {
                val itemView = inflater.inflate(R.layout.item_search_lable, parent, false)
                    .apply {
                        (this as RecyclerView).also { recyclerView ->
                            recyclerView.layoutManager = FlexboxLayoutManager(this@SearchOptionAdapter.context).apply {
                                // Row direction with wrapping lets labels flow left to right and
                                // break onto new lines instead of scrolling sideways.
                                this.flexDirection = FlexDirection.ROW
                                this.flexWrap = FlexWrap.WRAP
                                this.justifyContent = JustifyContent.FLEX_START
                            }

                            val decoration = DividerItemDecoration(this@SearchOptionAdapter.context, DividerItemDecoration.VERTICAL)
                            val drawable = ContextCompat.getDrawable(this@SearchOptionAdapter.context, R.drawable.item_decoration_divider_8dp)
                            // Throws if the divider drawable cannot be resolved.
                            decoration.setDrawable(drawable!!)
                            recyclerView.addItemDecoration(decoration)

                            val searchLabelAdapter = SearchLableAdapter()
                            searchLabelAdapter.setLabelClickListener(object : SearchLableAdapter.OnLabelClickListener {
                                override fun onLabelClick(type: SearchKind, index: Int, content: String) {
                                    // The listener field is read when the click happens, so a
                                    // listener set after this holder was created still receives
                                    // label clicks.
                                    listener?.onKeywordClick(type, index, content)
                                }
                            })
                            recyclerView.adapter = searchLabelAdapter
                        }
                    }
                LabelViewHolder(itemView)
            }

            authorViewType -> {
                val itemView = inflater.inflate(
                    R.layout.viewholder_search_author_recycleview_item,
                    parent,
                    false
                )
                AuthorViewHolder(itemView)
            }

            else -> {
                val itemView = inflater.inflate(
                    R.layout.viewholder_search_keyword_recycleview_item,
                    parent,
                    false
                )
                KeywordViewHolder(itemView)
            }
        }
    }

    fun setOptionClickListener(searchOptionClickListener: OnSearchOptionClickListener) {
        listener = searchOptionClickListener
    }

    /**
     * Both lists are cleared first so group indices start at 0 again; history is added before
     * labels, so labels get group 1, or group 0 when history is null.
     */
    fun showPreSearch(preSearchData: PreSearchData) {
        historyDisplayList.clear()
        historyList.clear()
        addPreSearchSection(preSearchData.history, historyViewType)
        addPreSearchSection(preSearchData.tagLable, labelViewType)

        displayMode = preSearchMode
        notifyDataSetChanged()
    }

    /**
     * Sections are added in the order authors, tags, works, topics, announcements; only non-null
     * ones enter searchList, so if tagLable is null, works becomes group 0.
     */
    fun showSearchResults(searchData: SearchData) {
        searchDisplayList.clear()
        searchList.clear()
        addAuthorDisplayItems(searchData.author)
        addSearchSection(searchData.tagLable, keywordViewType)
        addSearchSection(searchData.works, keywordViewType)
        addSearchSection(searchData.topic, keywordViewType)
        addSearchSection(searchData.announcement, keywordViewType)

        displayMode = searchResultMode
        notifyDataSetChanged()
    }

    /**
     * Example: history with 3 keywords, then labels, gives title(0), history(0,0), (0,1), (0,2),
     * title(1), label(1,0), six rows. A null section adds nothing, while a section with empty
     * content still adds its title.
     */
    fun addPreSearchSection(data: SearchNormalData?, viewType: Int) {
        data?.also {
            historyList.add(it)
            val groupIndex = historyList.size - 1
            // 顯示Title
            historyDisplayList.add(DisplayInfo(titleViewType, groupIndex, 0))
            // The nested label list shows every label itself, so the section needs only one row,
            // with child 0.
            if (viewType == labelViewType) {
                historyDisplayList.add(DisplayInfo(viewType, groupIndex, 0))
            } else {
                // 顯示該Section中的Keyword實際內容
                it.content.indices.forEach { childIndex ->
                    historyDisplayList.add(DisplayInfo(viewType, groupIndex, childIndex))
                }
            }
        }
    }

    /**
     * Author rows use group 0 with isAuthor set, so TitleViewHolder takes the title from
     * authorData instead of searchList[0]. A null author list adds no rows.
     */
    fun addAuthorDisplayItems(data: SearchAuthorData?) {
        authorData = data
        if (data == null) return
        // Section title
        searchDisplayList.add(DisplayInfo(titleViewType, 0, 0, isAuthor = true))
        // Each author item
        data.content.indices.forEach { childIndex ->
            searchDisplayList.add(DisplayInfo(authorViewType, 0, childIndex, isAuthor = true))
        }
    }

    /**
     * Unlike addPreSearchSection, this has no label case; every content item becomes its own row
     * of the given type.
     */
    fun addSearchSection(data: SearchNormalData?, viewType: Int) {
        data?.also {
            searchList.add(it)
            val groupIndex = searchList.size - 1
            // 顯示Title
            searchDisplayList.add(DisplayInfo(titleViewType, groupIndex, 0))
            // 顯示該Section中的Keyword實際內容
            it.content.indices.forEach { childIndex ->
                searchDisplayList.add(DisplayInfo(viewType, groupIndex, childIndex))
            }
        }
    }

    /**
     * Keyword clicks pass the section's kind together with the item's id and text, and author
     * clicks pass the author id. History removal passes only the keyword text.
     */
    interface OnSearchOptionClickListener {
        fun onKeywordClick(groupType: SearchKind, keywordId: Int, keywordText: String)
        fun onAuthorClick(groupType: SearchKind, authorId: Long)
        fun onHistoryRemove(keyword: String)
    }

    @Keep
    data class DisplayInfo(
        val viewType: Int,
        val groupPosition: Int,
        val childPosition: Int = 0,
        val isAuthor: Boolean = false
    )

    /**
     * The base bind does nothing; subclasses call super and then fill their own views.
     */
    open inner class BaseViewHolder(
        val view: View
    ) : RecyclerView.ViewHolder(view) {

        open fun bind(displayInfo: DisplayInfo) {}
    }

    inner class TitleViewHolder(itemView: View) : BaseViewHolder(itemView) {

        private val titleView: TextView = itemView.findViewById(ViewIds.searchTitle)

        override fun bind(displayInfo: DisplayInfo) {
            super.bind(displayInfo)

            // In pre-search mode the title comes from historyList. In search mode author rows read
            // authorData, and all other rows read searchList.
            val title = if (displayMode == preSearchMode) {
                context.getString(historyList[displayInfo.groupPosition].kind.titleId)
            } else {
                if (displayInfo.isAuthor) {
                    // Falls back to an empty title if authorData is null.
                    authorData?.kind?.titleId?.let { context.getString(it) } ?: ""
                } else {
                    context.getString(searchList[displayInfo.groupPosition].kind.titleId)
                }
            }

            titleView.text = title
        }
    }

    inner class HistoryViewHolder(itemView: View) : BaseViewHolder(itemView) {

        private val historyTextView: TextView = itemView.findViewById(ViewIds.searchHistory)
        private val clearButton: ImageView = itemView.findViewById(ViewIds.clearHistory)

        override fun bind(displayInfo: DisplayInfo) {
            super.bind(displayInfo)

            // History rows exist only in historyDisplayList, so reading historyList here matches
            // the pre-search mode.
            val searchNormalData = historyList[displayInfo.groupPosition]
            val searchKeywordData = searchNormalData.content[displayInfo.childPosition]
            val keywordText = searchKeywordData.content

            historyTextView.text = keywordText

            // Listeners are reset on every bind, so a recycled view always reports the item it
            // currently shows.
            ClickGuard.setGuardedClickListener(historyTextView) {
                listener?.onKeywordClick(
                    searchNormalData.kind,
                    searchKeywordData.id,
                    searchKeywordData.content
                )
            }

            ClickGuard.setGuardedClickListener(clearButton) {
                // Only reports the text; the adapter's lists stay unchanged until showPreSearch
                // rebuilds them.
                listener?.onHistoryRemove(keywordText)
            }
        }
    }

    inner class LabelViewHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * Both casts depend on the label branch of onCreateViewHolder having built this view as a
         * RecyclerView with a SearchLableAdapter.
         */
        private val labelRecyclerView = itemView as RecyclerView
        private val labelAdapter = labelRecyclerView.adapter as SearchLableAdapter

        override fun bind(displayInfo: DisplayInfo) {
            super.bind(displayInfo)

            val labelData = historyList[displayInfo.groupPosition]
            val labelList = labelData.content

            // The inner adapter gets the section's kind so that its clicks can report it.
            labelAdapter.updateData(labelList, labelData.kind)
        }
    }

    inner class AuthorViewHolder(itemView: View) : BaseViewHolder(itemView) {

        private val avatarView: ImageView = itemView.findViewById(ViewIds.authorAvatar)
        private val nameView: TextView = itemView.findViewById(ViewIds.authorName)
        private val resources = itemView.context.resources

        override fun bind(displayInfo: DisplayInfo) {
            super.bind(displayInfo)

            // Author rows are added only when authorData is non-null, and in the same call that
            // sets it, so this assertion holds for rows built by showSearchResults.
            val authorData = authorData!!
            val authorItem = authorData.content[displayInfo.childPosition]

            if (authorItem.avatar == null) {
                // Clearing cancels any pending load for this recycled view, so an earlier avatar
                // cannot arrive over the default image.
                Glide.with(context).clear(avatarView)
                avatarView.setImageResource(R.drawable.default_avatar)
            } else {
                // RoundedCorners takes its radius in pixels, here 50.
                Glide.with(context)
                    .load(authorItem.avatar)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(50)))
                    .into(avatarView)
            }

            nameView.text = authorItem.name

            // last item does not need bottom spacing
            if (displayInfo.childPosition == (authorData.content.size - 1)) {
                view.setPadding(0, 0, 0, 0)
            } else {
                view.setPadding(
                    0, 0, 0,
                    resources.getDimension(R.dimen.search_author_item_spacing).toInt()
                )
            }

            ClickGuard.setGuardedClickListener(view) {
                // Reads the adapter's authorData when clicked rather than the local copy captured
                // at bind.
                listener?.onAuthorClick(this@SearchOptionAdapter.authorData!!.kind, authorItem.id)
            }
        }
    }

    inner class KeywordViewHolder(itemView: View) : BaseViewHolder(itemView) {

        private val keywordView: TextView = itemView.findViewById(ViewIds.searchKeyword)

        override fun bind(displayInfo: DisplayInfo) {
            super.bind(displayInfo)

            val searchNormalData = searchList[displayInfo.groupPosition]
            val searchKeywordData = searchNormalData.content[displayInfo.childPosition]

            keywordView.text = searchKeywordData.content

            // The whole row is clickable, not only the text view.
            ClickGuard.setGuardedClickListener(view) {
                listener?.onKeywordClick(
                    searchNormalData.kind,
                    searchKeywordData.id,
                    searchKeywordData.content
                )
            }
        }
    }
}
