package jp.co.renmeto.quiz_kit.model.entity.data

/**
 * -----------------------------
 * ランキングのデータ
 * -----------------------------
 */
data class RankingScore(
    val categoryId: String,
    val maruCount : Int,
    val userAnswersCount : Int,
    val point : Long,
)
