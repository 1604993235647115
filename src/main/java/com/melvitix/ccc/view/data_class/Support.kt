/*
 * Groups reader counters, donation totals and the list of donation records.
 */
package com.melvitix.ccc.view.data_class

data class Support(
    var readerSupport: ReaderSupport,
    var sponsorDonate: SponsorDonate,
    var donateRecordList: List<DonateRecord>
)
