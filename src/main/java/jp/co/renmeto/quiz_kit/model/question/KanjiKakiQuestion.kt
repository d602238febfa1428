/*
 * Reads kanji writing data from CSV columns 36 to 40 and, in init, sets the furigana text and the
 * span of the description it covers. A blank column 2 means no furigana, with location -1.
 * Otherwise column 3 is parsed by setFuriganaFromField.
 */
package jp.co.renmeto.quiz_kit.model.question

import app.util2.elementOrEmpty as arrayStringOrEmpty

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

import kotlin.text.Regex

open class KanjiKakiQuestion(quizCategory: QuizCategory, csvArray: Array<String>)
    : Question(quizCategory, csvArray) {

    val kunyomi = csvArray.arrayStringOrEmpty(36)
    val onyomi = csvArray.arrayStringOrEmpty(37)
    /**
     * Each ';'-separated entry becomes a stroke count, and any non-numeric entry becomes 0, so an
     * empty column gives [0].
     */
    val kakusu: List<Int> = csvArray.arrayStringOrEmpty(38).split(";").map {
        it.toIntOrNull () ?: 0
    }
    val jyukugo = csvArray.arrayStringOrEmpty(39)
    val busyu = csvArray.arrayStringOrEmpty(40)

    // 問題文中の「●」の位置
    val anaIchi: Int by lazy {
        description.indexOf("●")
    }

    open var furigana: String = ""
    open var furiganaLocation: Int = 0
    open var furiganaLength: Int = 0

    // ふりがな欄は「ふりがな」または「ふりがな_位置-長さ」の形式
    private fun setFuriganaFromField(s1: String) {
        val us = s1.indexOf("_")
        if (us == -1) {
            // 「_」が無ければ「●」の位置に1文字分
            furigana = s1
            // anaIchi is -1 when the description has no '●', so the location is -1 too.
            furiganaLocation = anaIchi
            furiganaLength = 1
            return
        }
        furigana = s1.substring(0, us)
        if (s1.length > us) {
            val s3 = s1.substring(us + 1)
            val stmp: List<String> = s3.split(Regex("-"))
            val starray = stmp.toTypedArray()
            if (starray.size == 2) {
                // For example, "かん_3-2" gives furigana "かん" with location 3 and length 2, and
                // non-numeric parts make toInt throw.
                furiganaLocation = starray[0].toInt()
                furiganaLength = starray[1].toInt()
            } else {
                // 「位置-長さ」の形式でなければふりがな全体
                furiganaLocation = 0
                furiganaLength = furigana.length
            }
        } else {
            furiganaLocation = 0
            furiganaLength = furigana.length
        }
    }

    init {
        val checkField = csvArray.arrayStringOrEmpty(2)
        val furiganaField = csvArray.arrayStringOrEmpty(3)
        if (checkField.isBlank()) {
            // ふりがな無し
            furigana = ""
            furiganaLocation = -1
            furiganaLength = 0
        } else {
            setFuriganaFromField(furiganaField)
        }
    }
}
