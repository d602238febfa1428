/*
 * Backs UserDataRepository with gateways: the sound flag goes through soundPlayer, while course,
 * purchases, ranking scores and the Evlatix table go through sharedPreferencesGateway. Rankings
 * are stored as one flat list of RankingScore rows tagged with a category id, and are converted to
 * or from QuizCategorySurvival one category at a time. Every read goes back to the gateway;
 * nothing is cached here.
 */
package jp.co.renmeto.quiz_kit.model.infrastructure.repository

import android.content.Context
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.model.evlatix.Evlatix
import jp.co.renmeto.quiz_kit.model.challenge.survival.QuizCategorySurvival
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalRanking
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.entity.data.RankingScore
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.EvlatixDataType
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.InternalStorageGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.InternalStorageGatewayImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.SharedPreferencesGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.SharedPreferencesGatewayImpl

class UserDataRepositoryImpl(
    private val internalStorageGateway: InternalStorageGateway = InternalStorageGatewayImpl.shared,
    private val sharedPreferencesGateway: SharedPreferencesGateway = SharedPreferencesGatewayImpl.shared,
    private val context: Context = QuizApplication.shared.applicationContext,
    private val soundPlayer: GR = GR.i(),

) : UserDataRepository {
    override var isSoundOn: Boolean
        get() = soundPlayer.isSoundOn
        set(isSoundOn) {
            // The getter reads the flag back from soundPlayer, not from a field here.
            soundPlayer.setIsSoundOn(context, isSoundOn)
        }

    override var course: String?
        get() {
            return sharedPreferencesGateway.course
        }
        set(course) {
            sharedPreferencesGateway.course = course
        }

    override val isEnableAdFree: Boolean
        get() {
            // Unrecognised product IDs are dropped, and the result is true only when a recognised
            // purchase has the ad-free function.
            return sharedPreferencesGateway.purchasedProducts
                .mapNotNull { BillingProductType.fromValue(it.productID) }
                .ifEmpty { return false }
                .any { it.hasAdFreeFunction }
        }

    override fun loadRankingData(id: String): QuizCategorySurvival? {
        // Keeps the stored row order; a category without rows gives null, not an empty object.
        val rankings = sharedPreferencesGateway.rankingScores
            .filter { it.categoryId == id }
            .map { SurvivalRanking(it.maruCount, it.userAnswersCount, it.point) }
            .toMutableList()
            .ifEmpty { return null }
        return QuizCategorySurvival().apply {
            mRankings = rankings
        }
    }

    override fun saveRankingData(value: QuizCategorySurvival?, id: String) {
        // Rewrites the whole list: other categories keep their rows and order, this category's
        // rows are replaced at the end, and a null value just clears them.
        sharedPreferencesGateway.rankingScores = sharedPreferencesGateway.rankingScores
            .filter { it.categoryId != id }
            .toMutableList()
            .apply {
                addAll((value?.rankings ?: emptyList()).map {
                    RankingScore(id, it.maruCount, it.userAnswersCount, it.point)
                })
            }
    }

    override fun loadEvlatixData(): List<EvlatixDataType> {
        return sharedPreferencesGateway.evlatixTable
    }

    override fun saveEvlatix(ankicards: List<Evlatix>) {
        val evlatixDataTypes = ankicards
            .map { EvlatixDataType(it.id, it.status) }
        // Replaces the whole table with each card's id and status; an empty list clears it.
        sharedPreferencesGateway.evlatixTable = evlatixDataTypes
    }

    companion object {
        /**
         * Built on first access, which is when the default arguments, including
         * QuizApplication.shared's context, are read.
         */
        val shared: UserDataRepository by lazy { UserDataRepositoryImpl() }
    }
}
