package mathview

import android.content.Context
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerView

/**
 * 数式（MathJax）を含むHTMLを表示するView。MathJax の読み込みは表示する内容の head で行う
 */
class MathView(context: Context) : AnswerView(context)
