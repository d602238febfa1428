/*
 * Carries one immutable snapshot of device, locale, screen, OS, carrier and CPU-ABI values, all
 * set once by a single constructor and exposed as public final fields. The nested converter turns
 * an Android Configuration orientation constant into the text that goes into the orientation
 * field.
 */
package jp.obnotia.sscore.device;

import android.content.res.Configuration;

import androidx.annotation.NonNull;

/**
 * What {@link AndroidDeviceInfo} reads from the device.
 */
public final class DeviceInfoData {

    public static final class OrientationConverter {

        private OrientationConverter() {
        }

        @NonNull
        public static String fromOrientation(int orientation) {
            switch (orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    return "portrait";
                case Configuration.ORIENTATION_LANDSCAPE:
                    return "landscape";
                default:
                    return "";
            }
        }
    }

    @NonNull public final String connection;
    @NonNull public final String language;
    @NonNull public final String locale;
    @NonNull public final String timeZone;
    /**
     * The constructor stores both size pairs exactly as passed and converts neither into the
     * other, so the caller decides what units each pair holds.
     */
    public final int screenWidth;
    public final int screenHeight;
    public final int screenWidthPixels;
    public final int screenHeightPixels;
    /**
     * Stored as given; nothing here checks density against the two size pairs.
     */
    public final float density;
    @NonNull public final String orientation;
    @NonNull public final String model;
    @NonNull public final String manufacturer;
    @NonNull public final String brand;
    @NonNull public final String osName;
    @NonNull public final String osVersion;
    public final int sdkVersion;
    @NonNull public final String simOperator;
    @NonNull public final String networkOperatorName;
    @NonNull public final String networkCountryIso;
    @NonNull public final String abi;
    /**
     * Kept apart from the abi string and never derived from it here, so the caller has to keep the
     * two consistent.
     */
    public final int abiBit;

    public DeviceInfoData(@NonNull String connection, @NonNull String language, @NonNull String locale,
                          @NonNull String timeZone, int screenWidth, int screenHeight,
                          int screenWidthPixels, int screenHeightPixels, float density,
                          @NonNull String orientation, @NonNull String model, @NonNull String manufacturer,
                          @NonNull String brand, @NonNull String osName, @NonNull String osVersion,
                          int sdkVersion, @NonNull String simOperator, @NonNull String networkOperatorName,
                          @NonNull String networkCountryIso, @NonNull String abi, int abiBit) {
        this.connection = connection;
        this.language = language;
        this.locale = locale;
        this.timeZone = timeZone;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.screenWidthPixels = screenWidthPixels;
        this.screenHeightPixels = screenHeightPixels;
        this.density = density;
        this.orientation = orientation;
        this.model = model;
        this.manufacturer = manufacturer;
        this.brand = brand;
        this.osName = osName;
        this.osVersion = osVersion;
        this.sdkVersion = sdkVersion;
        this.simOperator = simOperator;
        this.networkOperatorName = networkOperatorName;
        this.networkCountryIso = networkCountryIso;
        this.abi = abi;
        this.abiBit = abiBit;
    }
}
