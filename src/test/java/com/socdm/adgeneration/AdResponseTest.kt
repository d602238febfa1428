/*
 * Robolectric tests of how AdResponse reads server JSON: one full response with ad HTML, trackers,
 * mediation and viewability, and one no-ad response. Both tests also check the refreshInterval
 * expected for their rotation value.
 */
package com.socdm.adgeneration

import android.app.Application
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdResponseTest {

    @Test
    fun readsAdTrackersAndViewability() {
        val response = AdResponse(JSONObject(
            """{"locationId": "1000", "rotation": 3000, "ad": "<div>ad</div>", "beacon": "http://127.0.0.1/b",
                "scheduleid": "77", "mediation": {"type": 1},
                "tracker": {"imp": ["http://127.0.0.1/imp"], "viewable_imp": ["http://127.0.0.1/vimp"]},
                "viewability": {"ratio": 0.3}}"""
        ))

        // A rotation of 3000 is expected to give a refreshInterval of 15000.
        assertEquals(15000, response.refreshInterval)
        assertEquals("<div>ad</div>", response.ad2)
        assertFalse(response.hasNoAd())
        assertFalse(response.isNoAdResponse)
        // A mediation type of 1 is expected to turn the mediation bit on.
        assertTrue(response.isMediationBitOn)
        assertEquals(listOf("http://127.0.0.1/imp"), response.trackerImp2)
        assertEquals(listOf("http://127.0.0.1/vimp"), response.trackerViewableImp2)
        assertEquals(0.3, response.viewabilityRatio2, 0.0)
        // The JSON has no duration, so 1.0 is the expected default.
        assertEquals(1.0, response.viewabilityDuration2, 0.0)
        // The JSON has no native ad object, so nativeAd2 is expected to be empty.
        assertTrue(response.nativeAd2.isEmpty)
    }

    @Test
    fun recognisesNoAdResponse() {
        // An ad string of this form is expected to mark the response as having no ad.
        val response = AdResponse(JSONObject("""{"rotation": 600000, "ad": "st=noad : id=1000"}"""))

        // A rotation of 600000 is expected to give a refreshInterval of 120000.
        assertEquals(120000, response.refreshInterval)
        assertTrue(response.isNoAdResponse)
        assertFalse(response.isMediationBitOn)
    }
}
