/*
 * Wraps an already created banner ad View as a menu cell, delegating all behaviour to
 * AdViewModelBase.
 */
package app.quiz.menu

import android.app.Activity
import android.view.View
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

class BannerAdViewModel(
    activity: Activity,
    quizCategory: QuizCategory,
    adView: View,
    clickLocker: ClickLocker
) :
    AdViewModelBase(activity, quizCategory, adView, clickLocker)
