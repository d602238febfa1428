/*
 * Base class for each level of the study hierarchy. It keeps the ID, display name and image, and
 * derives cleared, unchallenged and finished state from the counts that subclasses supply. The
 * companion converts image names into drawable IDs and holds the CSV column positions the rows are
 * read from.
 */
package jp.co.renmeto.quiz_kit.model.study

import android.content.Context

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.style.QKStyle
import jp.co.renmeto.quiz_kit.util.ScreenMetrics

/**
 * 学習の各階層に対応するオブジェクトの基底クラス。
 * これらに対する共通した論理を持つ。
 */
abstract class StudyObject(val id: String, val originName: String, val description: String, open val imageResID: Int = 0) {
    companion object {
        /**
         * An empty name gives 0, which `hasImage` treats as no image. A name with no matching
         * drawable falls back to the placeholder drawable.
         */
        fun imageResIDFromImageName(context: Context, imageName: String): Int {
            return if (imageName.isNotEmpty())
                ScreenMetrics.getDrawableResIdOrDefault(context, imageName, R.drawable.qk_kari)
            else
                0
        }

        /**
         * Column order expected in CSV rows: ID, name, description, image name.
         */
        const val CSV_COL_ID = 0
        const val CSV_COL_NAME = 1
        const val CSV_COL_DESCRIPTION = 2
        const val CSV_COL_IMAGE_NAME = 3
    }
    /** 名前 */
    open val name = originName.replace("<br />", "")
    /** シリアルID名 */
    open val intentSerialIDName = ""
    /** 書式付きの名前 */
    open val modifiedName = originName.replace("<br />", "\n")
    /** [QKStyle] */
    open var qkStyle: QKStyle? = null

    val hasImage: Boolean get() { return imageResID != 0 }

    abstract val maxScore: Int
    abstract val questionsCount: Int
    abstract val challengedQuestionsCount: Int
    abstract val clearedQuestionsCount: Int
    abstract val score: Int
    abstract val logName: String

    abstract fun questionAtRandom() : Question?

    val clearedRatio: Float
        get() { return clearedQuestionsCount.toFloat() / questionsCount }

    val unchallengedQuestionsCount: Int
        get() { return questionsCount - challengedQuestionsCount }

    open val unclearedQuestionsCount : Int
        get() { return questionsCount - clearedQuestionsCount }

    open val isCleared : Boolean
        get() { return unclearedQuestionsCount <= 0 }

    val isFinished : Boolean
        get() = unchallengedQuestionsCount == 0

    abstract fun reset()
}
