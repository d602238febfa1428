package jp.co.renmeto.quiz_kit.amazon

import app.review.model.ReviewResult

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import app.util.AppLauncher
import jp.co.renmeto.quiz_kit.external_collaboration.DefaultExternalCollaborator

class AmazonExternalCollaborator : DefaultExternalCollaborator() {

    override fun openInAppReviewDialog(activity: Activity, onInAppReviewDialogCompleted: (ReviewResult) -> Unit) {
        // This cast throws ClassCastException if the activity is not a FragmentActivity.
        openReviewDialog(activity as FragmentActivity)
    }

    override fun openMoreApplications(context: Context) {
        try {
            AppLauncher.startIntent(context,
                    Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?s=com.example.apps&showAll=1")))
        } catch (e: ActivityNotFoundException) {
            // Amazonストアアプリが無い場合
            AppLauncher.startIntent(context,
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://www.amazon.com/gp/mas/dl/android?s=com.example.apps&showAll=1")))
        }

    }

    override fun openReviewDialog(activity: FragmentActivity) {
        try {
            // The app's own package name fills %s, so the link opens this app's store listing
            // rather than a fixed one.
            AppLauncher.startIntent(activity,
                    Intent(Intent.ACTION_VIEW,
                            Uri.parse(String.format("amzn://apps/android?p=%s", activity.packageName))))
        } catch (e: ActivityNotFoundException) {
            // Amazonストアアプリがない場合
            AppLauncher.startIntent(activity,
                    Intent(Intent.ACTION_VIEW,
                            Uri.parse(String.format("https://www.amazon.com/gp/mas/dl/android?p=%s", activity.packageName))))
        }
    }


}
