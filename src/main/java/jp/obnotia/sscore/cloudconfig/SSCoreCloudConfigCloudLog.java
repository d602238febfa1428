package jp.obnotia.sscore.cloudconfig;

import androidx.annotation.Nullable;

/**
 * The "log" entry of the cloud config: a Base64-encoded JSON object.
 */
public final class SSCoreCloudConfigCloudLog extends SSCoreCloudConfigBase64JsonObject {

    public SSCoreCloudConfigCloudLog(@Nullable String base64EncodedJsonObject) throws InvalidParameterException {
        super(base64EncodedJsonObject);
    }
}
