package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melvitix.ccc.utilties.custom.MarginItemDecoration

/**
 * A vertical list: [spacing] below every item and [sideSpacing] on its left and right
 * (MarginItemDecoration).
 */
class LinearSpacingDecoration(spacing: Int, sideSpacing: Int) : RecyclerView.ItemDecoration() {

    private val margins = MarginItemDecoration(0, spacing, sideSpacing, sideSpacing)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        margins.getItemOffsets(outRect, view, parent, state)
    }
}
