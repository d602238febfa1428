/*
 * Immutable time budget for survival mode, with three preset tunings in the companion; the lists
 * of time lost hold negative numbers, so they are added.
 */
package jp.co.renmeto.quiz_kit.model.challenge.survival

/**
 * サバイバルの持ち時間の増減（時計は0.1秒ごとに2000減らすので1秒が20000）。ラウンドが進むほど正解で増える時間は短く、不正解で減る時間は長くなる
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
        /**
         * At the stated 20000 units per second, this preset starts at 20 s and caps at 30 s. A
         * correct answer gains 3 s at the first list entry and 1 s at the last.
         */
        val NORMAL_PARAM = SurvivalChallengeParam(
            400000L, 600000L, 100000L, listOf(60000L, 50000L, 40000L, 30000L, 20000L), listOf(-60000L, -80000L, -100000L), 6000L, 60000L
        )
        val MC_WORD_PARAM = SurvivalChallengeParam(
            300000L, 500000L, 80000L, listOf(40000L, 30000L, 24000L, 20000L, 16000L), listOf(-60000L, -80000L, -100000L), 4000L, 40000L
        )
        val MC_DESCRIPTION_PARAM = SurvivalChallengeParam(
            500000L, 800000L, 120000L, listOf(80000L, 70000L, 60000L, 50000L, 40000L), listOf(-80000L, -100000L, -120000L), 6000L, 80000L
        )
    }
}
