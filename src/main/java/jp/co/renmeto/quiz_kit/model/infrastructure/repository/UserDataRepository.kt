/*
 * Declares persistent per-user state: the selected course, the sound switch, ranking data stored
 * under an id, memorization card data for Evlatix, and whether ad-free mode is active.
 */
package jp.co.renmeto.quiz_kit.model.infrastructure.repository

import jp.co.renmeto.quiz_kit.model.evlatix.Evlatix
import jp.co.renmeto.quiz_kit.model.challenge.survival.QuizCategorySurvival
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.EvlatixDataType

interface UserDataRepository {
    /**
     * Nullable, so callers must handle the case where no course is set.
     */
    var course: String?

    var isSoundOn: Boolean

    /* ランキングのロード */
    fun loadRankingData(id: String): QuizCategorySurvival?

    /* ランキングのセーブ */
    fun saveRankingData(value: QuizCategorySurvival?, id: String)

    /* 暗記カードのロード */
    fun loadEvlatixData(): List<EvlatixDataType>

    /* 暗記カードの保存 */
    fun saveEvlatix(ankicards: List<Evlatix>)

    /* 広告除去有効取得 */
    val isEnableAdFree: Boolean
}
