package jp.obnotia.sscore.cloudconfig;

import androidx.annotation.Nullable;

/**
 * The "omsdk" entry of the cloud config: a Base64-encoded JSON object.
 */
public final class SSCoreCloudConfigOmSdkUrl extends SSCoreCloudConfigBase64JsonObject {

    public SSCoreCloudConfigOmSdkUrl(@Nullable String base64EncodedJsonObject) throws InvalidParameterException {
        super(base64EncodedJsonObject);
    }
}
