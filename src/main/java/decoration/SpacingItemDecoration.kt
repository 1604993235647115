package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melvitix.ccc.utilties.custom.MarginItemDecoration

/**
 * The same offsets around every item, given as left, top, right, bottom (MarginItemDecoration
 * in the order the callers use). spanCount is the list's column count; the offsets do not depend
 * on it.
 */
class SpacingItemDecoration @JvmOverloads constructor(
    left: Int,
    top: Int,
    right: Int = 0,
    bottom: Int = 0,
    spanCount: Int = 1
) : RecyclerView.ItemDecoration() {

    private val margins = MarginItemDecoration(top, bottom, left, right)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        margins.getItemOffsets(outRect, view, parent, state)
    }
}
