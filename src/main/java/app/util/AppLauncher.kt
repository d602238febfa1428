/*
 * Gathers stateless helpers that launch other apps, web pages and share sheets, and that query the
 * device, package, asset and network state. Every launch made through startIntent sets
 * AdNetwork.passingAppOpenAd before startActivity. openCustomTab sets the same flag itself after a
 * successful launch. The URL and Play Store helpers build a Uri, then hand it to a custom tab, a
 * plain VIEW intent or the Play Store app. shareBitmap writes the image to a file, exposes it
 * through FileProvider, then passes the Uri to shareContent.
 */
package app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.FileProvider
import androidx.core.net.toUri

import compat.getPackageInfoCompat

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import jp.co.renmeto.app_kit.ShareType
import jp.co.renmeto.app_kit.ad.AdNetwork
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R

object AppLauncher {
    /**
     * Computed once when the object loads; true when the device name has "_cheets" after other
     * text or "cheets_" before it.
     */
    private val IS_CHROMEOS =
        Build.DEVICE?.let {
            Regex(".+_cheets|cheets_.+").matches(it)
        } ?: false

    @JvmStatic
    fun isPackageInstalled(context: Context, packageName: String?): Boolean {
        val packageManager = context.packageManager
        // packageName must be non-null, or the !! throws instead of returning false.
        return try {
            packageManager!!.getPackageInfoCompat(packageName!!, 1)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun tryOpenPlayStore(context: Context, url: String): Boolean {
        return try {
            val intent =
                Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                    `package` = "com.android.vending"
                }
            // A missing Play Store app surfaces as ActivityNotFoundException, which shows a toast
            // and returns false.
            startIntent(context, intent)
            true
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                context,
                R.string.qk_error_google_play_app_not_installed_message,
                Toast.LENGTH_LONG,
            ).show()
            false
        }
    }

    private fun openViewIntent(context: Context, uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startIntent(context, intent)
    }

    private fun openCustomTab(context: Context, uri: Uri): Boolean {
        return try {
            val customTabsBuilder =
                CustomTabsIntent.Builder()
                    .setShowTitle(true)
            val customTabsIntent = customTabsBuilder.build()
            // Pins the tab to the Chrome package; without Chrome, launchUrl throws and the catch
            // reopens the Uri with a plain VIEW intent, returning false.
            customTabsIntent.apply {
                intent.setPackage("com.android.chrome")
                launchUrl(context, uri)
            }
            AdNetwork.passingAppOpenAd = true
            true
        } catch (e: ActivityNotFoundException) {
            openViewIntent(context, uri)
            false
        }
    }

    @JvmStatic
    fun shareBitmap(
        context: Context,
        shareType: ShareType,
        title: String?,
        text: String?,
        bitmap: Bitmap?,
    ) {
        // Stays null when there is no bitmap, so shareContent then sends text only.
        var tmpUri: Uri? = null
        if (bitmap != null) {
            val imagePath = File(context.filesDir, "images")
            if (!imagePath.exists()) imagePath.mkdir()
            // Every share writes the same file name, so each call overwrites the previous image.
            val newFile = File(imagePath, "share.png")
            try {
                if (!newFile.exists()) newFile.createNewFile()
                tmpUri =
                    FileProvider.getUriForFile(
                        context,
                        AppState.app.bundleID + ".fileprovider",
                        newFile,
                    )
                val fos = FileOutputStream(context.filesDir.path + "/images/share.png")
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
                fos.close()
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(
                    context,
                    R.string.qk_message_share_error,
                    Toast.LENGTH_SHORT,
                ).show()
                bitmap.recycle()
                return
            }
        }
        shareContent(context, shareType, title, text, tmpUri)
        // The bitmap is recycled after sharing, so callers must not draw it again.
        bitmap?.recycle()
    }

    @JvmStatic
    fun shareContent(
        context: Context,
        shareType: ShareType,
        title: String?,
        text: String?,
        uri: Uri?,
    ) {
        val intent = Intent(Intent.ACTION_SEND)
        // A non-blank package name targets one app directly; a blank one opens a chooser titled
        // with title.
        if (shareType.packageName.isNotBlank()) {
            intent.setPackage(shareType.packageName)
        }
        if (uri != null) {
            val resolver = context.contentResolver
            intent.apply {
                // The MIME type comes from the content resolver, and the read grant lets the
                // receiving app open the FileProvider Uri.
                type = resolver.getType(uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                putExtra(Intent.EXTRA_STREAM, uri)
            }
        } else {
            intent.type = "text/plain"
        }
        intent.putExtra(Intent.EXTRA_TEXT, text)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (shareType.packageName.isNotBlank()) {
            startIntent(context, intent)
        } else {
            val chooser = Intent.createChooser(intent, title)
            startIntent(context, chooser)
        }
    }

    @Throws(IOException::class)
    fun assetExists(context: Context, assetDirectory: String, fileName: String): Boolean {
        // Returns false when the directory listing is null; the IOException from list is passed to
        // the caller.
        return context.resources.assets.list(assetDirectory)?.contains(fileName) ?: false
    }

    @Suppress("DEPRECATION")
    fun getScreenSize(windowManager: WindowManager): Point =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics = windowManager.currentWindowMetrics
            val insets =
                metrics.windowInsets.getInsetsIgnoringVisibility(
                    WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout(),
                )
            val insetsWidth = insets.right + insets.left
            val insetsHeight = insets.top + insets.bottom
            val b = metrics.bounds
            Point(b.width() - insetsWidth, b.height() - insetsHeight)
        } else {
            Point().apply {
                val display = windowManager.defaultDisplay
                display.getSize(this)
            }
        }

    fun isChromeOs(): Boolean {
        return IS_CHROMEOS
    }

    fun isLandscape(context: Context) =
        context.applicationContext.resources.displayMetrics.let {
            // A square display counts as portrait.
            it.widthPixels > it.heightPixels
        }

    @Suppress("DEPRECATION")
    fun isNetworkConnected(context: Context) =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.let { cm ->
            cm.getNetworkCapabilities(cm.activeNetwork)?.run {
                hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
            }
        } ?: false

    /** launch affiliated app with url scheme. */
    fun openAppByPackage(context: Context, packageID: String, fallbackToPlayStore: Boolean) {
        try {
            val scheme = String.format("%s://", packageID.replace("_", ""))
            val uri = Uri.parse(scheme)
            val intent =
                Intent(Intent.ACTION_VIEW, uri)
            startIntent(context, intent)
        } catch (e: ActivityNotFoundException) { // no app handles the url scheme
            // With no app handling the scheme, the store listing opens only if fallbackToPlayStore
            // is set; otherwise the call does nothing.
            if (fallbackToPlayStore) {
                openPlayStoreListing(context, packageID)
            }
        }
    }

    fun openPlayStoreListing(context: Context, packageID: String): Boolean {
        val url =
            "https://play.google.com/store/apps/details?id=" +
                packageID +
                "&hl=ja&referrer=utm_source%affliated_app_" +
                AppState.app.id
        return tryOpenPlayStore(context, url)
    }

    fun openUrl(
        context: Context,
        url: String,
        openWithViewIntent: Boolean,
        appendAppId: Boolean,
    ) {
        if (url.isBlank()) return
        val uri =
            if (appendAppId && url.contains("http")) {
                url +
                    (if (url.contains("?")) "&" else "?") + "app_id=${AppState.app.bundleID}"
            } else {
                url
            }.toUri()
        if (openWithViewIntent) {
            openViewIntent(context, uri)
        } else {
            openCustomTab(context, uri)
        }
    }

    fun startIntent(context: Context, intent: Intent) {
        AdNetwork.passingAppOpenAd = true
        context.startActivity(intent)
    }
}
