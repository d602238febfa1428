/*
 * Groups several subjects into one study unit whose totals are sums over those subjects, built
 * directly or from a CSV row whose subject IDs are resolved through the model. Construction sets
 * each subject's group back to this object, while random questions and reset are delegated to the
 * subjects.
 */
package jp.co.renmeto.quiz_kit.model.study

import android.content.Context
import app.util2.elementOrEmpty as stringOrEmpty
import util.RandomSource
import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.question.Question

open class SubjectGroup (
    context    : Context,
    id         : String,
    name       : String,
    description: String,
    imageName  : String,
    val subjects   : List<Subject>) : StudyObject(
        id,
        name,
        description,
        imageResIDFromImageName(context, imageName)) {

    /**
     * Column 4 is split on commas and each ID must already exist in the model, otherwise
     * construction throws IllegalStateException.
     */
    constructor(context: Context, model: Model, csvArray: Array<String>) : this(
            context,
            // 0: SubjectGroup ID
            csvArray.stringOrEmpty(0),
            // 1: SubjectGroup name
            csvArray.stringOrEmpty(1),
            // 2: SubjectGroup description
            csvArray.stringOrEmpty(2),
            // 3: SubjectGroup image name
            csvArray.stringOrEmpty(3),
            // 4: Subject IDs
            csvArray.stringOrEmpty(CSV_SUBJECT_IDS_COL).split(",").map {
                id -> model.findSubjectByID(id)
                ?: throw IllegalStateException("Subject(%s) it not found in model.subjects".format(id))
            }
    )

    companion object {
        const val CSV_SUBJECT_IDS_COL = 4
    }

    init {
        subjects.forEach { it.subjectGroup = this }
    }

    /**
     * These two totals are fixed at construction, while score and the counts below are re-summed
     * on each read.
     */
    override val maxScore: Int = subjects.sumOf { it.maxScore }
    override val questionsCount: Int = subjects.sumOf { it.questionsCount }
    override val score: Int get() = subjects.sumOf { it.score }
    override val challengedQuestionsCount: Int get() = subjects.sumOf { it.challengedQuestionsCount }
    override val clearedQuestionsCount: Int get() = subjects.sumOf { it.clearedQuestionsCount }
    override val intentSerialIDName: String = "jp.co.renmeto.quiz_kit.subject_group_id"
    override val logName: String = "subject_groups"

    /**
     * Picks a subject uniformly, then asks it for a question; an empty subjects list makes random
     * throw.
     */
    override fun questionAtRandom(): Question? =
            subjects.random(RandomSource.random).questionAtRandom()

    // 全科目をリセット
    override fun reset() = subjects.forEach(Subject::reset)
}
