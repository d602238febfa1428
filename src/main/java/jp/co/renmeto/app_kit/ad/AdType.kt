/*
 * Lists the ad formats, each with an int code used when parcelling and two display names
 * (capitalised and snake_case). valueOf(Int) turns a code back into a type, and any unknown code,
 * such as 9, becomes BANNER instead of failing.
 */
package jp.co.renmeto.app_kit.ad

enum class AdType(private val intValue: Int, private val romajiValue: String,
                  private val lowerRomajiValue: String
){
    BANNER(0, "Banner", "banner"),
    INTERSTITIAL(1, "Interstitial", "interstitial"),
    WALL(2, "Wall", "wall"),
    MOVIE_REWARD(3, "MovieReward", "movie_reward"),
    NATIVE(4, "Native", "native"),
    APP_OPEN(5, "AppOpen", "app_open");

    companion object {
        /**
         * Overloads the compiler-made valueOf(String), which goes by constant name, not by code.
         */
        fun valueOf(value: Int): AdType {
            if (value == BANNER.getIntValue()) return BANNER
            if (value == INTERSTITIAL.getIntValue()) return INTERSTITIAL
            if (value == WALL.getIntValue()) return WALL
            if (value == MOVIE_REWARD.getIntValue()) return MOVIE_REWARD
            if (value == NATIVE.getIntValue()) return NATIVE
            if (value == APP_OPEN.getIntValue()) return APP_OPEN
            return BANNER
        }
    }

    fun getIntValue(): Int {
        return intValue
    }

    fun getRomajiValue(): String {
        return romajiValue
    }

    fun getLowerRomajiValue(): String {
        return lowerRomajiValue
    }
}
