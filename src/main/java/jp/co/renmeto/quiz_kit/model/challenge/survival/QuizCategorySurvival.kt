/*
 * Keeps the survival-mode high-score table for one quiz category and exposes its top entry as the
 * category's score title, score and record level. The table starts as five zero-point placeholder
 * entries and is kept sorted by descending point. Index 0 is therefore the best score and the last
 * index is the lowest kept score. updateRanking inserts a finished challenge's score and then
 * drops the lowest entry, so the table stays at five.
 */
package jp.co.renmeto.quiz_kit.model.challenge.survival

import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.ChallengeResult
import jp.co.renmeto.quiz_kit.model.challenge.common.ChallengeStatus
import jp.co.renmeto.quiz_kit.model.study.QuizCategoryParam
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.survival.SurvivalChallengeActivity

class QuizCategorySurvival : QuizCategoryParam() {

    /**
     * The init block fills this with five entries, and updateRanking adds one and removes one. The
     * getters that read index 0 depend on it not being empty.
     */
    var mRankings: MutableList<SurvivalRanking> = ArrayList()

    override val nameResID: Int
        get() = R.string.qk_game_mode

    override val challengeActivityClass: Class<out BaseChallengeActivity>
        get() = SurvivalChallengeActivity::class.java

    override val scoreTitleLabelNameResID: Int
        get() = R.string.qk_challenge_survival_title

    override val scoreTitleValueString: String
        get() = mRankings[0].name

    override val scoreLabelNameResID: Int
        get() = R.string.qk_high_score

    override val scoreValueString: String
        get() = mRankings[0].pointString

    val rankings: List<SurvivalRanking>
        get() = mRankings

    /**
     * This is the lowest kept score, which a new score must at least equal to enter the table; it
     * is 0 when the list is empty.
     */
    val minRankingPoint: Long
        get() {
            if (mRankings.size == 0) {
                return 0
            }
            val lastRanking = mRankings[mRankings.size - 1]
            return lastRanking.point
        }

    override val recordLevel: Int
        get() = mRankings[0].recordLevel

    override val logName: String
        get() = "quiz_category_survivals"

    /**
     * Produces "<developerDomainID>.<app id>.survival.point.<category id>".
     */
    fun getGameCenterID(developerDomainID: String): String {
        return String.format("%s.%s.survival.point.%s", developerDomainID, AppState.app.id, quizCategory.id)
    }

    override val intentSerialIDName: String
        get() = ""

    override val questionsCount: Int
        get() = quizCategory.questionsCount

    override val challengedQuestionsCount: Int
        get() = quizCategory.challengedQuestionsCount

    override val clearedQuestionsCount: Int
        get() = quizCategory.clearedQuestionsCount

    init {
        for (i in 0..4) {
            mRankings.add(SurvivalRanking.createInvalidSurvivalRanking())
        }
    }

    override fun reset() {

    }

    /**
     * When the point is 0 or below the lowest kept score, the result keeps newRankingIndex -1 and
     * level 0. Otherwise newRankingIndex is the first slot whose score the new point ties or
     * beats. Example: with a table of 500, 300, 200, 0, 0 and a point of 250, the index is 2.
     * After appending, sorting and trimming, the table is 500, 300, 250, 200, 0, and the result is
     * marked clear with level 5.
     */
    fun updateRanking(status: ChallengeStatus): ChallengeResult {
        val result = ChallengeResult()
        result.newRankingIndex = -1
        result.level = 0
        result.score = status.point
        if (status.point == 0L || minRankingPoint > status.point) {
            return result
        }
        for (i in mRankings.indices) {
            val c = status.point.compareTo(mRankings[i].point)
            if (c >= 0) {
                result.newRankingIndex = i
                break
            }
        }
        val ranking = SurvivalRanking(status)
        mRankings.add(ranking)
        mRankings.sortWith(Comparator { ranking, ranking2 ->
            if (ranking.point > ranking2.point) {
                -1
            } else if (ranking.point == ranking2.point) {
                0
            } else {
                1
            }
        })
        // Removes the lowest entry after the sort so the table is back to five.
        mRankings.removeAt(mRankings.size - 1)
        result.isClear = result.newRankingIndex != -1
        result.level = if (result.isClear) 5 else 0
        result.isNewRecordTime = result.isClear
        result.statusChanged = result.isClear
        return result
    }
}
