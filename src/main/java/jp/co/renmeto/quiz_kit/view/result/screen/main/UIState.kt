/*
 * Holds everything the result screen shows as one value: title, colours, bar icons, background,
 * which screen variant to display, sounds, rows, buttons and an optional dialog. Only cells and
 * dialog are var and can be reassigned in place; every other field changes only through copy.
 */
package jp.co.renmeto.quiz_kit.view.result.screen.main

import android.webkit.WebView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import jp.co.renmeto.quiz_kit.model.entity.AnnotatedStringWithRuby
import jp.co.renmeto.quiz_kit.model.entity.Dialog
import jp.co.renmeto.quiz_kit.view.result.screen.writing.WritingResultViewModel

/**
 * @param title         タイトル
 * @param themeColor    テーマカラー
 * @param barItemIcons  アイテムアイコン
 * @param background    バックグラウンド
 * @param screen        スクリーン
 * @param sound         サウンド
 * @param cells         セル
 * @param buttons       ボタン
 * @param dialog        ダイアログ
 */
data class UIState(
    val title: String,
    val themeColor: Int,
    val barItemIcons: List<Int>,
    val background: Int,
    val screen: Screen,
    val sound: Sound,
    var cells: List<Cell>,
    val buttons: List<Button?>,
    var dialog: Dialog?,
) {
    /**
     * answer may be null while answerIcon is always set, and a null checkIcon means the row has no
     * check mark.
     */
    data class Cell(
        val title: AnnotatedStringWithRuby,
        val answer: String?,
        @DrawableRes val answerIcon: Int,
        @DrawableRes val checkIcon: Int?,
        val hasLink: Boolean,
        val height: Float,
        @DrawableRes val background: Int,
    )

    /**
     * UIState keeps these in a List of Button?, so a slot may be null; text is optional as well.
     */
    data class Button(
        val image: Image,
        val text: Text?,
        val height: Float,
    ) {
        data class Image(
            @DrawableRes val icon: Int,
            @DrawableRes val background: Int,
            @DrawableRes val triangle: Int?,
        )

        data class Text(
            val title: String,
            @ColorRes val color: Int,
        )
    }

    /**
     * Either field may be null independently, for a screen with no effect or no music.
     */
    data class Sound(
        val se: String?,
        val bgm: String?,
    )

    /**
     * Writing and Web compare by the object they carry, and WebView keeps reference equality, so
     * two Web states are equal only for the same view instance.
     */
    sealed class Screen {
        /**
         * 通常
         */
        data object Normal : Screen() {
            override fun toString(): String {
                return "Normal"
            }
        }

        /**
         * 記述
         */
        data class Writing(val viewModel: WritingResultViewModel) : Screen()

        /**
         * ウェブ
         */
        data class Web(val view: WebView) : Screen()
    }
}
