/*
 * Shows the timer's remaining time as whole seconds in the bar button title.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import java.util.Locale

/**
 * 制限時間のあるチャレンジで残り時間(秒)を表示するバーボタン
 */
class TimeQuestionBarButtonItem : QuestionBarButtonItem() {
    override fun OnQuestionTimerTick(questionTimer: QuestionTimerInterface, passedTime: Long, leftTime: Long) {
        // Rounds up: 1 ms and 1000 ms both show 1, 1001 ms shows 2, and a negative remainder shows
        // 0.
        setTitle(String.format(Locale.JAPAN, "%d", (leftTime.coerceAtLeast(0L) + 999L) / 1000L))
    }
}
