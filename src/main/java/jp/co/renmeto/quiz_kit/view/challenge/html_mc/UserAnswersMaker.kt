/*
 * Pairs a page script defining collectUserInputs(), which gathers answers as JSON, with
 * parseUserAnswers, which turns that JSON into answers for the given questions. attributes is
 * added to each choice input tag.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer

/**
 * HTMLの設問ページから回答を集める方法。
 * ページに置くスクリプト（collectUserInputs() を定義する）と、その結果(JSON)から回答を作る処理
 */
interface UserAnswersMaker {
    val collectScript: String

    /** 選択肢の input タグに付ける属性 */
    val attributes: String

    fun parseUserAnswers(questions: List<Question>, collectedJsonString: String): List<UserAnswer>
}
