/*
 * Reads app identity and settings through the application context from QuizApplication, and serves
 * one lazily created instance through shared.
 */
package jp.co.renmeto.quiz_kit.model.infrastructure.gateway

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import jp.co.renmeto.quiz_kit.QuizApplication

class AppInfoGatewayImpl : AppInfoGateway {
    private val context: Context = QuizApplication.shared.applicationContext

    /**
     * Metadata is looked up once at construction; if the lookup throws, appInfo stays null and
     * deeplinkScheme returns an empty string.
     */
    private val appInfo: ApplicationInfo? =
        runCatching {
            context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        }.getOrNull()

    override val appName: String
        get() = context.packageManager.getApplicationLabel(context.applicationInfo).toString()

    override val packageName: String
        get() = context.packageName

    override val deeplinkScheme: String
        get() = appInfo?.metaData?.getString("deeplink_scheme").orEmpty()

    /**
     * Each read opens the file named after the package name plus _pref, so every instance reaches
     * the same private store.
     */
    override val preference: SharedPreferences
        get() = context.getSharedPreferences(packageName + "_pref", Context.MODE_PRIVATE)

    companion object {
        private val sharedDelegate = lazy { AppInfoGatewayImpl() }
        val shared: AppInfoGateway get() = sharedDelegate.value
    }
}
