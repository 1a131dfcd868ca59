/*
 * Records how an item entered the bin: a raw delete state, the time it was binned in seconds, and
 * an optional group, item count and preview item. The raw Long fields are what gets stored, while
 * the excluded getters turn them into enums and count the days left in a 30-day window from
 * binTimestamp. The empty constructor keeps zero and null defaults for deserialization, and the
 * four-argument one stamps the current time.
 */
package com.norlador.dmyst.model

import com.norlador.dmyst.utils.Utils
import com.google.firebase.firestore.Exclude
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class BinInfo() {
    var deleteState: Long = ItemDeleteState.EMPTY.raw; private set
    var binTimestamp: Long = 0; private set
    var groupId: String? = null; private set
    var itemCount: Int? = null; private set
    var imageItem: Item? = null; private set

    @get:Exclude
    val deleteStateValue: ItemDeleteState? get() = ItemDeleteState.fromRaw(deleteState)

    var commitState: Long? = null

    @get:Exclude
    val commitStateValue: ItemCommitState? get() = ItemCommitState.fromRaw(commitState)

    @get:Exclude
    val daysLeft: Int get() {
        // binTimestamp is in seconds, hence the factor of 1000; a zero timestamp counts from the
        // epoch.
        val deleteDate = Date(binTimestamp * 1000)
        var myCal = Calendar.getInstance()
        myCal.time = deleteDate
        myCal[Calendar.HOUR_OF_DAY] = 0
        myCal[Calendar.MINUTE] = 0
        myCal[Calendar.SECOND] = 0
        // The deadline is 30 calendar days after the binning day; for example, an item binned on
        // the 1st of a 31-day month has its deadline at midnight on the 31st.
        myCal.add(Calendar.DAY_OF_YEAR, 30)

        val finalDate = myCal.time
        // The same Calendar is reused for today's midnight, which is safe only because finalDate
        // has already been read out.
        myCal.time = Date()
        myCal[Calendar.HOUR_OF_DAY] = 0
        myCal[Calendar.MINUTE] = 0
        myCal[Calendar.SECOND] = 0
        myCal[Calendar.MILLISECOND] = 0
        val curDate = myCal.time

        // Both ends sit at midnight, so the difference is whole days give or take a daylight-saving
        // hour, which rounding absorbs; an item deleted today gives 30, and a past deadline gives
        // zero or a negative number.
        val diff: Long = finalDate.time - curDate.time
        val days = Math.round(diff.toDouble() / TimeUnit.DAYS.toMillis(1))

        return days.toInt()
    }

    constructor(deleteState: Long, groupId: String?, itemCount: Int?, imageTile: Item?) : this() {
        this.deleteState = deleteState
        // The timestamp is taken when this object is built, so daysLeft counts from that moment.
        this.binTimestamp = Utils.timestamp()
        this.groupId = groupId
        this.itemCount = itemCount
        this.imageItem = imageTile
    }
}
