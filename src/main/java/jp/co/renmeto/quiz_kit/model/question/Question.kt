/*
 * Builds one quiz question from a CSV row whose cells sit at fixed column positions, turning them
 * into read-only text, media paths, answers, choices, type, scoring criteria and word-count range.
 * Callers set the mutable state afterwards: the owning quiz, the user's input, and the cleared,
 * challenged and bookmarked flags. Answer checks read through answer, which prefers the user's
 * input over the first fixed answer. Properties initialize in declaration order, so values copied
 * from other properties are captured once at construction.
 */
package jp.co.renmeto.quiz_kit.model.question

import app.util2.elementOrEmpty as arrayStringOrEmpty
import app.util2.collectNonBlank
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.entity.type.ScoringCriteriaType
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import java.util.regex.Pattern
import kotlin.math.max

/**
 * The row needs at least seven cells, because columns 0 to 6 are indexed directly and a shorter
 * array throws. Column 6 is split on ";", so an empty cell still yields one empty answer and
 * answerArray.first() does not throw.
 */
open class Question(val quizCategory: QuizCategory, csvArray: Array<String>) {
    /**
     * Stays null until a caller assigns it; while null, the base category string is just the
     * category name.
     */
    var quiz: Quiz? = null

    val id: String = csvArray[CSV_ID_COL]
    val quizID: String = csvArray[CSV_QUIZ_ID_COL]

    /** 見出し */
    open val description: String = csvArray[CSV_DESCRIPTION_COL]

    /** 見出し(サブ) */
    open val description2: String = csvArray[CSV_DESCRIPTION2_COL]

    /** 問題文の画像のパス */
    val imagePath: String = csvArray[4]

    /** 問題文の音声のパス */
    val soundPath: String = removeSoundPathExtension(csvArray[5])

    /** 答え */
    // **固定の答え**。ユーザーの入力値を使う場合は `getAnswer` を呼ぶようにすること。
    val answerArray: List<String> = csvArray[6].split(";")

    /** 選択肢の文字列 (※選択肢の無いタイプの問題の場合は空文字列)*/
    open val choices: List<String> = csvArray.collectNonBlank(7, 10)

    /** 選択肢の画像のパス (※選択肢内に画像の無いタイプの問題の場合は空文字列) */
    open val choiceImagePaths: List<String> = csvArray.collectNonBlank(17, 10)

    /** 答えの解説 */
    open val answerExplanation: String = csvArray.arrayStringOrEmpty(27)

    /** 答えの解説の画像のパス */
    val answerImagePath: String = csvArray.arrayStringOrEmpty(28)

    /** 答え後の音声のパス */
    val answerSoundPath: String = removeSoundPathExtension(csvArray.arrayStringOrEmpty(29))

    /** 解答ヒント */
    val hintDescription: String = csvArray.arrayStringOrEmpty(30)

    /** ヒントの画像のパス */
    val hintImagePath: String = csvArray.arrayStringOrEmpty(31)

    /** ヒントの音声のパス */
    val hintSoundPath: String = removeSoundPathExtension(csvArray.arrayStringOrEmpty(32))

    /** 追加情報表示用のタイトル */
    open val extraDescription: String = csvArray.arrayStringOrEmpty(33)

    /** 追加情報の画像のパス */
    val extraImagePath: String = csvArray.arrayStringOrEmpty(34)

    /** 追加情報の音声のパス */
    val extraSoundPath: String = removeSoundPathExtension(csvArray.arrayStringOrEmpty(35))

    /** 記述問題の回答 (※無い場合はquestionをそのまま使う) */
    open val descriptionAnswer: String = csvArray.arrayStringOrEmpty(36).let { if (it.isNotBlank()) it else description }

    /** 選択肢の答え */
    val choiceAnswers = csvArray.collectNonBlank(37, 10)

    /** 問題種別 */
    val questionType: QuestionType = QuestionType.createFromCSVString(csvArray.arrayStringOrEmpty(47))

    /** 採点基準 */
    val scoringCriteria: ScoringCriteriaType? = ScoringCriteriaType.fromValue(csvArray.arrayStringOrEmpty(48))

    /** 文字数の範囲 */
    val wordCountRange = closedRange(csvArray.arrayStringOrEmpty(49))

    val title: String
        get() = description

    /**
     * Evaluated during construction, while userInputAnswer is still null, so it holds the first
     * fixed answer and does not follow later user input.
     */
    open val playerTitle: String = answer

    open val playerTitleSoundPath: String = answerSoundPath

    open val playerSubtitle: String = description

    open val playerSubtitleSoundPath: String = soundPath

    /**
     * Drops everything from the first <small> to the last </small> on a line, then every "\n\r"
     * pair and remaining "\n"; e.g. "Q1<small>memo</small>\nTail" becomes "Q1Tail".
     */
    fun normalizedPlayerSubtitle() =
        Pattern.compile("\\<small\\>.+\\</small\\>").matcher(playerSubtitle).replaceAll("")
            .replace("\n\r".toRegex(), "").replace("\n".toRegex(), "")

    /** プレイヤーがユーザーの選択した答え */
    var userInputAnswer: String? = null

    /**
     * Setting userInputAnswer back to null returns this to the first fixed answer.
     */
    val answer: String
        get() = userInputAnswer ?: answerArray.first()

    var isCleared: Boolean = false

    var isChallenged: Boolean = false

    var isBookmarked = false

    open val normalizedAnswer: String
        get() = answer

    /**
     * Removes the bookmark through the category's bookmarks rather than by writing isBookmarked
     * here.
     */
    fun reset() {
        isCleared = false
        isChallenged = false
        quizCategory.bookmarks.setIsBookmarked(this, false)
    }

    // region WORKS AT DEEPLINK
    val indexOnQuiz: Int
        get() = quiz?.questions?.indexOf(this) ?: -1

    val deepLinkURL: String
        get() = "${AppState.app.bundleID}://${AppState.model.id}/quiz_categories/${quizCategory.id}/questions/${id}"

    /**
     * Uses no instance state, so it can run while fields are being initialized; only paths ending
     * in ".m4a" change, e.g. "se/q1.m4a" becomes "se/q1".
     */
    private fun removeSoundPathExtension(originalSoundPath: String): String {
        if (originalSoundPath.endsWith(".m4a")) {
            return originalSoundPath.replace(".m4a", "")
        }
        return originalSoundPath
    }

    val hasSound: Boolean
        get() = soundPath.isNotBlank()

    val hasAnswerSound: Boolean
        get() = answerSoundPath.isNotBlank()

    val hasExtraSound: Boolean
        get() = extraSoundPath.isNotBlank()

    val hasQuestionResultSound: Boolean
        get() = hasSound || hasAnswerSound

    open val hasAnswerContents: Boolean
        get() = answerExplanation.isNotBlank() || answerImagePath.isNotBlank()

    /**
     * Joins the inputs with no separator: ["東", "京"] gives "東京".
     */
    open fun buildAnswer(userInputs: List<CharSequence>): String = userInputs.joinToString("")

    /**
     * The category name is left out when the quiz name already contains it: subject "Math",
     * category "Algebra", quiz "Algebra 1" gives "Math Algebra 1", while quiz "Test 1" gives "Math
     * Algebra Test 1".
     */
    open fun buildQuestionCategoryString(): String {
        quiz?.let { quiz ->
            return (
                if (quiz.name.contains(quizCategory.name)) {
                    "${quizCategory.subject.name} ${quiz.name}"
                } else {
                    "${quizCategory.subject.name} ${quizCategory.name} ${quiz.name}"
                }
                ) ?: quizCategory.name
        }

        return quizCategory.name
    }

    /**
     * Prefers the question sound, otherwise the answer sound, which may itself be blank.
     */
    val questionResultSoundPath: String
        get() {
            if (hasSound) {
                return soundPath
            }
            return answerSoundPath
        }

    /**
     * One MARU followed by nine BATSU, ten entries in all.
     */
    open val answerKinds: List<AnswerKind>
        get() = SHARED_ANSWER_KINDS

    val choiceAnswersString: String
        get() = choiceAnswers.joinToString(",")

    /**
     * Exact string equality, with no trimming or case folding.
     */
    open fun answerForString(string: String): AnswerKind {
        return if (normalizedAnswer == string) {
            AnswerKind.MARU
        } else {
            AnswerKind.BATSU
        }
    }

    open val isRandomChoices: Boolean
        get() = true

    /**
     * Gives "正" only when the answer is ○; any other answer, × included, gives "誤".
     */
    val seigoAnswer: String
        get() {
            return if (isChoiceMaru(answer)) {
                "正"
            } else {
                "誤"
            }
        }

    val marubatsuMaruAnswer: AnswerKind
        get() {
            return if (isChoiceMaru(answer)) AnswerKind.MARU else AnswerKind.BATSU
        }

    /**
     * Yields MARU when the answer equals ×, and BATSU otherwise.
     */
    val marubatsuBatsuAnswer: AnswerKind
        get() {
            return if (isChoiceBatsu(answer)) AnswerKind.MARU else AnswerKind.BATSU
        }

    val is2Taku
        get() = choices.count() == 2

    /**
     * Counts image choices too, so a question whose choices are only images still reports its
     * choice count.
     */
    val maxChoicesCount: Int
        get() = max(choices.count(), choiceImagePaths.count())

    /**
     * Splits every choice into single chars and flattens them, keeping duplicates: ["ab", "a"]
     * gives ["a", "b", "a"].
     */
    open val candidateStrings: List<String>
        get() {
            var result = choices.map {
                it.toCharArray().map { it.toString() }
            }.flatten()
            return result
        }

    val isOpen: Boolean
        get() = this.isCleared

    /**
     * Order matters: ["○", "×"] is marubatsu, ["×", "○"] is not, and any count other than two is
     * false.
     */
    val isMaruBatsu: Boolean
        get() {
            return if (this.is2Taku) {
                isChoiceMaru(choices[0]) && isChoiceBatsu(choices[1])
            } else {
                return false
            }
        }

    /**
     * A prefix test: answer "東京" with "東" is true, with "京" false, and an empty string is always
     * true.
     */
    fun isAnswerContainString(string: String): Boolean {
        return normalizedAnswer.startsWith(string)
    }

    companion object {
        const val CSV_ID_COL = 0
        const val CSV_QUIZ_ID_COL = 1
        const val CSV_DESCRIPTION_COL = 2
        const val CSV_DESCRIPTION2_COL = 3

        const val MARUBATSU_CHOICE_MARU = "○"
        const val MARUBATSU_CHOICE_BATSU = "×"

        fun isChoiceMaru(target: String): Boolean {
            return target == MARUBATSU_CHOICE_MARU
        }
        fun isChoiceBatsu(target: String): Boolean {
            return target == MARUBATSU_CHOICE_BATSU
        }

        val SHARED_ANSWER_KINDS = listOf(
            AnswerKind.MARU,
            AnswerKind.BATSU, AnswerKind.BATSU, AnswerKind.BATSU, AnswerKind.BATSU, AnswerKind.BATSU,
            AnswerKind.BATSU, AnswerKind.BATSU, AnswerKind.BATSU, AnswerKind.BATSU
        )
    }
}
