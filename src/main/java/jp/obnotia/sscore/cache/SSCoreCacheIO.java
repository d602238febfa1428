/*
 * Defines the four cache operations that DiskCache and InMemoryLruCache implement. On top of them
 * it builds asynchronous variants and a read-then-remove operation. Each async call creates its
 * own single-thread executor, submits one task and shuts the executor down, so its thread ends
 * once that task is done. The write and remove tasks turn SSCoreCacheWritingException into a
 * failed Result instead of letting it surface from Future.get.
 */
package jp.obnotia.sscore.cache;

import result.Result;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import jp.obnotia.sscore.logger.SSCoreLogger;
import jp.obnotia.sscore.type.Optional;

public abstract class SSCoreCacheIO implements Serializable {

  public abstract Optional cache(String key);

  public abstract void removeAllCaches() throws SSCoreCacheWritingException;

  public abstract void removeCache(String key) throws SSCoreCacheWritingException;

  public abstract void writeCache(SSCoreCacheItem cacheItem, String key) throws SSCoreCacheWritingException;

  public final Future asyncCache(String key) {
    // Calling shutdown right after submit still lets the submitted task run; it only refuses new
    // tasks.
    final ExecutorService es = Executors.newSingleThreadExecutor();
    try {
      return es.submit(() -> this.readCache(key));
    } finally {
      es.shutdown();
    }
  }

  private Optional readCache(String key) {
    return this.cache(key);
  }

  public final Future asyncDropCache(String key) {
    final ExecutorService es = Executors.newSingleThreadExecutor();
    try {
      return es.submit(() -> this.dropCacheTask(key));
    } finally {
      es.shutdown();
    }
  }

  private Optional dropCacheTask(String key) {
    return this.dropCache(key);
  }

  public final Future asyncRemoveAllCaches() {
    final ExecutorService es = Executors.newSingleThreadExecutor();
    // The executor is passed into the task and shut down from the task's finally block.
    return es.submit(() -> this.removeAllCachesTask(es));
  }

  private Result removeAllCachesTask(ExecutorService es) {
    try {
      this.removeAllCaches();
      return Result.success();
    } catch (SSCoreCacheWritingException e) {
      return Result.failure(e);
    } finally {
      es.shutdown();
    }
  }

  public final Future asyncRemoveCache(String key) {
    final ExecutorService es = Executors.newSingleThreadExecutor();
    return es.submit(() -> this.removeCacheTask(key, es));
  }

  private Result removeCacheTask(String key, ExecutorService es) {
    try {
      this.removeCache(key);
      return Result.success();
    } catch (SSCoreCacheWritingException e) {
      return Result.failure(e);
    } finally {
      es.shutdown();
    }
  }

  public final Future asyncWriteCache(SSCoreCacheItem cacheItem, String key) {
    final ExecutorService es = Executors.newSingleThreadExecutor();
    return es.submit(() -> this.writeCacheTask(cacheItem, key, es));
  }

  private Result writeCacheTask(SSCoreCacheItem cacheItem, String key, ExecutorService es) {
    try {
      this.writeCache(cacheItem, key);
      return Result.success();
    } catch (SSCoreCacheWritingException e) {
      return Result.failure(e);
    } finally {
      es.shutdown();
    }
  }

  /**
   * Returns whatever cache(key) returned, so the value is handed back even when the removal fails;
   * that failure is only logged. Nothing is removed when the read comes back empty, including when
   * a disk read fails. The read and the removal each take the implementation's lock separately, so
   * another write can land between them.
   */
  public final Optional dropCache(String key) {
    final Optional cacheDataOptional = this.cache(key);
    if (cacheDataOptional.isPresent()) {
      try {
        this.removeCache(key);
      } catch (SSCoreCacheWritingException e) {
        SSCoreLogger.general.error("Failed to remove cache.", e);
      }
    }
    return cacheDataOptional;
  }
}
