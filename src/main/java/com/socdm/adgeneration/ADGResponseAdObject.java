/*
 * Turns one ad entry of an ad server JSON response into fields, all read once in the constructor.
 * Every read uses org.json opt getters, so a missing key gives a default instead of throwing:
 * empty strings, int 0, an empty list, or the viewability defaults. The nested mediation, tracker
 * and viewability objects are read through object, so a missing or non-object value acts like an
 * empty object. Most fields are final. The beacon and the four tracker lists have setters, so
 * callers can replace them after parsing.
 */
package com.socdm.adgeneration;

import java.util.ArrayList;

import jp.obnotia.sscore.type.Optional;

import org.json.JSONArray;
import org.json.JSONObject;

/** One ad of an ad server response. */
final class ADGResponseAdObject
{
    private final String locationId;
    private final String ad;
    private final String admPayload;
    private String beacon;
    private final String bidderSuccessfulName;
    private final String scheduleId;
    private final String vastXML;
    private final Optional nativeAd;

    private final int mediationType;
    private final String mediationAdId;
    private final String mediationClassName;
    private final String mediationParam;
    private final int mediationMovie;

    private ArrayList<String> trackerImp;
    private ArrayList<String> trackerViewableImp;
    private ArrayList<String> trackerViewableMeasured;
    private ArrayList<String> trackerBiddingNotifyUrl;

    private final boolean viewabilityChargeWhenLoading;
    private final double viewabilityDuration;
    private final double viewabilityRatio;

    ADGResponseAdObject(final JSONObject response, final String locationId)
    {
        // locationId comes from the caller, not from the JSON.
        this.locationId = locationId;
        ad = response.optString("ad");
        admPayload = response.optString("adm");
        beacon = response.optString("beacon");
        bidderSuccessfulName = response.optString("bidder_successful_name");
        scheduleId = response.optString("scheduleid");
        vastXML = response.optString("vastxml");
        // optJSONObject gives null when "native_ad" is missing or is not an object, so nativeAd is
        // then an empty Optional.
        nativeAd = Optional.ofNullable(response.optJSONObject("native_ad"));

        // Without "mediation", type and movie are 0 and the three strings are empty.
        final JSONObject mediation = object(response, "mediation");
        mediationType = mediation.optInt("type");
        mediationAdId = mediation.optString("adid");
        mediationClassName = mediation.optString("class_name");
        mediationParam = mediation.optString("param");
        mediationMovie = mediation.optInt("movie");

        // Each tracker list is never null. A missing key or a non-array value gives an empty list.
        final JSONObject tracker = object(response, "tracker");
        trackerImp = strings(tracker, "imp");
        trackerViewableImp = strings(tracker, "viewable_imp");
        trackerViewableMeasured = strings(tracker, "viewable_measured");
        trackerBiddingNotifyUrl = strings(tracker, "bidding_notify_url");

        // When viewability is missing or a value cannot be read, the defaults are
        // charge_when_loading true, duration 1 and ratio 0.5. For example,
        // {"viewability":{"ratio":0.3}} gives true, 1.0 and 0.3.
        final JSONObject viewability = object(response, "viewability");
        viewabilityChargeWhenLoading = viewability.optBoolean("charge_when_loading", true);
        viewabilityDuration = viewability.optDouble("duration", 1);
        viewabilityRatio = viewability.optDouble("ratio", 0.5);
    }

    /**
     * Never returns null: it returns a new empty JSONObject when the key is absent or not an
     * object.
     */
    private static JSONObject object(final JSONObject json, final String key)
    {
        final JSONObject value = json.optJSONObject(key);
        return value != null ? value : new JSONObject();
    }

    /**
     * Each element is read with optString, so non-string elements come out as text. The returned
     * list is new on every call.
     */
    private static ArrayList<String> strings(final JSONObject json, final String key)
    {
        final ArrayList<String> list = new ArrayList<>();
        final JSONArray array = json.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    String getAd() { return ad; }
    String getAdmPayload() { return admPayload; }
    String getBeacon() { return beacon; }
    /**
     * Replaces the beacon read from the response.
     */
    void setBeacon(final String beacon) { this.beacon = beacon; }
    String getBidderSuccessfulName() { return bidderSuccessfulName; }
    String getScheduleId() { return scheduleId; }
    String getVastXML() { return vastXML; }
    Optional getNativeAd() { return nativeAd; }

    int getMediationType() { return mediationType; }
    String getMediationAdId() { return mediationAdId; }
    String getMediationClassName() { return mediationClassName; }
    String getMediationParam() { return mediationParam; }
    int getMediationMovie() { return mediationMovie; }

    /**
     * The getters return the stored list itself, so changes made through it affect this object.
     */
    ArrayList<String> getTrackerImp() { return trackerImp; }
    /**
     * The setters replace the list reference, and later getter calls return the new list.
     */
    void setTrackerImp(final ArrayList<String> urls) { trackerImp = urls; }
    ArrayList<String> getTrackerViewableImp() { return trackerViewableImp; }
    void setTrackerViewableImp(final ArrayList<String> urls) { trackerViewableImp = urls; }
    ArrayList<String> getTrackerViewableMeasured() { return trackerViewableMeasured; }
    void setTrackerViewableMeasured(final ArrayList<String> urls) { trackerViewableMeasured = urls; }
    ArrayList<String> getTrackerBiddingNotifyUrl() { return trackerBiddingNotifyUrl; }
    void setTrackerBiddingNotifyUrl(final ArrayList<String> urls) { trackerBiddingNotifyUrl = urls; }

    /**
     * These return either the parsed viewability values or the constructor's defaults.
     */
    boolean getViewabilityChargeWhenLoading() { return viewabilityChargeWhenLoading; }
    double getViewabilityDuration() { return viewabilityDuration; }
    double getViewabilityRatio() { return viewabilityRatio; }
}
