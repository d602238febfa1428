/*
 * Wraps an advertising ID string and rejects null or empty input at construction with a checked
 * exception.
 */
package jp.obnotia.sscore.adid;

import android.text.TextUtils;

public final class SSCoreAdId {

    public final String adId;

    public SSCoreAdId(String adId) throws CanNotInstantiateException {
        // TextUtils.isEmpty covers both null and zero length, so adId is never null or empty after
        // construction.
        if (TextUtils.isEmpty(adId)) {
            throw new CanNotInstantiateException();
        }
        this.adId = adId;
    }

    @Override
    public String toString() {
        return adId;
    }

    public static final class CanNotInstantiateException extends Exception {
        public CanNotInstantiateException() {
            super("ADID is null or empty.");
        }
    }
}
