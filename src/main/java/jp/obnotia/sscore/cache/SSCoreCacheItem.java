/*
 * Wraps a serializable value with a creation time and a validity duration, and computes expiry
 * from them against the current clock on every call. The caches store these items whole and use
 * isExpired, isAlive and sizeInBytes to decide what to drop. data() is the reader's view, which
 * hides the value once the period has passed. Equality and hashing cover the value, the duration
 * and the creation date.
 */
package jp.obnotia.sscore.cache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import jp.obnotia.sscore.type.Optional;

/**
 * Represent the item in the Cache.
 */
public final class SSCoreCacheItem implements Serializable {

  /**
   * A length of time kept in whole seconds; the factories convert from larger units, for example
   * inHours(2) gives 7200 seconds and inMinutes(5) gives 300.
   */
  public static final class DurationForCacheValidity implements Serializable {

    /**
     * 365000 days is 31,536,000,000 seconds, or 31,536,000,000,000 milliseconds, which still fits
     * in a long when added to a creation time.
     */
    public static final DurationForCacheValidity INFINITE = inDays(365000L);
    public final long inSeconds;

    public DurationForCacheValidity(long inSeconds) {
      this.inSeconds = inSeconds;
    }

    public static DurationForCacheValidity inDays(long days) {
      return new DurationForCacheValidity(days * 86400L);
    }

    public static DurationForCacheValidity inHours(long hours) {
      return new DurationForCacheValidity(hours * 3600L);
    }

    public static DurationForCacheValidity inMinutes(long minutes) {
      return new DurationForCacheValidity(minutes * 60L);
    }

    public static DurationForCacheValidity inSeconds(long seconds) {
      return new DurationForCacheValidity(seconds);
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || DurationForCacheValidity.class != o.getClass()) {
        return false;
      }

      DurationForCacheValidity that = (DurationForCacheValidity) o;

      // Two durations are equal when they hold the same number of seconds, whichever factory built
      // them.
      return this.inSeconds == that.inSeconds;
    }

    @Override
    public int hashCode() {
      return Objects.hash(inSeconds);
    }

    public long inMilliseconds() {
      return this.inSeconds * 1000L;
    }

    @Override
    public String toString() {
      return this.inSeconds + " sec";
    }
  }

  /**
   * Object to cache.
   */
  public final Serializable value;

  /**
   * Duration for cache validity.
   */
  public final DurationForCacheValidity durationForCacheValidity;

  /**
   * The date when the cache generated.
   * The creation date.
   */
  public final Date creationDate;

  /**
   * Construct the cache item with start time as now and duration for validity as infinite.
   */
  public SSCoreCacheItem(Serializable value) {
    this(value, DurationForCacheValidity.INFINITE);
  }

  /**
   * Construct the cache item with start time as now.
   */
  public SSCoreCacheItem(Serializable value, DurationForCacheValidity durationForCacheValidity) {
    this(value, durationForCacheValidity, new Date());
  }

  /**
   * startDate may lie in the past or the future; expiry is measured from it, not from when the
   * object was constructed.
   */
  public SSCoreCacheItem(Serializable value, DurationForCacheValidity durationForCacheValidity, Date startDate) {
    this.value = value;
    this.durationForCacheValidity = durationForCacheValidity;
    this.creationDate = startDate;
  }

  /**
   * Returns data as Optional.
   * If the cache was expired, it returns None.
   *
   * @return Cached data.
   */
  public Optional data() {
    return this.isExpired() ? Optional.empty() : Optional.of(this.value);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || SSCoreCacheItem.class != o.getClass()) {
      return false;
    }

    SSCoreCacheItem that = (SSCoreCacheItem) o;
    // deepEquals compares array values by content instead of by reference.
    return Objects.deepEquals(this.value, that.value)
        && Objects.equals(this.durationForCacheValidity, that.durationForCacheValidity)
        && Objects.equals(this.creationDate, that.creationDate);
  }

  /**
   * @return The expiry date of the cache.
   */
  public Date expiryDate() {
    long creationMillis = this.creationDate.getTime();
    // Example: a creation time of 1,000,000 ms with inMinutes(5) gives 1,000,000 + 300,000 =
    // 1,300,000 ms.
    long expiryMillis = creationMillis + this.durationForCacheValidity.inMilliseconds();
    return new Date(expiryMillis);
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.value, this.durationForCacheValidity, this.creationDate);
  }

  /**
   * @return true if the cache is in the validity period.
   */
  public boolean isAlive() {
    return !this.isExpired();
  }

  /**
   * @return true if the cache is expired.
   */
  public boolean isExpired() {
    // before is strict, so at the exact expiry instant the item is still alive; it expires one
    // millisecond later.
    return this.expiryDate().before(new Date());
  }

  /**
   * Measures only the value, as the byte length of its Java serialization including the stream
   * header, not the duration or the date. It returns 0 if serialization throws an IOException, so
   * such an item adds nothing to InMemoryLruCache's size total.
   */
  public int sizeInBytes() {
    int bytes = 0;
    try {
      final ByteArrayOutputStream bos = new ByteArrayOutputStream();
      final ObjectOutputStream oos = new ObjectOutputStream(bos);
      oos.writeObject(this.value);
      oos.close();
      bytes = bos.toByteArray().length;
    } catch (IOException ignored) {
    }
    return bytes;
  }

  @Override
  public String toString() {
    // Builds multi-line text that includes the computed expiry date; InMemoryLruCache logs this
    // text on each write.
    StringBuilder sb = new StringBuilder();
    sb.append("SSCoreCacheItem {\n");
    sb.append("object: ").append(this.value).append(",\n");
    sb.append("durationForCacheValidity: ").append(this.durationForCacheValidity).append(",\n");
    sb.append("creationDate: ").append(this.creationDate).append(",\n");
    sb.append("expiryDate: ").append(this.expiryDate()).append(",\n");
    sb.append("}");
    return sb.toString();
  }

}
