/*
 * Implements AccessAnalysisTracker with empty bodies, so every tracking and logging call is
 * accepted and nothing is recorded.
 */
package jp.co.renmeto.quiz_kit.service.common

import android.content.Context
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.model.study.TegakiRecognitionLevel

/**
 * 何も記録しないアクセス解析（プレビュー用の Null Object）
 */
class NullAccessAnalysisTracker : AccessAnalysisTracker {
    /**
     * Even init does nothing, so no setup order matters with this tracker.
     */
    override fun init(context: Context) {}
    override fun trackPage(context: Context, pageName: String, param: String) {}
    override fun trackPage(context: Context, pageName: String, userAnswer: UserAnswer) {}
    override fun trackEvent(context: Context, eventName: String, param: String) {}
    override fun trackScreenView(context: Context, screenName: String) {}
    /**
     * tackCustomEvent is not overridden here, and the interface default is also empty.
     */
    override fun tackContent(context: Context, contentType: String, itemId: String) {}
    override fun trackTegakiRecognition(context: Context, question: Question, okng: Boolean, level: TegakiRecognitionLevel, candidateChars: List<String>, strokeCount: Int, isShowAnswer: Boolean, batsuCount: Int) {}
    override fun log(message: String) {}
}
