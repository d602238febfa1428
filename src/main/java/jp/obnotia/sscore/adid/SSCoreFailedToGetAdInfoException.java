/*
 * Checked exception carrying a message for a failure to get ad info.
 */
package jp.obnotia.sscore.adid;

public final class SSCoreFailedToGetAdInfoException extends Exception {
    public SSCoreFailedToGetAdInfoException(String message) {
        super(message);
    }
}
