/*
 * Reports whether the device has an active network and whether it is Wi-Fi or another transport. A
 * lazily created shared ConnectionChecker serves callers such as AndroidDeviceInfo, and
 * ContextAvailability wraps a DefaultConnectionChecker behind a yes/no Availability check.
 */
package jp.obnotia.sscore.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import jp.obnotia.sscore.logger.SSCoreLogger;
import jp.obnotia.sscore.type.Optional;

public abstract class SSCoreReachability {

    public enum Connection {
        UNAVAILABLE,
        WIFI,
        CELLULAR,
    }

    public interface Availability {
        boolean isAvailable();
    }

    public interface ConnectionChecker {

        @NonNull
        Connection getConnection(@NonNull Optional<Context> context);

    }

    /**
     * Public and mutable: a checker assigned here before the first getInstance call is returned
     * instead of the default, and getInstance only fills it in while it is null.
     */
    public static ConnectionChecker instance;

    @NonNull
    public static synchronized ConnectionChecker getInstance() {
        if (instance == null) {
            instance = new DefaultConnectionChecker();
        }
        return instance;
    }

    public static final class ContextAvailability implements Availability {

        @NonNull
        public final DefaultConnectionChecker checker = new DefaultConnectionChecker();

        @NonNull
        public final Context context;

        /**
         * Holds the application context rather than the context passed in.
         */
        public ContextAvailability(@NonNull Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public boolean isAvailable() {
            return checker.isNetworkConnected(Optional.ofNullable(context));
        }
    }

    public static final class DefaultConnectionChecker implements ConnectionChecker {

        @NonNull
        @Override
        public Connection getConnection(@NonNull Optional<Context> context) {
            if (!isNetworkConnected(context)) {
                return Connection.UNAVAILABLE;
            }
            try {
                @NonNull ConnectivityManager connectivityManager = (ConnectivityManager) context.orElseThrow()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                Optional<NetworkCapabilities> networkCapabilitiesOpt = Optional.ofNullable(
                        connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()));
                @NonNull NetworkCapabilities networkCapabilities = networkCapabilitiesOpt.orElseThrow();
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return Connection.WIFI;
                }
                return Connection.CELLULAR;
            } catch (Exception e) {
                SSCoreLogger.errorLogger.error("Failed to get network connection type.", e);
                return Connection.UNAVAILABLE;
            }
        }

        /**
         * Returns true only when an active network exists and reports itself as connected. If the
         * context or network info is absent and orElseThrow throws, or the lookup fails, the error
         * is logged and false is returned.
         */
        public boolean isNetworkConnected(@NonNull Optional<Context> context) {
            try {
                @NonNull ConnectivityManager connectivityManager = (ConnectivityManager) context.orElseThrow()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                Optional<NetworkInfo> networkInfoOpt = Optional.ofNullable(connectivityManager.getActiveNetworkInfo());
                NetworkInfo networkInfo = networkInfoOpt.orElseThrow();
                return networkInfo.isConnected();
            } catch (Exception e) {
                SSCoreLogger.errorLogger.error("Failed to check network connection.", e);
                return false;
            }
        }
    }
}
