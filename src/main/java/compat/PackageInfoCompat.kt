/*
 * Picks the getPackageInfo overload by API level, so callers can pass int flags on every version.
 */
package compat

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

/** API 33 以降の getPackageInfo(String, PackageInfoFlags) を使い分ける */
fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int): PackageInfo =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // The flags are widened to Long because PackageInfoFlags.of takes a long.
        getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    } else {
        @Suppress("DEPRECATION")
        getPackageInfo(packageName, flags)
    }
