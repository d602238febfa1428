/*
 * Gives the advertising ID and limit-ad-tracking flag; fetchAdInfo reports completion through
 * AdInfoCallback.
 */
package adprovider;

import jp.obnotia.sscore.type.Optional;

public interface AdIdProvider {

    Optional getAdId();

    void fetchAdInfo(AdInfoCallback callback);

    boolean isLimitAdTrackingEnabled();
}
