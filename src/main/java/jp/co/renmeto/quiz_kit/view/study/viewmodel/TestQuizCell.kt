/*
 * A cell for a test quiz, drawn with the special study object renderer; choosing it plays the quiz
 * select sound and hands the quiz to QuizLauncher's delayed challenge launch.
 */
package jp.co.renmeto.quiz_kit.view.study.viewmodel

import androidx.fragment.app.FragmentActivity
import app.lifecycle.QuizLauncher
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.challenge.quiz.TestQuiz
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

/**
 * 科目のテスト（科目全体から出題するクイズ）のセル
 */
class TestQuizCell(override val model: TestQuiz, clickLocker: ClickLocker) : ResettableCellViewModel(clickLocker) {

    override fun createRenderer(): QKViewModelCellRenderer<*> = SpecialStudyObjectCellRenderer()

    override fun performAction(activity: FragmentActivity) {
        GR.i().oggSoundPlayer.play(AppState.style.selectQuizResID())
        QuizLauncher.launchQuizChallengeDelayed(activity, model)
    }
}
