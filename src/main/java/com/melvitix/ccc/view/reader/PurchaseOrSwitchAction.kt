/*
 * Gate for the previous and next buttons on paid chapters, run after login: a bought or rented
 * target loads through refreshAfterLike, otherwise the rent dialog opens.
 */
package com.melvitix.ccc.view.reader

import com.melvitix.ccc.network.datamodel.NextLastChapterData

internal class PurchaseOrSwitchAction(
    private val data:        NextLastChapterData,
    private val activity:    ReaderActivity,
    private val classId:     Int ) : () -> Unit {

    override fun invoke() {
        if ((data.is_buy == 1) || (data.is_rent == 1)) {
            activity.refreshAfterLike(data.id)
        } else {
            activity.openRentDialog(data.id,data.rent_hours,classId)
        }
    }
}
