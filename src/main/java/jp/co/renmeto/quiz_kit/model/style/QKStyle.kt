/*
 * Holds one color and two background resource IDs, plus a white text color that is the same for
 * every instance, and can be serialized to pass between screens.
 */
package jp.co.renmeto.quiz_kit.model.style

import android.content.Context
import android.graphics.Color
import java.io.Serializable
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.util.ScreenMetrics

/**
 * 色と背景リソースのスタイル定義
 *
 */
class QKStyle(@JvmField val primaryColorResID: Int, val buttonBackgroundResID: Int, @JvmField val cellBackgroundResID: Int) :
    Serializable {
    /**
     * Fixed at Color.WHITE; it is not a constructor argument.
     */
    @JvmField
    val textColor = Color.WHITE

    companion object {
        /**
         * Keeps the serialized form matching across builds as long as the fields stay the same.
         */
        private const val serialVersionUID = 1L

        /**
         * Resolves resources by names built from the category id, e.g. id "abc" gives "abc_color",
         * "abc_button_background" and "abc_cell_background".
         */
        @JvmStatic
        fun createFromQuizCategory(context : Context, quizCategory : QuizCategory): QKStyle {
            return QKStyle(
                ScreenMetrics.getColorResId(
                    context,
                    String.format("%s_color", quizCategory.id)
                ),
                ScreenMetrics.getDrawableResId(
                    context,
                    String.format("%s_button_background", quizCategory.id)
                ),
                ScreenMetrics.getDrawableResId(
                    context,
                    String.format("%s_cell_background", quizCategory.id)
                )
            )
        }
    }
}
