package jp.co.renmeto.quiz_kit.view.challenge.common

import kotlin.math.ceil

/**
 * 残り時間（秒）を表示するツールバーの項目
 */
class TimeQuestionBarButtonItem : QuestionBarButtonItem() {
    override fun OnQuestionTimerTick(questionTimer: QuestionTimerInterface, passedTime: Long, leftTime: Long) {
        setTitle(ceil(leftTime / 1000.0).toInt().coerceAtLeast(0).toString())
    }
}
