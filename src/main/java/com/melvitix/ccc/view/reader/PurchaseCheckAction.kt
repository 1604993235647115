/*
 * Gate for a paid chapter, run through checkLoginAndRun: a bought or rented chapter starts
 * reading, otherwise the rent dialog opens with its rent hours.
 */
package com.melvitix.ccc.view.reader

import com.melvitix.ccc.network.datamodel.ChapterDataSet

internal class PurchaseCheckAction(
    private val set:        ChapterDataSet,
    private val startReadChapter:        () -> Unit,
    private val activity:   ReaderActivity,
    private val classId:    Int ) : () -> Unit {

    override fun invoke() {
        if ((set.is_buy == 1) || (set.is_rent == 1)) {
            startReadChapter()
        } else {
            activity.openRentDialog(set.id, set.rent_hours, classId)
        }

    }
}
