/*
 * Enumerates scoring criteria by raw string and derives each criterion's question category from
 * the text of that string.
 */
package jp.co.renmeto.quiz_kit.model.entity.type

enum class ScoringCriteriaType(val rawValue: String) {
    EssayG3("essay_g3"),
    EssayGS2("essay_gs2"),
    EssayGS2Plus("essay_gs2plus"),
    EssayG2("essay_g2"),
    EmailG3("email_g3"),
    EmailGS2("email_gs2"),
    SummaryGS2Plus("summary_gs2plus"),
    SummaryG2("summary_g2");

    /**
     * Computed on every access, for example "summary_gs2plus" contains "summary" and gives
     * Summary.
     */
    val questionType: QuestionType
        get() = QuestionType.fromValue(rawValue)

    companion object {
        // Exact, case-sensitive match on rawValue; unknown strings give null.
        fun fromValue(rawValue: String) : ScoringCriteriaType? = entries.firstOrNull { it.rawValue == rawValue }
    }

    enum class QuestionType(val rawValue: String) {
        Essay("essay"), Email("email"), Summary("summary");

        companion object {
            // Matches by substring; falls back to Essay when nothing matches
            fun fromValue(value: String) : QuestionType {
                // Checks run in order, so a value containing both "essay" and "email" resolves to
                // Essay.
                return when {
                    value.contains("essay") -> Essay
                    value.contains("email") -> Email
                    value.contains("summary") -> Summary
                    else -> Essay
                }
            }
        }
    }
}
