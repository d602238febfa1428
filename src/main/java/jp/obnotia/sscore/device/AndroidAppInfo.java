/*
 * Supplies the host app's identifier, label, version name and version code to callers through
 * SSCoreAppInfoProvidable. requestAppInfo queues the work on the main looper, and fetchAppInfo
 * then reads PackageManager and passes a success or failure Result to the callback.
 */
package jp.obnotia.sscore.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obnotia.sscore.type.Optional;
import result.Result;

public final class AndroidAppInfo extends SSCoreAppInfoProvidable {

    @NonNull
    public final Optional<Context> context;

    public AndroidAppInfo(@Nullable Context context) {
        this.context = Optional.ofNullable(context);
    }

    @MainThread
    private void fetchAppInfo(@Nullable AppInfoCallback callback) {
        Result<AppInfoTypes.AppInfoData, AppInfoException> result;

        if (context.isEmpty()) {
            result = Result.failure(new AppInfoException("The AppInfo instance isn't created because the context is null."));
            if (callback == null) {
                return;
            }
        } else {
            @NonNull Context context = this.context.get();

            final PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                if (callback != null) {
                    callback.onResult(Result.failure(new AppInfoException(e.toString())));
                }
                return;
            }

            final String identifier = Optional.ofNullable(context.getPackageName()).orElse("");
            final String name = packageManager.getApplicationLabel(context.getApplicationInfo()).toString();
            final String version = Optional.ofNullable(packageInfo.versionName).orElse("");
            final int build = packageInfo.versionCode;

            @NonNull final AppInfoTypes.AppInfoData appInfoData = new AppInfoTypes.AppInfoData(identifier, name, version, build);
            if (callback == null) {
                return;
            }
            result = Result.success(appInfoData);
        }

        callback.onResult(result);
    }

    @Override
    public void requestAppInfo(@Nullable final AppInfoCallback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> fetchAppInfo(callback));
    }

}
