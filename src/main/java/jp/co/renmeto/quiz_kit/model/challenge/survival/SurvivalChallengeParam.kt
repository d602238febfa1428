package jp.co.renmeto.quiz_kit.model.challenge.survival

/**
 * サバイバルの持ち時間(ms)の増減。ラウンドが進むほど正解で増える時間は短く、不正解で減る時間は長くなる
 */
class SurvivalChallengeParam(
    val initialLife: Long,
    val maxLife: Long,
    val pinchLife: Long,
    /** ラウンドごとの正解で増える時間 */
    val plusDiffTime: List<Long>,
    /** ラウンドごとの不正解で減る時間 */
    val minusDiffTime: List<Long>,
    /** 連続正解のボーナス */
    val comboBonus: Long,
    /** ラウンドを越えたときのボーナス */
    val roundClearBonus: Long
) {
    companion object {
        val NORMAL_PARAM = SurvivalChallengeParam(
            20000L, 30000L, 5000L, listOf(3000L, 2500L, 2000L, 1500L, 1000L), listOf(-3000L, -4000L, -5000L), 300L, 3000L
        )
        val MC_WORD_PARAM = SurvivalChallengeParam(
            15000L, 25000L, 4000L, listOf(2000L, 1500L, 1200L, 1000L, 800L), listOf(-3000L, -4000L, -5000L), 200L, 2000L
        )
        val MC_DESCRIPTION_PARAM = SurvivalChallengeParam(
            25000L, 40000L, 6000L, listOf(4000L, 3500L, 3000L, 2500L, 2000L), listOf(-4000L, -5000L, -6000L), 300L, 4000L
        )
    }
}
