/*
 * Maps answer results between the enum, integer codes and CSV marks.
 */
package jp.co.renmeto.quiz_kit.model.question

enum class AnswerKind(val intValue: Int, val romajiValue: String) {
    MARU(0, "maru"),
    SANKAKU(1, "sankaku"),
    BATSU(2, "batsu"),
    TIMEOVER(3, "batsu");

    companion object {
        /**
         * ○ gives MARU, △ gives SANKAKU, and any other text, even an empty one, gives BATSU, so
         * TIMEOVER never comes from CSV.
         */
        fun createFromCSVString(answer: String): AnswerKind {
            return if (answer == "○") {
                MARU
            } else if (answer == "△") {
                SANKAKU
            } else {
                BATSU
            }
        }
        /**
         * Any code other than 0 to 2, such as 3 or -1, falls through to TIMEOVER.
         */
        fun valueOf(`val`: Int): AnswerKind {
            if (MARU.intValue == `val`)
                return MARU
            if (SANKAKU.intValue == `val`)
                return SANKAKU
            return if (BATSU.intValue == `val`) {
                BATSU
            } else TIMEOVER
        }
    }
}
