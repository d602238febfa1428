/*
 * Stands in for UserDataRepository with fixed results: nothing is persisted, loads return null or
 * an empty list, saves are ignored, and ad-free is always false.
 */
package jp.co.renmeto.quiz_kit.model.infrastructure.repository

import jp.co.renmeto.quiz_kit.model.evlatix.Evlatix
import jp.co.renmeto.quiz_kit.model.challenge.survival.QuizCategorySurvival
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.EvlatixDataType

/**
 * ユーザーデータに関するリポジトリのモック
 */
class UserDataRepositoryMock() : UserDataRepository {
    /**
     * The sound and course setters only change these in-memory values.
     */
    override var isSoundOn = false
    override var course: String? = null

    override val isEnableAdFree: Boolean = false

    override fun loadRankingData(id: String): QuizCategorySurvival? {
        return null
    }

    override fun saveRankingData(value: QuizCategorySurvival?, id: String) {}

    override fun loadEvlatixData(): List<EvlatixDataType> {
        return emptyList()
    }

    override fun saveEvlatix(ankicards: List<Evlatix>) {}
}
