/*
 * Identifies screens by string id; unknown ids give null.
 */
package jp.co.renmeto.quiz_kit.model.entity.type

enum class ScreenType(val id: String) {
    Top("Top"),
    ChallengeList("ChallengeList");

    companion object {
        fun fromValue(id: String) : ScreenType? = entries.firstOrNull { it.id == id }
    }

    val location: String
        get() {
            return when (this) {
                // Top has an empty location; the when covers every entry, so a new entry needs a
                // branch here.
                Top -> ""
                ChallengeList -> "challenge_list"
            }
        }
}
