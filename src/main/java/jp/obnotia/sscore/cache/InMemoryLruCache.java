/*
 * Keeps cache items in a HashMap, each with the time it was last written or read, and bounds the
 * total serialized size of the items. Every write stores its entry and then evicts: expired
 * entries first, then the least recently used live ones until the total falls below
 * maxSizeInBytes. A read refreshes the entry's access time, which moves it to the back of the
 * eviction order. The public read, write and remove methods take the lock, and evict runs inside
 * writeCache's lock.
 */
package jp.obnotia.sscore.cache;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

import jp.obnotia.sscore.logger.SSCoreLogger;
import jp.obnotia.sscore.type.Optional;

final class InMemoryLruCache extends SSCoreCacheIO {

  /**
   * Immutable pair; a read replaces the whole entry instead of updating its date.
   */
  public final static class CacheEntry {
    public final SSCoreCacheItem item;
    public final Date accessDate;

    public CacheEntry(SSCoreCacheItem item, Date date) {
      this.item = item;
      this.accessDate = date;
    }
  }

  public final HashMap<String, CacheEntry> entries = new HashMap<String, CacheEntry>();
  public final long maxSizeInBytes;
  public final ReentrantLock lock = new ReentrantLock();

  /**
   * requireNonNull turns a missing key into a NullPointerException, which is caught here, so an
   * absent key counts as not expired.
   */
  private final boolean isExpiredEntry(String key) {
    try {
      final CacheEntry entry = (CacheEntry) this.entries.get(key);
      return ((CacheEntry) Objects.requireNonNull(entry)).item.isExpired();
    } catch (NullPointerException e) {
      return false;
    }

  }

  /**
   * Uses the same missing-key handling as isExpiredEntry: an absent key returns false.
   */
  private final boolean isAliveEntry(String key) {
    try {
      final CacheEntry entry = (CacheEntry) this.entries.get(key);
      return ((CacheEntry) Objects.requireNonNull(entry)).item.isAlive();
    } catch (NullPointerException e) {
      return false;
    }

  }

  /**
   * Sums the serialized sizes of the listed items only; each call serializes every one of their
   * values again.
   */
  public final long totalSizeInBytes(List keyList) {
    return this.entries.entrySet().stream().filter((entry) -> {
      return keyList.contains(entry.getKey());
    }).mapToLong((entry) -> {
      return (long) ((CacheEntry) entry.getValue()).item.sizeInBytes();
    }).sum();
  }

  public final void evictLeastRecentlyUsed() {
    // Sorted by ascending access date, so index 0 is the least recently used key.
    final List<String> sortedKeyList = this.entries.entrySet().stream().sorted(
        Comparator.comparing((entry) -> {
      return ((CacheEntry) entry.getValue()).accessDate;
    })).map((entry) -> {
      return entry.getKey();
    }).collect(Collectors.toList());
    sortedKeyList.stream().filter((key) -> {
      return this.isExpiredEntry(key);
    }).forEach((entry) -> {
      this.entries.remove(entry);
    });

    // Drop the least recently used alive entries until the total size fits the limit.
    List needToEvictedKeyList;
    // The test is >=, so a total equal to the limit also evicts. Example with a limit of 100:
    // entries A (oldest, 40 bytes), B (60) and C (newest, 30) total 130, so A is removed, and the
    // remaining 90 ends the loop. A new item whose own size reaches the limit is removed as well,
    // after all older ones.
    for (needToEvictedKeyList = (List) sortedKeyList.stream().filter((key) -> {
      return this.isAliveEntry(key);
    }).collect(Collectors.toList()); this.totalSizeInBytes(needToEvictedKeyList) >= this.maxSizeInBytes;
         this.entries.remove(needToEvictedKeyList.remove(0))) {
    }

  }

  public final void evict() {
    this.evictLeastRecentlyUsed();
  }

  public InMemoryLruCache(long maxSizeInBytes) {
    this.maxSizeInBytes = maxSizeInBytes;
  }

  @Override
  public Optional cache(String key) {
    this.lock.lock();

    Optional optional;
    try {
      CacheEntry value = (CacheEntry) this.entries.get(key);
      if (value == null) {
        optional = Optional.empty();
        return optional;
      }

      SSCoreLogger.general.info("Read the cache.");
      SSCoreLogger.detailed.info("Read the cache: " + value.item);
      // An expired entry is dropped from the map but still returned below; a live one gets a fresh
      // access date.
      if (value.item.isExpired()) {
        this.entries.remove(key);
      } else {
        this.entries.put(key, new CacheEntry(value.item, new Date()));
      }

      optional = Optional.of(value.item);
    } finally {
      this.lock.unlock();
    }

    return optional;
  }

  @Override
  public void removeAllCaches() {
    this.lock.lock();

    try {
      this.entries.clear();
      SSCoreLogger.general.info("Removed all caches.");
      SSCoreLogger.detailed.info("Removed all caches.");
    } finally {
      this.lock.unlock();
    }

  }

  @Override
  public void removeCache(String key) {
    this.lock.lock();

    try {
      this.entries.remove(key);
      SSCoreLogger.general.info("Removed the cache.");
      SSCoreLogger.detailed.info("Removed the cache with " + key + " key.");
    } finally {
      this.lock.unlock();
    }

  }

  @Override
  public void writeCache(SSCoreCacheItem cacheItem, String key) {
    this.lock.lock();

    try {
      this.entries.put(key, new CacheEntry(cacheItem, new Date()));
      SSCoreLogger.general.info("Wrote the cache.");
      SSCoreLogger.detailed.info("Wrote the cache: " + cacheItem);
      this.evict();
    } finally {
      this.lock.unlock();
    }

  }
}
