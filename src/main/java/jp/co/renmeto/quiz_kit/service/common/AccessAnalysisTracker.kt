/*
 * Defines the analytics operations the app calls: page and screen views, events, content views,
 * handwriting-recognition results and free-form log lines. Only tackCustomEvent has a default
 * body, which does nothing, so an implementation must supply every other member.
 */
package jp.co.renmeto.quiz_kit.service.common

import android.content.Context
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.model.study.TegakiRecognitionLevel

/**
 * アクセス解析（画面・イベント・ログの記録）
 */
interface AccessAnalysisTracker {
    fun init(context: Context)
    fun trackPage(context: Context, pageName: String, param: String)
    fun trackPage(context: Context, pageName: String, userAnswer: UserAnswer)
    fun trackEvent(context: Context, eventName: String, param: String)
    fun trackScreenView(context: Context, screenName: String)
    fun tackContent(context: Context, contentType: String, itemId: String)
    fun tackCustomEvent(context: Context, eventName: String) {}
    /**
     * Gets the question, whether the handwriting was correct, the recognition level, the candidate
     * characters, the stroke count, whether the answer was shown and a batsu count.
     */
    fun trackTegakiRecognition(context: Context, question: Question, okng: Boolean, level: TegakiRecognitionLevel, candidateChars: List<String>, strokeCount: Int, isShowAnswer: Boolean, batsuCount: Int)
    fun log(message: String)
}
