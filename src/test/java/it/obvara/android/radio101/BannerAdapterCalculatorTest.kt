package it.obvara.android.radio101

import it.obvara.android.radio101.adapter.BannerAdapterCalculator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The positions of list banners (every 4th row from row 1) and their load states. */
class BannerAdapterCalculatorTest {

    @Test
    fun bannersSitAt1And5And9AndEveryOtherRowMapsBackToItsItem() {
        val calc = BannerAdapterCalculator()
        // 10 items give 3 banners: 13 rows, the last one an item.
        assertEquals(3, calc.getBannerCountForOriginal(10))
        assertEquals(listOf(1, 5, 9), (0 until 13).filter { calc.isBanner(it) })
        assertEquals((0 until 10).toList(), (0 until 13).filterNot { calc.isBanner(it) }.map { calc.getOriginalItemPosition(it) })
        assertEquals(listOf(0, 1, 2), listOf(1, 5, 9).map { calc.getBannerItemPosition(it) })
        // Short lists: no banner under one item, then one banner after the first item.
        assertEquals(listOf(0, 0, 1, 1, 1, 2), (0..5).map { calc.getBannerCountForOriginal(it) })

        val off = BannerAdapterCalculator(enable = false)
        assertEquals(0, off.getBannerCountForOriginal(10))
        assertFalse((0 until 10).any { off.isBanner(it) })
        assertEquals(5, off.getOriginalItemPosition(5))
    }

    @Test
    fun aBannerIsRequestedAgainOnlyAfterItFailed() {
        val calc = BannerAdapterCalculator()
        assertFalse(calc.hasAd(0))
        calc.adLoading(0)
        assertTrue("a pending banner is not requested twice", calc.hasAd(0))
        calc.adFailed(0)
        assertFalse(calc.hasAd(0))
        calc.adLoading(0)
        calc.adLoaded(0)
        assertTrue(calc.hasAd(0))
        assertFalse("each banner has its own state", calc.hasAd(1))
    }
}
