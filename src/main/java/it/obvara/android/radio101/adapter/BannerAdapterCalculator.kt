/*
 * Maps adapter positions to banner and original item indexes when one banner follows the first N
 * items and then every M items, and records per-banner ad load status.
 */
package it.obvara.android.radio101.adapter

class BannerAdapterCalculator(val N: Int = 1, val M: Int = 3, val enable: Boolean = true) {
    enum class RequestStatus { None, Loaded, Loading }
    val bannersMap = HashMap<Int, RequestStatus>()

    ///////////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////////
    fun adFailed(position: Int) = bannersMap.set(position, RequestStatus.None)
    fun adLoading(position: Int) = bannersMap.set(position, RequestStatus.Loading)
    fun adLoaded(position: Int) = bannersMap.set(position, RequestStatus.Loaded)
    /**
     * Loading counts as having an ad, so a pending request is not repeated.
     */
    fun hasAd(position: Int) = bannersMap[position].let { it ?: RequestStatus.None } != RequestStatus.None

    /**
     * With N=1, M=3 the banners sit at positions 1, 5, 9.
     */
    fun isBanner(position: Int) = enable && (position >= N && (position - N) % (M + 1) == 0)

    fun getBannerCountForOriginal(totalCount: Int): Int {
        if (!enable) return 0

        // N=1, M=3: 7 items give range 6, so 2 banners; 8 items give range 7, so 3.
        return if (totalCount <= N) 0 else {
            val range = totalCount - N
            val divResult = range / M
            if (range % M != 0) 1 + divResult else divResult
        }
    }

    fun getBannerCountBefore(position: Int) =
        if (!enable) 0
        else {
            val rangePositions = position - N
            // Counts banners at or before position: position 5 gives 4/4+1 = 2, position 4 gives
            // 1.
            if (position < N) 0 else rangePositions / (M + 1) + 1
        }

    /**
     * Retrieve the index of the banner item among the banners
     * from its position in the adapter.
     */
    fun getBannerItemPosition(position: Int) =
        if (!enable) -1
        else (position - N) / (M + 1)

    /**
     * Position 6 minus 2 banners gives original index 4.
     */
    fun getOriginalItemPosition(position: Int) =
        if (!enable) position
        else position - getBannerCountBefore(position)
}
