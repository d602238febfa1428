/*
 * Abstract source of app info; implementations answer requestAppInfo through AppInfoCallback with
 * either AppInfoData or an AppInfoException.
 */
package jp.obnotia.sscore.device;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import result.Result;

public abstract class SSCoreAppInfoProvidable {

    public interface AppInfoCallback {
        void onResult(@NonNull Result<AppInfoTypes.AppInfoData, AppInfoException> result);
    }

    public abstract void requestAppInfo(@Nullable AppInfoCallback callback);

    public static final class AppInfoException extends Exception {
        public AppInfoException(@NonNull String message) {
            super(message);
        }
    }

}
