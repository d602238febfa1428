/*
 * Maps, per category, new quiz IDs to the IDs their records were saved under, so loading can read
 * the old keys; a category with no rows is left alone.
 */
package jp.co.renmeto.quiz_kit.model.migration

import android.content.Context
import jp.co.renmeto.quiz_kit.model.feature.LocaleEnFeature
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import util.DeviceInfoData

/**
 * CSVのクイズIDが変わったときに、古いIDで保存された記録を引き継ぐ。
 *
 * CSV `<appID>_id_migration` の1行: 0 クイズカテゴリID・1 新しいクイズID・2 古いクイズID。
 */
class CSVIDMigration(private val oldQuizIDs: Map<String, Map<String, String>>) {

    fun isValidFor(quizCategory: QuizCategory): Boolean = oldQuizIDs.containsKey(quizCategory.id)

    /** 移行したクイズカテゴリは、問題の正解状態からクイズの満点回数を補う */
    fun isFixQuizMantenCountFromQuestionStatusOn(quizCategory: QuizCategory): Boolean = isValidFor(quizCategory)

    /**
     * With the row c1,qNew,qOld, quiz qNew in c1 gives qOld, and any unmapped quiz gives its own
     * ID.
     */
    fun oldQuizID(quiz: Quiz): String = oldQuizIDs[quiz.quizCategory.id]?.get(quiz.id) ?: quiz.id

    companion object {
        /** 移行表が無ければ null */
        fun load(context: Context, appID: String): CSVIDMigration? {
            val resID = LocaleEnFeature.getLocaledRawResourceId(context, appID + "_id_migration")
            if (resID == 0) return null
            val rows = DeviceInfoData.load(context, resID) { row, _ -> row }
            // Each row needs three columns; if a new ID repeats within one category, the last
            // row's old ID wins.
            return CSVIDMigration(rows.groupBy({ it[0] }, { it[1] to it[2] }).mapValues { it.value.toMap() })
        }
    }
}
