/*
 * Lays out every item on each layout pass. A table of taken cells grows row by row; each item's
 * SpanSize is placed at the first free block, scanning left to right and then down, and the item
 * is measured and positioned exactly to its cells. onMeasure estimates the height from the total
 * cell count, or uses the row count of the last layout when that is larger.
 */
package com.melvitix.ccc.view.home.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical grid of [spanCount] square-ish columns (cell height = cell width x [heightRatio]) in
 * which an item may cover several columns and rows (its SpanSize). Items are placed in order, each
 * in the first free block that fits, scanning rows from the top. The grid is short, so all items
 * are laid out at once and the list itself does not scroll.
 */
class SpannableGridLayoutManager(
    private val spanSizeLookup: SpanSizeLookup,
    private val spanCount: Int,
    private val heightRatio: Float
) : RecyclerView.LayoutManager() {

    class SpanSize(val width: Int, val height: Int)

    interface SpanSizeLookup {
        fun getSpanSize(position: Int): SpanSize
    }

    /**
     * Rows used by the last layout. onMeasure prefers it when it is larger, since gaps left by
     * spanning items are missed by a plain cell count.
     */
    private var rows = 0

    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.WRAP_CONTENT,
        RecyclerView.LayoutParams.WRAP_CONTENT
    )

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        // Integer division drops the remainder: 1000 px of content across 3 columns gives cells of
        // 333 px and leaves 1 px unused.
        val cellWidth = (width - paddingLeft - paddingRight) / spanCount
        val cellHeight = (cellWidth * heightRatio).toInt()
        val taken = mutableListOf<BooleanArray>()
        // A block fits when it stays within the columns and none of its cells is taken. Rows are
        // appended to the table as the scan reaches them.
        fun free(row: Int, col: Int, size: SpanSize): Boolean {
            if (col + size.width > spanCount) return false
            for (r in row until row + size.height) {
                while (taken.size <= r) taken.add(BooleanArray(spanCount))
                for (c in col until col + size.width) if (taken[r][c]) return false
            }
            return true
        }
        rows = 0
        for (position in 0 until state.itemCount) {
            val size = spanSizeLookup.getSpanSize(position)
            var row = 0
            var col = 0
            // With spanCount 3, a 2x2 item takes columns 0–1 of rows 0–1. A following 2x1 item
            // fails at columns 0 and 1 (taken) and at column 2 (2 + 2 > 3) in both rows, so it
            // lands at row 2, column 0, and column 2 of rows 0–1 stays empty.
            while (!free(row, col, size)) {
                col++
                if (col >= spanCount) {
                    col = 0
                    row++
                }
            }
            for (r in row until row + size.height) for (c in col until col + size.width) taken[r][c] = true
            rows = maxOf(rows, row + size.height)
            val view = recycler.getViewForPosition(position)
            addView(view)
            // Decoration insets are taken out of the block, so the item and its decorations
            // together fill exactly w by h.
            val insets = android.graphics.Rect()
            calculateItemDecorationsForChild(view, insets)
            val w = cellWidth * size.width
            val h = cellHeight * size.height
            view.measure(
                android.view.View.MeasureSpec.makeMeasureSpec(w - insets.left - insets.right, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(h - insets.top - insets.bottom, android.view.View.MeasureSpec.EXACTLY)
            )
            val left = paddingLeft + col * cellWidth
            val top = paddingTop + row * cellHeight
            layoutDecorated(view, left + insets.left, top + insets.top, left + w - insets.right, top + h - insets.bottom)
        }
    }

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        val width = android.view.View.MeasureSpec.getSize(widthSpec)
        val cellHeight = ((width - paddingLeft - paddingRight) / spanCount * heightRatio).toInt()
        var cells = 0
        for (position in 0 until state.itemCount) {
            val size = spanSizeLookup.getSpanSize(position)
            cells += size.width * size.height
        }
        // This is the ceiling of cells / spanCount: 7 cells in 3 columns give 3 rows.
        val estimatedRows = (cells + spanCount - 1) / spanCount
        // An exact height from the parent is kept; otherwise the grid reports its padding plus the
        // larger row count times the cell height.
        val height = if (android.view.View.MeasureSpec.getMode(heightSpec) == android.view.View.MeasureSpec.EXACTLY) {
            android.view.View.MeasureSpec.getSize(heightSpec)
        } else {
            paddingTop + paddingBottom + maxOf(rows, estimatedRows) * cellHeight
        }
        setMeasuredDimension(width, height)
    }
}
