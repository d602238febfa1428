/*
 * Wraps the EU country code list from the cloud config and rejects a null list at construction.
 */
package jp.obnotia.sscore.cloudconfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public class SSCoreCloudConfigEUCountryCodes implements Serializable {

    @NonNull
    public final ArrayList<String> countryCodes;

    public SSCoreCloudConfigEUCountryCodes(@Nullable ArrayList<String> codes) throws InvalidParameterException {
        if (codes == null) {
            throw new InvalidParameterException();
        }
        countryCodes = codes;
    }

    @NonNull
    public ArrayList<String> codes() {
        return new ArrayList<>(countryCodes);
    }

    public static final class InvalidParameterException extends Exception {
    }
}
