/*
 * ScreenType lists the layout buckets that a qualifier-selected string resource can name, and
 * fromTypeName maps that name to a constant, falling back to NORMAL. isPhone, isTablet and
 * point2ScreenX are all derived from which constant it is.
 */
package jp.co.renmeto.quiz_kit.util

import kotlin.jvm.JvmStatic

/**
 * 画面タイプの定義：values-sw600dpなど、画面サイズの違いによるレイアウトパターンを表す
 *
 * [NORMAL]は他に当てはまらない標準サイズ
 */
enum class ScreenType(val typeName: String) {

    /**
     * 標準サイズ
     */
    NORMAL("normal"),

    /**
     * 縦に長い画面サイズ
     */
    H700DP("values-h700dp"),

    SW600DP("values-sw600dp"),

    SW720DP("values-sw720dp"),
    ;

    /**
     * NORMAL and H700DP count as phones, while both sw buckets count as tablets.
     */
    val isPhone: Boolean get() = (this === NORMAL || this === H700DP)

    val isTablet: Boolean
        get() = !isPhone

    // タブレットでは1.5倍にする
    fun point2ScreenX(point: Int): Int {
        // On tablets the value is multiplied by 1.5 and truncated, so 10 becomes 15 and 3 becomes
        // 4.
        return if (isPhone) {
            point
        } else {
            (point * 1.5).toInt()
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers use ScreenType.screenTypeFromTypeName without going through
         * Companion.
         */
        @JvmStatic
        fun screenTypeFromTypeName(typeName: String): ScreenType {
            return fromTypeName(typeName)
        }

        // 一致しない名前はNORMALになる
        fun fromTypeName(typeName: String) = when (typeName) {
            SW600DP.typeName -> SW600DP
            SW720DP.typeName -> SW720DP
            H700DP.typeName -> H700DP
            else -> NORMAL
        }
    }


}
