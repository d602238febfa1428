/*
 * Turns page views, events, answers and tegaki recognition results into path-like screen names,
 * and routes all of them into trackScreenView. Here trackScreenView does nothing, so a subclass
 * overrides it to send the names on. init must run first because it reads the resource flag that
 * enables tegaki recognition tracking, and that tracking stays off until init runs.
 */
package jp.co.renmeto.quiz_kit.service.common

import android.content.Context

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.MCQuestion
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.model.study.TegakiRecognitionLevel

abstract class DefaultAccessAnalysisTracker : AccessAnalysisTracker {
    private var isTrackTegakiRecognition = false

    override fun init(context: Context) {
        isTrackTegakiRecognition = context.resources.getBoolean(R.bool.qk_access_analysis_tracker_is_track_tegaki_recogonition)
    }

    override fun trackPage(context: Context, pageName: String, param: String) {
        // A page "result" with param "3" gives "result/3", and a blank param gives just "result".
        val param = if (param.isNotBlank()) "$pageName/$param" else pageName
        trackScreenView(context, param)
    }

    override fun trackEvent(context: Context, eventName: String, param: String) {
        // Events become screen names of the form events/name/param, and an empty param leaves a
        // trailing slash.
        trackScreenView(context, "events/" + eventName + "/" + param)
    }

    override fun trackScreenView(context: Context, screenName: String) {
    }

    override fun trackPage(context: Context, pageName: String, userAnswer: UserAnswer) {
        // Each path tags challenged questions "1~" and all other questions "0".
        val type = if (userAnswer.question.isChallenged) "1~" else "0"

        // Each answer yields a status name and an answered name, plus an input name only for an
        // MCQuestion.
        trackScreenView(context, "$pageName/questions/${userAnswer.question.id}/$type/status/" + userAnswer.answerKind.romajiValue)
        trackScreenView(context, "$pageName/questions/${userAnswer.question.id}/$type/answered")

        if (userAnswer.question is MCQuestion) {
            trackScreenView(context, "$pageName/questions/${userAnswer.question.id}/$type/input/${userAnswer.userInput}")
        }
    }
    override fun tackContent(context: Context, contentType: String, itemId: String) {
    }

    override fun trackTegakiRecognition(context: Context, question: Question, okng: Boolean, level: TegakiRecognitionLevel, candidateChars: List<String>, strokeCount: Int, isShowAnswer: Boolean, batsuCount: Int) {
        if (isTrackTegakiRecognition) {
            val okngText = if (okng) "ok" else "ng"
            val isShowAnswerText = if (isShowAnswer) "true" else "false"

            // Fields are joined by commas and the candidate characters with no separator. For
            // example, candidates A and B might give "q1,ok,A,2,3,false,0,AB".
            val params = listOf(question.id, okngText, question.answer, level.recgnitionCount, strokeCount, isShowAnswerText, batsuCount, candidateChars.joinToString(""))
            trackEvent(context, "tegaki_recognition", params.joinToString(","))
        }
    }

    override fun log(message: String) {
    }
}
