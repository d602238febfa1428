/*
 * Maps a quiz category's question-type text to an entry that carries the dimen resource for the
 * answer text size. Parsing trims and lowercases the input, so " Word " gives WORD and unknown
 * text gives NONE.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.R

/**
 * 問題の種別（CSV 47列目、クイズカテゴリの設定）。
 * 単語か説明文かで文字の大きさやレイアウトを変える。
 */
enum class QuestionType(val romajiLowerValue: String, val answerTextSizeResID: Int) {
    NONE("none", R.dimen.qk_kanji_yomi_question_type_description_textSize),
    WORD("word", R.dimen.qk_kanji_yomi_question_type_word_textSize),
    WORD_DESCRIPTON("word_description", R.dimen.qk_kanji_yomi_question_type_word_textSize),
    DESCRIPTION("description", R.dimen.qk_kanji_yomi_question_type_description_textSize),
    DESCRIPTION_L("description_l", R.dimen.qk_kanji_yomi_question_type_description_l_textSize),
    WRITING("writing", R.dimen.qk_kanji_yomi_question_type_description_l_textSize);

    /**
     * WORD_DESCRIPTON counts as descriptive even though its text size is the word size.
     */
    val isDescription: Boolean
        get() = this == DESCRIPTION || this == DESCRIPTION_L || this == WORD_DESCRIPTON

    companion object {
        fun createFromCSVString(string: String): QuestionType =
            entries.firstOrNull { it.romajiLowerValue == string.trim().lowercase() } ?: NONE
    }
}
