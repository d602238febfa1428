/*
 * Banner ad cell that adds nothing of its own and passes the activity, ad view and click locker
 * straight to AdPlaceholderViewModel.
 */
package jp.co.renmeto.quiz_kit.view.study.viewmodel

import android.app.Activity
import android.view.View
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

class AdBannerViewModel(
    activity: Activity,
    adView: View,
    clickLocker: ClickLocker
) : AdPlaceholderViewModel(activity, adView, clickLocker)
