/*
 * Tracks runs that are either counted or skipped, keeping total runs, total counted runs and a
 * streak of consecutive counted runs. count updates every field in one call and tells whether a
 * counted run came once the streak had reached the wrap limit; clear resets everything.
 */
package com.dalratix.docv.capturesdk.feature.preview.data

import com.dalratix.docv.capturesdk.common.logger.Logger

class CountRecord(private val wrap: Int) {
    private var consecutiveCount: Int = 0
    private var lastOpSkipped: Boolean = false
    private var totalCount: Int = 0
    private var totalRuns: Int = 0

    fun clear() {
        this.totalRuns = 0
        this.totalCount = 0
        this.consecutiveCount = 0
        this.lastOpSkipped = false
    }

    fun consecutive(): Int {
        return this.consecutiveCount
    }

    /**
     * With wrap 2, four counts return false, false, true, true, and the streak keeps growing past
     * the limit. A skip zeroes the streak, and the next count returns false even when wrap is 0.
     */
    fun count(skip: Boolean): Boolean {
        this.totalRuns++
        val wrapped: Boolean
        if (!skip) {
            this.totalCount++
            // wraps once the streak reaches the limit, unless the previous run was skipped
            wrapped = this.consecutiveCount >= this.wrap && !this.lastOpSkipped
            this.consecutiveCount++
        } else {
            this.consecutiveCount = 0
            wrapped = false
        }
        Logger.log(
            "SDLT_CR",
            "count - marking lastOpSkipped: " + skip + ", returning wrapped: " + wrapped + ", consecutiveCount: " + this.consecutiveCount + ", totalCount: " + this.totalCount + ", totalRuns: " + this.totalRuns
        )
        // This is set after the wrap test, so that test always sees the previous run.
        this.lastOpSkipped = skip
        return wrapped
    }

    fun runs(): Int {
        return this.totalRuns
    }

    fun total(): Int {
        return this.totalCount
    }
}
