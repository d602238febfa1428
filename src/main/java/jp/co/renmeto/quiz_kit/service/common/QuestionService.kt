package jp.co.renmeto.quiz_kit.service.common

import android.content.Context
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.util.ScreenMetrics

/**
 * 問題サービス
 */
object QuestionService {

	/**
	 * 問題の正誤サウンドが存在するか
	 * @param question 問題
	 * @return 存在すればtrue
	 */
	fun hasQuestionResultSound(question: Question): Boolean =
		question.hasSound || question.hasAnswerSound

	/**
	 * 問題の正誤サウンドを再生する
	 * @param context コンテキスト
	 * @param question 問題
	 */
	fun playQuestionResultSound(context: Context, question: Question) {
		if (question.hasSound)
			playSound(context, question)
		else
			GR.i().play(context, ScreenMetrics.getRawResId(context, question.answerSoundPath))
	}

	/**
	 * サウンドを再生する
	 * @param context コンテキスト
	 * @param question 問題
	 */
	fun playSound(context: Context, question: Question) {
		val soundPath = question.soundPath
		GR.i().play(context, ScreenMetrics.getRawResId(context, soundPath))
	}

}
