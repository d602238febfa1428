package jp.co.renmeto.quiz_kit.model.usecase

import jp.co.renmeto.quiz_kit.model.entity.data.WritingResultModel
import jp.co.renmeto.quiz_kit.model.question.Question

private fun WritingResultModel(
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
