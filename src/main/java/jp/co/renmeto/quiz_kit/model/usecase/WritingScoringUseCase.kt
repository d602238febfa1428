/*
 * Declares the WRITING scoring contract, whose scores, result model, inquiry text and waiting text
 * are exposed as properties beside the suspend score call.
 */
package jp.co.renmeto.quiz_kit.model.usecase

import jp.co.renmeto.quiz_kit.model.entity.data.WritingResultModel
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * WRITING問題の採点に関するユースケース。
 */
interface WritingScoringUseCase {
    /** 採点結果の各項目 */
    val result: WritingResultModel?
    /** 合計スコア(単体) */
    val score: Int
    /** 合計スコア(文字列) */
    val totalScore: String
    /** 問い合わせ用文字列 */
    fun makeInquiryString(): String
    /** 採点待ちメッセージ */
    val waitingText: String
    /** 採点する */
    suspend fun score(answer: String, question: Question)

    val total: Int
}

/**
 * Builds the model from the question's descriptionAnswer, the submitted answer and the response's
 * judge, preScoring and scores, in that order.
 */
internal fun WritingResultModel(
    question: Question,
    answer: String,
    response: WritingScoringUseCaseImpl.APIResponse
): WritingResultModel {
    return WritingResultModel(
        question.descriptionAnswer,
        answer,
        response.judge,
        response.preScoring,
        response.scores
    )
}
