package com.melvitix.ccc.utilties.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A row or column of options of which at most one is selected: a tap selects the child, the
 * previous one is deselected and the listener gets the new one. Options are told apart by their
 * tag (the untagged option stands for "all").
 */
class FilterSingleSelectLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    interface OnSelectedListener {
        fun onSelected(view: View)
    }

    private var selectedView: View? = null
    private var selectedListener: OnSelectedListener? = null

    fun getSelectedView(): View? = selectedView

    fun setSelectedListener(listener: OnSelectedListener) {
        selectedListener = listener
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        // A child added already selected becomes the selection.
        if (child.isSelected) {
            selectedView?.isSelected = false
            selectedView = child
        }
        child.setOnClickListener { select(it) }
    }

    private fun select(child: View) {
        if (child == selectedView) return
        selectedView?.isSelected = false
        child.isSelected = true
        selectedView = child
        selectedListener?.onSelected(child)
    }

    /** Selects the first option, telling the listener if the selection changes. */
    fun selectFirst() {
        if (childCount > 0) select(getChildAt(0))
    }

    /** Marks the option whose tag is [tag] as selected, without telling the listener. */
    fun setInitSelect(tag: String?) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.tag?.toString() == tag) {
                selectedView?.isSelected = false
                child.isSelected = true
                selectedView = child
                return
            }
        }
    }
}
