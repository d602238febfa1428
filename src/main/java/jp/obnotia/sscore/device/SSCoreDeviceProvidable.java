/*
 * Abstract source of device info; implementations answer requestDeviceInfo through DeviceCallback
 * with either DeviceInfoData or a DeviceException.
 */
package jp.obnotia.sscore.device;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import result.Result;

public abstract class SSCoreDeviceProvidable {

    public interface DeviceCallback {
        void onResult(@NonNull Result<DeviceInfoData, DeviceException> result);
    }

    public abstract void requestDeviceInfo(@Nullable DeviceCallback callback);

    public static final class DeviceException extends Exception {
        public DeviceException(@NonNull String message) {
            super(message);
        }
    }
}
