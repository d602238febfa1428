/*
 * Wraps an AppHouseAd as a menu cell by passing everything to AppHouseAdViewModelBase with the
 * boolean argument fixed to true.
 */
package app.quiz.menu

import android.content.Context
import jp.co.renmeto.quiz_kit.ad.AppHouseAd
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

class AppHouseAdViewModel(
    context: Context,
    quizCategory: QuizCategory,
    appHouseAd: AppHouseAd,
    clickLocker: ClickLocker
) :
    AppHouseAdViewModelBase(context, quizCategory, appHouseAd, true, clickLocker)
