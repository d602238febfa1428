/*
 * A serializable cloud config entry that keeps a Base64 string only if it decodes, as UTF-8, to a
 * JSON object. A null, undecodable or non-object value makes the constructor throw
 * InvalidParameterException, so every built instance holds a string that parsed as a JSON object.
 */
package jp.obnotia.sscore.cloudconfig;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An entry of the cloud config that holds a Base64-encoded JSON object (checked when it is made).
 */
public class SSCoreCloudConfigBase64JsonObject implements Serializable {

    @NonNull
    public final String base64EncodedJsonObject;

    protected SSCoreCloudConfigBase64JsonObject(@Nullable String base64EncodedJsonObject) throws InvalidParameterException {
        if (base64EncodedJsonObject == null) {
            throw new InvalidParameterException();
        }
        try {
            // The parsed object is discarded; only the original encoded string is kept, and
            // toString returns it.
            new JSONObject(new String(Base64.decode(base64EncodedJsonObject, Base64.DEFAULT), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            throw new InvalidParameterException();
        }
        this.base64EncodedJsonObject = base64EncodedJsonObject;
    }

    @Override
    @NonNull
    public String toString() {
        return base64EncodedJsonObject;
    }

    public static final class InvalidParameterException extends Exception {
    }
}
