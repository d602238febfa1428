/*
 * Declares the localized text the quiz screens need, including dialog, ranking and button labels,
 * plus the certificate text for a given category.
 */
package jp.co.renmeto.quiz_kit.model.infrastructure.repository

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

interface StringsRepository {
    val count: String

    val selectTextbookTitle: String
    val selectTextbookMessage: String

    val storeDialogTitle: String
    val storeDialogMessage: String
    val storeDialogButton: String
    val storeDialogDescription: String

    val gameMode: String
    val ranking: String
    val player: String

    val kanjiOrder: String

    val seconds: String

    val bookmarkError: String

    val cancel: String

    val ok: String

    /**
     * Certificate text depends on the category, so it is a function instead of a fixed property.
     */
    fun awardCertificate(category: QuizCategory): String
}
