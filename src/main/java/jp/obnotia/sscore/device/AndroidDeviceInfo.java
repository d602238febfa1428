/*
 * Collects a snapshot of device, display, locale, network and CPU details into a DeviceInfoData
 * for SSCoreDeviceProvidable callers. requestDeviceInfo queues fetchDeviceInfo on the main looper.
 * That method asks the shared SSCoreReachability checker for the connection type, reads display
 * metrics, TelephonyManager and Build fields, and passes a Result to the callback. Nullable
 * platform strings are replaced with "".
 */
package jp.obnotia.sscore.device;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jp.obnotia.sscore.type.Optional;
import result.Result;

public final class AndroidDeviceInfo extends SSCoreDeviceProvidable {

    @NonNull
    public final Optional<Context> context;

    public AndroidDeviceInfo(@Nullable Context context) {
        this.context = Optional.ofNullable(context);
    }

    @MainThread
    private void fetchDeviceInfo(@Nullable DeviceCallback callback) {
        Result<DeviceInfoData, DeviceException> result;

        if (context.isEmpty()) {
            result = Result.failure(new DeviceException("The Device instance isn't created because the context is null."));
            if (callback == null) {
                return;
            }
        } else {
            @NonNull Context context = this.context.get();

            // Maps the checker's result to a string: WIFI gives "wifi", CELLULAR gives "carrier",
            // and UNAVAILABLE or any other value gives "".
            final SSCoreReachability.Connection connection = SSCoreReachability.getInstance().getConnection(this.context);
            String connectionString;
            switch (connection) {
                case WIFI:
                    connectionString = "wifi";
                    break;
                case CELLULAR:
                    connectionString = "carrier";
                    break;
                default:
                    connectionString = "";
                    break;
            }

            final Resources resources = context.getResources();
            final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            // Converts pixels to density-independent units, rounded to nearest: 1080 px at density
            // 2.75 is 392.7, plus 0.5 is 393.2, cast to 393.
            final int screenWidth = (int) (displayMetrics.widthPixels / displayMetrics.density + 0.5f);
            final int screenHeight = (int) (displayMetrics.heightPixels / displayMetrics.density + 0.5f);

            final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simOperatorSource = telephonyManager.getSimOperator();
            final String simOperator;

            // A non-empty SIM operator string gets a hyphen after its third character, so "12345"
            // becomes "123-45"; an empty string stays "".
            if (simOperatorSource.isEmpty()) {
                simOperator = "";
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(simOperatorSource);
                builder.insert(3, "-");
                simOperator = builder.toString();
            }

            // Uses the first supported ABI and falls back to Build.CPU_ABI when the list is null
            // or empty.
            String abi = "";
            if ((Build.SUPPORTED_ABIS != null) && (Build.SUPPORTED_ABIS.length > 0)) {
                abi = Build.SUPPORTED_ABIS[0];
            } else {
                abi = Build.CPU_ABI;
            }
            // Reports 64 only when that ABI appears in SUPPORTED_64_BIT_ABIS. For example,
            // "arm64-v8a" on a 64-bit device gives 64, and anything else stays 32.
            int abiBit = 32;
            final List<String> abi64List = Arrays.asList(Build.SUPPORTED_64_BIT_ABIS);
            if (abi64List.contains(abi)) {
                abiBit = 64;
            }

            @NonNull final DeviceInfoData deviceInfoData = new DeviceInfoData(
                    connectionString,
                    Locale.getDefault().getLanguage(),
                    Locale.getDefault().toString(),
                    Optional.ofNullable(TimeZone.getDefault().getID()).orElse(""),
                    screenWidth,
                    screenHeight,
                    displayMetrics.widthPixels,
                    displayMetrics.heightPixels,
                    displayMetrics.density,
                    DeviceInfoData.OrientationConverter.fromOrientation(resources.getConfiguration().orientation),
                    Optional.ofNullable(Build.MODEL).orElse(""),
                    Optional.ofNullable(Build.MANUFACTURER).orElse(""),
                    Optional.ofNullable(Build.BRAND).orElse(""),
                    "Android",
                    Optional.ofNullable(Build.VERSION.RELEASE).orElse(""),
                    Build.VERSION.SDK_INT,
                    simOperator,
                    Optional.ofNullable(telephonyManager.getNetworkOperatorName()).orElse(""),
                    Optional.ofNullable(telephonyManager.getNetworkCountryIso()).orElse(""),
                    Optional.ofNullable(abi).orElse(""),
                    abiBit
            );
            // With a null callback the data is built and then discarded.
            if (callback == null) {
                return;
            }
            result = Result.success(deviceInfoData);
        }

        callback.onResult(result);
    }

    @Override
    public void requestDeviceInfo(@Nullable final DeviceCallback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> fetchDeviceInfo(callback));
    }
}
