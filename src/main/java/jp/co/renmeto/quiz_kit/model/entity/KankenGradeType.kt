/*
 * Enumerates the Kanken grades from 10級 to an out-of-scope level, with ids 1 through 13 in
 * declaration order, and gives each a Japanese label and its school stage.
 */
package jp.co.renmeto.quiz_kit.model.entity

enum class KankenGradeType(val id: Int) {
    TEN(1), NINE(2), EIGHT(3), SEVEN(4), SIX(5), FIVE(6), FOUR(7), THREE(8), PRE_TWO(9), TWO(10), PRE_ONE(11), ONE(12), PRO(
        13
    );

    val description: String
        get() {
            // Both when blocks list every constant, so adding a grade fails to compile until each
            // block covers it.
            return when (this) {
                TEN -> "10級"
                NINE -> "9級"
                EIGHT -> "8級"
                SEVEN -> "7級"
                SIX -> "6級"
                FIVE -> "5級"
                FOUR -> "4級"
                THREE -> "3級"
                PRE_TWO -> "準2級"
                TWO -> "2級"
                PRE_ONE -> "準1級"
                ONE -> "1級"
                PRO -> "対象外"
            }
        }


    val gradeOfSchool: String
        get() {
            return when (this) {
                TEN -> "小学校1年"
                NINE -> "小学校2年"
                EIGHT -> "小学校3年"
                SEVEN -> "小学校4年"
                SIX -> "小学校5年"
                FIVE -> "小学校6年"
                // Several grades share a stage: FOUR and THREE both give 中学校.
                FOUR, THREE -> "中学校"
                PRE_TWO, TWO -> "高校"
                PRE_ONE, ONE, PRO -> "大学・一般"
            }
        }

    companion object {
        /**
         * Built once, in declaration order from TEN to PRO.
         */
        val allValues = values().toList()
    }
}
