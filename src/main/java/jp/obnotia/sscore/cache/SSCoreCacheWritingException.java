/*
 * Checked exception wrapping the exception that made a cache write fail.
 */
package jp.obnotia.sscore.cache;

public final class SSCoreCacheWritingException extends Exception {
    public SSCoreCacheWritingException(Exception cause) {
        super(cause);
    }
}
