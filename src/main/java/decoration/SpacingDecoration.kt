package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melvitix.ccc.utilties.custom.MarginItemDecoration

/**
 * Gaps between neighbouring items: each item gets half of [horizontal] on its left and right and
 * half of [vertical] above and below (MarginItemDecoration with the halves), so two neighbours are
 * [horizontal] or [vertical] apart.
 */
class SpacingDecoration(horizontal: Int, vertical: Int) : RecyclerView.ItemDecoration() {

    private val margins = MarginItemDecoration(vertical / 2, vertical / 2, horizontal / 2, horizontal / 2)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        margins.getItemOffsets(outRect, view, parent, state)
    }
}
