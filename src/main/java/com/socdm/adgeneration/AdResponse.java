/*
 * Turns one ad-server JSON response into an object that later code queries for ad markup,
 * trackers, mediation settings and viewability parameters. The constructor reads the location id,
 * rotation, display type, the "ids" block and the "location_params" option, then wraps the whole
 * response in a single ADGResponseAdObject. Nearly every method ending in 2 forwards to the ad at
 * adIndex and returns null or a fixed default when that index has no ad. The constructor already
 * sets loaded, so tryAdvance returns false unless the public loaded field is reset first.
 */
package com.socdm.adgeneration;

import android.text.TextUtils;

import com.socdm.d.adgeneration.utils.BitUtils;

import java.util.ArrayList;

import jp.obnotia.sscore.type.Optional;

import org.json.JSONException;
import org.json.JSONObject;

final class AdResponse
{
    /**
     * Stays null when "location_params" is present but has no "option" object, because the thrown
     * exception skips the setter below.
     */
    private ADGResponseLocationParamsOption locationParamsOption;
    /**
     * Milliseconds after clamping by setRefreshInterval; 0 when "rotation" is absent, because
     * optInt returns 0 for a missing key.
     */
    private int refreshInterval;
    private int displayType;
    private final String locationId;


    private String socId;
    private String idfa;
    private String anid;
    private String diid;

    /**
     * Public and mutable, so outside code can reset it; tryAdvance reads it first.
     */
    public Boolean loaded = false;


    /**
     * Holds exactly one ad after construction; the forwarding methods check both null and size so
     * they never index past the end.
     */
    private ArrayList<ADGResponseAdObject> ads = null;
    /**
     * Chooses which ad the forwarding methods use; only tryAdvance changes it.
     */
    private int adIndex = 0;

    public AdResponse(final JSONObject response)
    {
        // Defaults are set before parsing so the fields keep known values when keys or the "ids"
        // block are missing.
        this.refreshInterval = 0;
        this.displayType = 0;
        this.socId = "";
        this.idfa = "";
        this.anid = "";
        this.diid = "";

        // Must run before initAds, which passes this final field into the ad object.
        locationId = response.optString("locationId");
        this.setRefreshInterval(response.optInt("rotation"));
        this.setDisplayType(response.optInt("displaytype"));

        // getJSONObject throws when "ids" is absent or not an object, so all four ids then keep
        // "", while optString gives "" for a single missing key.
        try {
            final JSONObject ids = response.getJSONObject("ids");
            this.setSocId(ids.optString("soc"));
            this.setIdfa(ids.optString("idfa"));
            this.setAnid(ids.optString("anid"));
            this.setDiid(ids.optString("diid"));
        } catch (JSONException ignored) {
        }

        try {
            ADGResponseLocationParamsOption locationParams;
            // An absent block falls back to a default option; a block without an "option" object
            // throws, and the option stays null.
            final JSONObject json = response.optJSONObject("location_params");
            if (json == null) {
                locationParams = new ADGResponseLocationParamsOption();
            } else {
                locationParams = ADGResponseLocationParamsOption.parse(json.getJSONObject("option"));
            }
            this.setLocationParamsOption(locationParams);
        } catch (JSONException ignored) {
        }

        initAds(response);
    }

    private void initAds(final JSONObject response)
    {
        // Replaces any previous list, and the ad object is built from the whole response, not a
        // sub-object.
        ads = new ArrayList<>();
        ads.add(new ADGResponseAdObject(response, locationId));

        markLoaded();
    }

    public void setAnid(final String anid)
    {
        this.anid = anid;
    }

    /**
     * Like the other forwarding setters, this silently does nothing when adIndex has no ad.
     */
    public void setBeacon2(final String beacon)
    {
        if (ads != null && ads.size() > adIndex) {
            ads.get(adIndex).setBeacon(beacon);
        }
    }

    public void setDiid(final String diid)
    {
        this.diid = diid;
    }

    public void setDisplayType(final int displayType)
    {
        this.displayType = displayType;
    }

    public void setIdfa(final String idfa)
    {
        this.idfa = idfa;
    }

    public void setLocationParamsOption(final ADGResponseLocationParamsOption option)
    {
        locationParamsOption = option;
    }

    public void setRefreshInterval(final int refreshInterval)
    {
        // positive intervals are clamped to 15..120 seconds (milliseconds)
        int value = 0;
        // Trace: 5000 becomes 15000, 200000 becomes 120000, 60000 is kept, and 0 or any negative
        // value falls through both tests unchanged.
        if (0 < refreshInterval && refreshInterval < 15 * 1000) {
            value = 15 * 1000;
        } else if (120 * 1000 < refreshInterval) {
            value = 120 * 1000;
        } else {
            value = refreshInterval;
        }

        this.refreshInterval = value;
    }

    public void setSocId(final String socId)
    {
        this.socId = socId;
    }

    public void setTrackerBiddingNotifyUrl2(final ArrayList<String> biddingNotifyUrl)
    {
        if (ads != null && ads.size() > adIndex) {
            ads.get(adIndex).setTrackerBiddingNotifyUrl(biddingNotifyUrl);
        }
    }

    public void setTrackerImp2(final ArrayList<String> trackerImp)
    {
        if (ads != null && ads.size() > adIndex) {
            ads.get(adIndex).setTrackerImp(trackerImp);
        }
    }

    public void setTrackerViewableImp2(final ArrayList<String> trackerViewableImp)
    {
        if (ads != null && ads.size() > adIndex) {
            ads.get(adIndex).setTrackerViewableImp(trackerViewableImp);
        }
    }

    public void setTrackerViewableMeasured2(final ArrayList<String> trackerViewableMeasured)
    {
        if (ads != null && ads.size() > adIndex) {
            ads.get(adIndex).setTrackerViewableMeasured(trackerViewableMeasured);
        }
    }

    public void markLoaded()
    {
        loaded = true;
    }


    /**
     * Returns null when adIndex has no ad; hasNoAd and isNoAdResponse build on this result.
     */
    public String getAd2()
    {
        if (ads != null && ads.size() > adIndex) {
            return ads.get(adIndex).getAd();
        } else {
            return null;
        }
    }

    public String getAdmPayload2()
    {
        if (ads != null && ads.size() > adIndex) {
            return ads.get(adIndex).getAdmPayload();
        } else {
            return null;
        }
    }

    public String getBeacon2()
    {
        if (ads != null && ads.size() > adIndex) {
            return ads.get(adIndex).getBeacon();
        } else {
            return null;
        }
    }

    public String getBidderSuccessfulName2()
    {
        if (ads != null && ads.size() > adIndex) {
            return ads.get(adIndex).getBidderSuccessfulName();
        } else {
            return null;
        }
    }

    public String getMediationAdId2()
    {
        if (ads != null && ads.size() > adIndex) {
            return ads.get(adIndex).getMediationAdId();
        } else {
            return null;
        }
    }

    public String getMediationClassName2()
    {
        if (ads != null && ads.size() > adIndex) {
            return ads.get(adIndex).getMediationClassName();
        } else {
            return null;
        }
    }

    public int getMediationMovie2()
    {
        if (ads != null && ads.size() > adIndex) {
            return ads.get(adIndex).getMediationMovie();
        } else {
            // With no current ad the mediation movie value is 0.
            return 0;
        }
    }

    public String getMediationParam2()
    {
        if (ads != null && ads.size() > adIndex) {
            return ads.get(adIndex).getMediationParam();
        } else {
            return null;
        }
    }

    public Optional getNativeAd2()
    {
        if (ads != null && ads.size() > adIndex) {
            return ads.get(adIndex).getNativeAd();
        } else {
            // Returns an empty Optional rather than null when there is no current ad.
            return Optional.empty();
        }
    }

    public ADGResponseLocationParamsOption getLocationParamsOption()
    {
        return locationParamsOption;
    }

    public int getRefreshInterval()
    {
        return refreshInterval;
    }

    public String getScheduleId2()
    {
        if (ads != null && ads.size() > adIndex) {
            return ads.get(adIndex).getScheduleId();
        } else {
            return null;
        }
    }

    public ArrayList<String> getTrackerBiddingNotifyUrl2()
    {
        if (ads != null && ads.size() > adIndex) {
            return ads.get(adIndex).getTrackerBiddingNotifyUrl();
        } else {
            return null;
        }
    }

    public ArrayList<String> getTrackerImp2()
    {
        if (ads != null && ads.size() > adIndex) {
            return ads.get(adIndex).getTrackerImp();
        } else {
            return null;
        }
    }

    public ArrayList<String> getTrackerViewableImp2()
    {
        ArrayList<String> viewableImps = null;
        if (ads != null && ads.size() > adIndex) {
            viewableImps = ads.get(adIndex).getTrackerViewableImp();
        }

        // Logs through the development logger even when the value is null, so a missing tracker
        // list shows up in the log.
        ADGLogger.getDevelopment().debug("tracker.viewable_imp urls = " + viewableImps);
        return viewableImps;
    }

    public ArrayList<String> getTrackerViewableMeasured2()
    {
        if (ads != null && ads.size() > adIndex) {
            return ads.get(adIndex).getTrackerViewableMeasured();
        } else {
            return null;
        }
    }

    public String getVastXML2()
    {
        if (ads != null && ads.size() > adIndex) {
            return ads.get(adIndex).getVastXML();
        } else {
            return null;
        }
    }

    public boolean getViewabilityChargeWhenLoading2()
    {
        if (ads != null && ads.size() > adIndex) {
            return ads.get(adIndex).getViewabilityChargeWhenLoading();
        } else {
            // With no current ad, the three viewability getters fall back to true, 1 and 0.5.
            return true;
        }
    }

    public double getViewabilityDuration2()
    {
        if (ads != null && ads.size() > adIndex) {
            return ads.get(adIndex).getViewabilityDuration();
        } else {
            return 1;
        }
    }

    public double getViewabilityRatio2()
    {
        if (ads != null && ads.size() > adIndex) {
            return ads.get(adIndex).getViewabilityRatio();
        } else {
            return 0.5;
        }
    }

    public boolean hasNoAd()
    {
        // True only when both the markup and the beacon are null or empty; a response that carries
        // only a beacon counts as having an ad.
        return TextUtils.isEmpty(getAd2()) && TextUtils.isEmpty(getBeacon2());
    }

    public boolean isMediationBitOn()
    {
        // A missing current ad is treated as mediation type 0 before the bit test.
        int value = 0;
        if (ads != null && ads.size() > adIndex) {
            value = ads.get(adIndex).getMediationType();
        }

        return BitUtils.isBitON(value, 1);
    }

    public boolean isNoAdResponse()
    {
        final String ad = getAd2();
        // A null ad, including the case where adIndex has no ad, counts as a no-ad response.
        if (ad == null) {
            return true;
        }

        // Needs both the marker text and an empty schedule id; markup containing the marker but
        // with schedule id "s1" returns false.
        return ad.contains("st=noad : id=") && TextUtils.isEmpty(getScheduleId2());
    }

    // returns true only when the index was moved on to a further ad
    public Boolean tryAdvance()
    {
        // After construction loaded is already true, so this branch returns at once.
        if (loaded) {
            return false;
        } else if (ads != null && ads.size() >= (adIndex + 1)) {
            loaded = true;
            return false;
        } else {
            adIndex = adIndex + 1;
            return true;
        }
    }
}
