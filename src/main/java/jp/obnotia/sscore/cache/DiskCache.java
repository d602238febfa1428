/*
 * Stores each cache item as a Java-serialized file in a per-name subdirectory of the app's cache
 * area. It uses external storage when that is mounted and internal storage otherwise. The
 * directory name is the lowercase SHA-1 hex digest of the cache name, and each file name is the
 * digest of the item key, so any string maps to a fixed 40-character name. Every read, write and
 * removal holds the shared lock for its whole run, so one instance never interleaves file
 * operations on its directory.
 */
package jp.obnotia.sscore.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import jp.obnotia.sscore.logger.SSCoreLogger;
import jp.obnotia.sscore.type.Optional;

final class DiskCache extends SSCoreCacheIO {

  /**
   * Set once in the constructor; every item file lives directly inside it.
   */
  public final File cacheDir;
  public final ReentrantLock lock = new ReentrantLock();

  public DiskCache(Context context, String name) throws SSCoreCacheWritingException {
    // getExternalCacheDir and getCacheDir may return null, which the next check turns into a
    // writing exception instead of a later NullPointerException.
    File cacheDir = isExternalStorageMounted() ?
        context.getExternalCacheDir() :
        context.getCacheDir();
    if (cacheDir == null) {
      throw new SSCoreCacheWritingException(new Exception("Cache directory not found."));
    }

    try {
      // Two caches built with the same name resolve to the same directory and so share their
      // files.
      this.cacheDir = new File(cacheDir, "jp.obnotia.sscore." + sha1Hex(name));
    } catch (NoSuchAlgorithmException e) {
      throw new SSCoreCacheWritingException(e);
    }

    // An existing directory is reused as it is, so files written by an earlier instance with the
    // same name stay readable.
    if (!this.cacheDir.exists() && !this.cacheDir.mkdirs()) {
      throw new SSCoreCacheWritingException(new Exception("Failed to create cache directory."));
    }
  }

  /**
   * Deletes depth-first, so each directory is emptied before its own delete. A failure does not
   * stop the walk: results are ANDed, so the remaining files are still tried, and false is
   * returned if any single delete failed. When listFiles returns null, the children are skipped
   * and the folder's own delete decides the result.
   */
  public static boolean deleteRecursively(File folder) {
    boolean result = true;
    if (folder.isDirectory()) {
      File[] files = folder.listFiles();
      if (files != null) {
        for (File file : files) {
          result &= deleteRecursively(file);
        }
      }
    }
    result &= folder.delete();
    return result;
  }

  public static boolean isExternalStorageMounted() {
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }

  /**
   * Returns 40 hex characters, two per digest byte; for example a byte 0x0A is formatted as "0A"
   * and then lowercased to "0a". The key is encoded as UTF-8, so the file name does not depend on
   * the platform charset.
   */
  public static String sha1Hex(String key) throws NoSuchAlgorithmException {
    final StringBuilder sb = new StringBuilder();

    final MessageDigest digest = MessageDigest.getInstance("SHA-1");
    final byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
    digest.update(bytes, 0, bytes.length);
    final byte[] shaBytes = digest.digest();
    for (byte b : shaBytes) {
      sb.append(String.format("%02X", b));
    }
    // Locale.US keeps the lowercasing independent of the device locale, so the same key always
    // maps to the same file.
    return sb.toString().toLowerCase(Locale.US);
  }

  @Override
  public Optional cache(String key) {
    lock.lock();
    ObjectInputStream ois = null;
    try {
      File file = new File(cacheDir, sha1Hex(key));
      // A missing file raises FileNotFoundException, an IOException, so an absent key ends in the
      // catch below and yields an empty Optional.
      ois = new ObjectInputStream(new FileInputStream(file));

      SSCoreCacheItem item = (SSCoreCacheItem) ois.readObject();
      SSCoreLogger.general.info("Read the cache.");
      SSCoreLogger.detailed.info("Read the cache: " + file);
      // An expired item is deleted from disk but still returned; SSCoreCacheItem.data() then
      // reports its value as empty.
      if (item.isExpired()) {
        if (file.exists()) {
          try {
            file.delete();
          } catch (Exception e) {
            SSCoreLogger.general.warn("Failed to remove expired cache: " + e);
            SSCoreLogger.detailed.warn("Failed to remove expired cache with " + key + " key: " + e);
          }
        }
      }

      return Optional.of(item);
    } catch (NoSuchAlgorithmException | IOException | ClassNotFoundException e) {
      SSCoreLogger.general.warn("Failed to read the cache: " + e);
      SSCoreLogger.detailed.warn("Failed to read the cache with " + key + " key: " + e);
      return Optional.empty();
    } finally {
      // The stream is closed before unlock, so the next locked operation starts only after this
      // file is released.
      try {
        if (ois != null) {
          ois.close();
        }
      } catch (IOException e) {
        SSCoreLogger.general.warn("Failed to close the cache file: " + e);
      }
      lock.unlock();
    }
  }

  @Override
  public void removeAllCaches() throws SSCoreCacheWritingException {
    lock.lock();
    try {
      // deleteRecursively also deletes cacheDir itself, so after one successful call the next call
      // takes this early return.
      if (!this.cacheDir.exists()) {
        SSCoreLogger.general.info("Cache directory is already removed.");
        return;
      }

      boolean isSuccess = deleteRecursively(cacheDir);
      if (!isSuccess) {
        SSCoreLogger.general.warn("Failed to remove all caches.");
        SSCoreLogger.detailed.warn("Failed to remove " + cacheDir);
        throw new SSCoreCacheWritingException(new Exception("Failed to remove all caches."));
      }

      SSCoreLogger.general.info("Removed all caches.");
      SSCoreLogger.detailed.info("Removed all caches: " + cacheDir);
    } finally {
      lock.unlock();
    }
  }

  @Override
  public void removeCache(String key) throws SSCoreCacheWritingException {
    lock.lock();
    try {
      File file = new File(cacheDir, sha1Hex(key));
      // A missing or undeletable file is only logged as a warning. The exception is thrown only
      // when the SHA-1 algorithm is unavailable.
      if (!file.exists() || !file.delete()) {
        SSCoreLogger.general.warn("The cache is already removed. Or failed to remove.");
        SSCoreLogger.detailed.warn("The cache is already removed. Or failed to remove: " + file);
      } else {
        SSCoreLogger.general.info("Removed the cache.");
        SSCoreLogger.detailed.info("Removed the cache: " + file);
      }
    } catch (NoSuchAlgorithmException e) {
      SSCoreLogger.general.warn("Failed to remove the cache: " + e);
      SSCoreLogger.detailed.warn("Failed to remove the cache with " + key + " key: " + e);
      throw new SSCoreCacheWritingException(e);
    } finally {
      lock.unlock();
    }
  }

  @Override
  public void writeCache(SSCoreCacheItem cacheItem, String key) throws SSCoreCacheWritingException {
    lock.lock();
    ObjectOutputStream oos = null;
    try {
      File file = new File(cacheDir, sha1Hex(key));
      // FileOutputStream truncates any existing file, so writing an existing key replaces its
      // item.
      oos = new ObjectOutputStream(new FileOutputStream(file));
      oos.writeObject(cacheItem);
      SSCoreLogger.general.info("Wrote the cache.");
      SSCoreLogger.detailed.info("Wrote the cache: " + file);
    } catch (NoSuchAlgorithmException | IOException e) {
      SSCoreLogger.general.warn("Failed to write the cache: " + e);
      SSCoreLogger.detailed.warn("Failed to write the cache with " + key + " key: " + e);
      throw new SSCoreCacheWritingException(e);
    } finally {
      try {
        if (oos != null) {
          oos.close();
        }
      } catch (IOException e) {
        SSCoreLogger.general.warn("Failed to close the cache file: " + e);
      }
      lock.unlock();
    }
  }

}
