/*
 * Keeps a fixed table of ten QKStyle entries, each pairing a color resource with button and cell
 * background drawables, and picks one for an item from its position and the size of its group. For
 * groups of four, five or six items the picker hand-spreads choices over the table so neighbouring
 * items get colors further apart. Any other group size walks the table in order and wraps around.
 */
package jp.co.renmeto.quiz_kit.model.style

import jp.co.renmeto.quiz_kit.R

/**
 * 10色のカラーから成るスタイル。
 *
 */

object CircleColorsStyle {

    /**
     * スタイル10種
     */
    val STYLES = arrayOf(
        QKStyle(
            R.color.qk_circle_colors_level0,
            R.drawable.qk_circle_colors_level0_button_background,
            R.drawable.qk_circle_colors_level0_cell_background
        ),
        QKStyle(
            R.color.qk_circle_colors_level1,
            R.drawable.qk_circle_colors_level1_button_background,
            R.drawable.qk_circle_colors_level1_cell_background
        ),
        QKStyle(
            R.color.qk_circle_colors_level2,
            R.drawable.qk_circle_colors_level2_button_background,
            R.drawable.qk_circle_colors_level2_cell_background
        ),
        QKStyle(
            R.color.qk_circle_colors_level3,
            R.drawable.qk_circle_colors_level3_button_background,
            R.drawable.qk_circle_colors_level3_cell_background
        ),
        QKStyle(
            R.color.qk_circle_colors_level4,
            R.drawable.qk_circle_colors_level4_button_background,
            R.drawable.qk_circle_colors_level4_cell_background
        ),

        QKStyle(
            R.color.qk_circle_colors_level5,
            R.drawable.qk_circle_colors_level5_button_background,
            R.drawable.qk_circle_colors_level5_cell_background
        ),

        QKStyle(
            R.color.qk_circle_colors_level6,
            R.drawable.qk_circle_colors_level6_button_background,
            R.drawable.qk_circle_colors_level6_cell_background
        ),

        QKStyle(
            R.color.qk_circle_colors_level7,
            R.drawable.qk_circle_colors_level7_button_background,
            R.drawable.qk_circle_colors_level7_cell_background
        ),

        QKStyle(
            R.color.qk_circle_colors_level8,
            R.drawable.qk_circle_colors_level8_button_background,
            R.drawable.qk_circle_colors_level8_cell_background
        ),
        QKStyle(
            R.color.qk_circle_colors_level9,
            R.drawable.qk_circle_colors_level9_button_background,
            R.drawable.qk_circle_colors_level9_cell_background
        )
    )

    /**
     * Returns the style for position index among count items. In the three hand-made cases, any
     * index past the listed ones, and any negative index, falls to the last entry (9).
     */
    @JvmStatic
    fun getStyleAtIndex(index: Int, count: Int): QKStyle {
        // Count 4 takes entries 0, 3, 6, 9 and count 6 takes 0, 2, 4, 6, 8, 9, so the first and
        // last entries are always the table's two ends.
        return when (count) {
            /**
             * 数が4つの時のスタイルを設定
             */
            4 -> {
                // Even steps of three: index 0→0, 1→3, 2→6, 3→9.
                when(index) {
                    0 -> STYLES[0]
                    1 -> STYLES[3]
                    2 -> STYLES[6]
                    else -> STYLES[9]
                }
            }

            /**
             * 数が5つの時のスタイルを設定
             */
            5 -> {
                // Gaps here are uneven (0, 2, 6, 8, 9), so entries 8 and 9 sit side by side while
                // the middle skips four.
                when(index) {
                    0 -> STYLES[0]
                    1 -> STYLES[2]
                    2 -> STYLES[6]
                    3 -> STYLES[8]
                    else -> STYLES[9]
                }
            }

            /**
             * 数が6つの時のスタイルを設定
             */
            6 -> {
                // Steps of two up to 8, then index 5 takes entry 9.
                when(index) {
                    0 -> STYLES[0]
                    1 -> STYLES[2]
                    2 -> STYLES[4]
                    3 -> STYLES[6]
                    4 -> STYLES[8]
                    else -> STYLES[9]
                }
            }

            /**
             * 数が4,5,6以外の時のスタイルを設定
             */
            else -> STYLES[index % STYLES.size]
        }
    }

}
