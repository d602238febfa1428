/*
 * Turns a cloud config JSON object into typed, serializable parts and writes it back out as JSON
 * text. The constructor merges the item array stored under the version's name into one object and
 * copies in the top-level EU_COUNTRY_CODES array. It then builds the log, omsdk, EU country code
 * and ad report parts in that order, and the first part that fails stops construction with an
 * InvalidParameterException naming that key. parseAdReportItems turns the nested ad report items
 * into Content trees.
 */
package jp.obnotia.sscore.cloudconfig;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.obnotia.sscore.logger.SSCoreLogger;
import jp.obnotia.sscore.type.Optional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SSCoreCloudConfig implements Serializable {

    @NonNull
    public final Version version;

    @NonNull
    public final SSCoreCloudConfigCloudLog cloudLogInfo;

    @NonNull
    public final SSCoreCloudConfigOmSdkUrl omSdkUrl;

    @NonNull
    public final SSCoreCloudConfigEUCountryCodes euCountryCodes;

    @NonNull
    public final SSCoreCloudConfigAdReport adReport;

    /**
     * Holds the JSON key under which the config's item array sits, used both when parsing and in
     * toString; LATEST points at the newest of the four predefined names, and the public
     * constructor allows any other name.
     */
    public static class Version implements Serializable {

        private static final Version v10 = new Version("v10");
        private static final Version v11 = new Version("v11");
        private static final Version v12 = new Version("v12");
        private static final Version v13 = new Version("v13");
        public static final Version LATEST = v13;

        @NonNull
        public final String name;

        public Version(@NonNull String name) {
            this.name = name;
        }

        @Override
        @NonNull
        public String toString() {
            return name;
        }
    }

    /**
     * version must not be null, because its name is read at once. A missing or non-array version
     * key, a non-object item, or a missing EU_COUNTRY_CODES array all end in the "config is
     * illegal format" error.
     */
    public SSCoreCloudConfig(@NonNull JSONObject jsonObject, Version version) throws InvalidParameterException {
        SSCoreLogger.debugLogger.debug("jsonObject: " + jsonObject);
        this.version = version;
        JSONObject innerJSONObject = new JSONObject();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray(version.name);
            // Copies every item's keys into one object, so a later item overwrites an earlier one
            // with the same key: [{"log":"a"},{"log":"b"}] leaves log = "b".
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemObject = jsonArray.getJSONObject(i);
                Iterator<String> itemIterator = itemObject.keys();
                while (itemIterator.hasNext()) {
                    String itemKey = itemIterator.next();
                    innerJSONObject.put(itemKey, itemObject.get(itemKey));
                }
            }
            // EU_COUNTRY_CODES sits beside the version array rather than inside it, so it is
            // copied in and every later step can read from one object.
            innerJSONObject.put("EU_COUNTRY_CODES", jsonObject.getJSONArray("EU_COUNTRY_CODES"));
        } catch (JSONException e) {
            throw new InvalidParameterException(version.name + " config is illegal format.");
        }

        // Each part is parsed into a local inside its own try so the message names the failing
        // key; the final fields are written only once all parts have succeeded.
        SSCoreCloudConfigCloudLog cloudLogInfo;
        try {
            // log must be a string value; SSCoreCloudConfigCloudLog alone decides whether its
            // content is valid.
            String base64EncodedJsonObject = innerJSONObject.getString("log");
            cloudLogInfo = new SSCoreCloudConfigCloudLog(base64EncodedJsonObject);
        } catch (SSCoreCloudConfigCloudLog.InvalidParameterException | JSONException e) {
            throw new InvalidParameterException("log is invalid.");
        }

        SSCoreCloudConfigOmSdkUrl omSdkUrl;
        try {
            String base64EncodedJsonObject = innerJSONObject.getString("omsdk");
            omSdkUrl = new SSCoreCloudConfigOmSdkUrl(base64EncodedJsonObject);
        } catch (SSCoreCloudConfigOmSdkUrl.InvalidParameterException | JSONException e) {
            throw new InvalidParameterException("omsdk is invalid.");
        }

        SSCoreCloudConfigEUCountryCodes euCountryCodes;
        try {
            JSONArray euCountryCodesJSONArray = innerJSONObject.getJSONArray("EU_COUNTRY_CODES");
            ArrayList<String> countryCodes = new ArrayList<>();
            // Keeps the codes in array order and skips positions where opt returns null instead of
            // failing the whole list.
            for (int i = 0, n = euCountryCodesJSONArray.length(); i < n; i++) {
                String countryCode = (String) euCountryCodesJSONArray.opt(i);
                if (countryCode != null) {
                    countryCodes.add(countryCode);
                }
            }
            euCountryCodes = new SSCoreCloudConfigEUCountryCodes(countryCodes);
        } catch (SSCoreCloudConfigEUCountryCodes.InvalidParameterException | JSONException e) {
            throw new InvalidParameterException("EU_COUNTRY_CODES is invalid.");
        }

        SSCoreCloudConfigAdReport adReport;
        try {
            // ad_report must be an object with a string api and an items array; a bad single item
            // does not fail here, because parseAdReportItems drops it.
            JSONObject adReportJsonObject = innerJSONObject.getJSONObject("ad_report");
            String adReportApi = adReportJsonObject.getString("api");
            JSONArray adReportItemsJsonArray = adReportJsonObject.getJSONArray("items");
            adReport = new SSCoreCloudConfigAdReport(adReportApi, parseAdReportItems(adReportItemsJsonArray));
        } catch (SSCoreCloudConfigAdReport.InvalidParameterException | JSONException e) {
            throw new InvalidParameterException("ad_report is invalid.");
        }

        this.cloudLogInfo = cloudLogInfo;
        this.omSdkUrl = omSdkUrl;
        this.euCountryCodes = euCountryCodes;
        this.adReport = adReport;
    }

    /**
     * Recursive. Each item needs an int code and a title object with ja and en strings, and its
     * optional contents array is parsed by this same method. An item that throws is logged and
     * left out while the loop goes on, so three items whose second lacks code yield two. A bad
     * child is dropped from its parent, and the parent is kept.
     */
    public static ArrayList<SSCoreCloudConfigAdReport.Content> parseAdReportItems(JSONArray jsonArray) {
        ArrayList<SSCoreCloudConfigAdReport.Content> contents = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject contentJsonObject = jsonArray.getJSONObject(i);
                int code = contentJsonObject.getInt("code");
                JSONObject titleJsonObject = contentJsonObject.getJSONObject("title");
                SSCoreCloudConfigAdReport.Title title = new SSCoreCloudConfigAdReport.Title(Optional.ofNullable(titleJsonObject.getString("ja")), Optional.ofNullable(titleJsonObject.getString("en")));
                List<SSCoreCloudConfigAdReport.Content> childContents = new ArrayList<>();
                if (contentJsonObject.has("contents")) {
                    JSONArray childContentsJsonArray = contentJsonObject.getJSONArray("contents");
                    childContents = parseAdReportItems(childContentsJsonArray);
                }
                SSCoreCloudConfigAdReport.Content content = new SSCoreCloudConfigAdReport.Content(code, title, childContents);
                contents.add(content);
            } catch (JSONException e) {
                SSCoreLogger.errorLogger.error("Failed to parse ad report item: " + e.getMessage());
            }
        }

        return contents;
    }

    /**
     * Writes the version name as key to an array of three one-key objects (log, omsdk, ad_report),
     * plus a top-level EU_COUNTRY_CODES array. The values are the parts' own toString strings, not
     * nested objects, and any JSONException yields "{}".
     */
    @Override
    @NonNull
    public String toString() {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(
                    version.name,
                    new JSONArray()
                            .put(new JSONObject().put("log", cloudLogInfo.toString()))
                            .put(new JSONObject().put("omsdk", omSdkUrl.toString()))
                            .put(new JSONObject().put("ad_report", adReport.toString()))
            );
            jsonObject.put("EU_COUNTRY_CODES", new JSONArray(euCountryCodes.codes()));
        } catch (JSONException e) {
            jsonObject = new JSONObject();
        }
        return jsonObject.toString();
    }

    public static final class InvalidParameterException extends Exception {
        public InvalidParameterException(@NonNull String message) {
            super(message);
        }
    }
}
