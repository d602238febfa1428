/*
 * Robolectric tests for an in-memory LRU cache bounded in bytes and for a disk cache whose items
 * expire a set duration after their date.
 */
package jp.obnotia.sscore.cache

import android.app.Application
import jp.obnotia.sscore.cache.SSCoreCacheItem.DurationForCacheValidity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SSCoreCacheTest {

    @Test
    fun inMemoryCacheEvictsLeastRecentlyUsedItemWhenFull() {
        val itemSize = SSCoreCacheItem("a").sizeInBytes()
        val cache = InMemoryLruCache(3L * itemSize)
        cache.writeCache(SSCoreCacheItem("a"), "a")
        // The sleeps keep successive access times apart so that recency order is clear.
        Thread.sleep(5)
        cache.writeCache(SSCoreCacheItem("b"), "b")
        Thread.sleep(5)
        cache.cache("a")
        Thread.sleep(5)
        // Item a was read more recently than b, so this write is expected to evict b.
        cache.writeCache(SSCoreCacheItem("c"), "c")

        assertEquals(setOf("a", "c"), cache.entries.keys)
    }

    @Test
    fun diskCacheServesLiveItemAndDropsExpiredOne() {
        val cache = DiskCache(RuntimeEnvironment.getApplication(), "test")
        val hourAgo = Date(System.currentTimeMillis() - 3_600_000)
        // Both items were written an hour ago. The 2-hour validity is still live, while the
        // 30-minute one has run out.
        cache.writeCache(SSCoreCacheItem("fresh", DurationForCacheValidity.inHours(2), hourAgo), "fresh")
        cache.writeCache(SSCoreCacheItem("stale", DurationForCacheValidity.inMinutes(30), hourAgo), "stale")

        assertEquals("fresh", (cache.cache("fresh").get() as SSCoreCacheItem).data().get())
        // The first lookup returns the expired item with empty data, and the next lookup returns
        // nothing.
        assertTrue((cache.cache("stale").get() as SSCoreCacheItem).data().isEmpty)
        assertTrue(cache.cache("stale").isEmpty)
    }
}
