package jp.co.renmeto.quiz_kit.view.challenge.common

import android.content.Context

/**
 * 正否結果の下に並べる解答表示
 */
open class AnswerLinearView(context: Context) : AnswerView(context)
