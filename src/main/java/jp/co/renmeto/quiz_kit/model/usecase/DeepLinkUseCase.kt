/*
 * Declares operations that build Android Intents for deep links from a word, an optional grade or
 * a Question, plus a store app type lookup that may return null.
 */
package jp.co.renmeto.quiz_kit.model.usecase

import android.content.Intent

import jp.co.renmeto.quiz_kit.model.entity.AppInStoreType
import jp.co.renmeto.quiz_kit.model.question.Question

interface DeepLinkUseCase {
    fun getAppInStoreType(): AppInStoreType?
    fun deepLinkEiwa(word: String): Intent
    fun deepLinkKanjiKensaku(grade: Int?): Intent
    fun deepLinkKanjiKensaku(question: Question): Intent
}
