/*
 * Turns a Chinese phrase question into HTML. The base description, extraDescription and
 * description2 hold slash-separated parallel parts, which are combined once and returned as both
 * description and descriptionAnswer, while extraDescription reads empty.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

class ChineseQuestion(quizCategory: QuizCategory, csvArray: Array<String>) : Question(quizCategory, csvArray) {

    private val generatedDescription: String by lazy {
        val descriptionParts: List<String> = super.description.split("/".toRegex())
        val extraDescriptionParts: List<String> = super.extraDescription.split("/")
        val description2Parts: List<String> = super.description2.split("/".toRegex())
        // All three fields must split into the same count. For example, "a/b", "c/d" and "e/f"
        // give two part blocks, each with katakana above Chinese above pinyin; an empty field
        // still counts as one part.
        if ((descriptionParts.size == extraDescriptionParts.size) && (descriptionParts.size == description2Parts.size)) {
            // 正常にパースできた
            StringBuilder().apply {
                for (i in descriptionParts.indices) {
                    append("<div class='chukaiwa_parts'><div class='chukaiwa_katakana'>" + extraDescriptionParts[i] + "</div><div class='chukaiwa_chinese'>" + descriptionParts[i] + "</div><div class='chukaiwa_pinyin'>" + description2Parts[i] + "</div></div>")
                }
            }.toString()
        } else {
            // パース失敗 - エラーを返す
            StringBuilder().apply {
                // On a count mismatch the markup shows the three counts and the raw fields instead
                // of throwing.
                append("<div style='color:red;'>パーツの数が一致しません。中国語:${descriptionParts.size}, カタカナ:${extraDescriptionParts.size}, ピンイン${description2Parts.size}</div>")
                append("<div>${super.description} ${super.extraDescription} ${super.description2}</div>")
            }.toString()
        }
    }

    override val description: String
        get() = generatedDescription

    override val descriptionAnswer: String
        get() = generatedDescription

    override val extraDescription: String
        get() = ""

}
