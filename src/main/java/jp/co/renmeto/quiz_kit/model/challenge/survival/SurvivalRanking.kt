/*
 * Stores one survival score (correct count, answer count and point) as a Java-serializable record.
 * From the point it derives a level, used to pick a title name, and a record level. The two
 * derived fields are transient and are computed by commonInit in both constructors and again after
 * deserialization.
 */
package jp.co.renmeto.quiz_kit.model.challenge.survival

import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.challenge.common.ChallengeStatus
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

class SurvivalRanking : Serializable {

    var maruCount: Int = 0
    var userAnswersCount: Int = 0
    var point: Long = 0

    val isValid: Boolean
        get() {
            return point > 0
        }
    @Transient
    var level: Int = 0

    @Transient
    var recordLevel: Int = 0

    constructor(maruCount: Int, userAnswersCount: Int, point: Long) {
        this.maruCount = maruCount
        this.userAnswersCount = userAnswersCount
        this.point = point
        commonInit()
    }

    constructor(status:ChallengeStatus){
        this.maruCount = status.maruCount
        this.userAnswersCount =  status.userAnswersCount
        this.point = status.point
        commonInit()
    }

    private fun commonInit() {
        setLevelOnInit()
        setRecordLevelOnInit()
    }

    /**
     * Transient fields are not restored on load, so without commonInit here level and recordLevel
     * would read 0.
     */
    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(ois: ObjectInputStream) {
        ois.defaultReadObject()
        commonInit()
    }

    /**
     * The level is 1 plus the index of the first threshold above the point. For example, 50000
     * gives 1, 300000 gives 3, and 6500000 or more gives 12. A point of 0 keeps level 0.
     */
    private fun setLevelOnInit() {

            level = 0
            if (point == 0L) {
                return
            }
            for (i in POINT_INDEXES.indices) {
                if (point < POINT_INDEXES[i]) {
                    level = i + 1
                    return
                }
            }
            level = POINT_INDEXES.size + 1
    }
    /**
     * For example, a point of 150000 gives record level 2.
     */
    private fun setRecordLevelOnInit() {
        recordLevel =
        when{
            point < 30000L -> 0
            point < 100000L -> 1
            point < 1000000L -> 2
            else -> 3
        }
    }

    @Throws(IOException::class)
    private fun writeObject(oos: ObjectOutputStream) {
        oos.defaultWriteObject()
    }

    /**
     * Level n maps to rankingNames[n - 1]. Level 0 or an empty name list shows "-".
     */
    val name: String get() {
        val rankingNames = AppState.app.rankingNames
        if (this.level == 0 || rankingNames.size == 0) {
            return "-"
        }
        return rankingNames[this.level - 1]
    }

    val pointString: String get() {
        if (point == 0L) {
            return "-"
        }
        return point.toString()
    }

    companion object {

        val POINT_INDEXES = listOf(100000, 250000, 500000, 800000, 1100000, 1500000, 2300000, 3000000, 4000000, 5500000, 6500000)
         @JvmStatic
         fun createInvalidSurvivalRanking(): SurvivalRanking {
            return SurvivalRanking(0, 0, 0)
        }


        /**
         * Kept fixed so that stored rankings still load; changing it makes them fail to
         * deserialize.
         */
        private const val serialVersionUID = 7848949914693477280L
    }
}
