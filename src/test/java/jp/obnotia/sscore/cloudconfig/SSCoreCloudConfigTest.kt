/*
 * Robolectric tests for SSCoreCloudConfig. It reads one version's array of entries from a JSON
 * object, where some values are Base64-encoded JSON, and also reads the top-level EU country
 * codes.
 */
package jp.obnotia.sscore.cloudconfig

import android.app.Application
import android.util.Base64
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SSCoreCloudConfigTest {

    /**
     * NO_WRAP keeps the encoding on one line, so it can sit inside a JSON string literal.
     */
    private fun base64(json: String) = Base64.encodeToString(json.toByteArray(), Base64.NO_WRAP)

    /**
     * The log value goes in as given, so a test can pass text that is not Base64. The omsdk value
     * is always valid, and ad_report is plain JSON.
     */
    private fun json(log: String) = JSONObject(
        """{"v13": [{"log": "$log"}, {"omsdk": "${base64("""{"url": "http://127.0.0.1/omsdk.js"}""")}"},
            {"ad_report": {"api": "http://127.0.0.1/report", "items": [
                {"code": 1, "title": {"ja": "不適切", "en": "Inappropriate"},
                 "contents": [{"code": 11, "title": {"ja": "暴力", "en": "Violence"}}]},
                {"code": 2}]}}],
            "EU_COUNTRY_CODES": ["DE", "FR"]}"""
    )

    @Test
    fun parsesEntriesOfItsVersion() {
        val config = SSCoreCloudConfig(json(base64("""{"level": 1}""")), SSCoreCloudConfig.Version.LATEST)

        assertEquals(listOf("DE", "FR"), config.euCountryCodes.codes())
        assertEquals("http://127.0.0.1/report", config.adReport.api)
        // The item with code 2 has no title or contents and is expected to be left out.
        val item = config.adReport.contents.single()
        assertEquals("Inappropriate", item.title.en)
        assertEquals(11, item.contents.single().code)
    }

    @Test
    fun rejectsMissingVersionAndUndecodableEntry() {
        val missing = assertThrows(SSCoreCloudConfig.InvalidParameterException::class.java) {
            // v13 is the only version key in the JSON, so v99 finds nothing.
            SSCoreCloudConfig(json(base64("{}")), SSCoreCloudConfig.Version("v99"))
        }
        assertEquals("v99 config is illegal format.", missing.message)
        val broken = assertThrows(SSCoreCloudConfig.InvalidParameterException::class.java) {
            // Undecodable log text fails the whole parse, not just that entry.
            SSCoreCloudConfig(json("not base64 json"), SSCoreCloudConfig.Version.LATEST)
        }
        assertEquals("log is invalid.", broken.message)
    }
}
