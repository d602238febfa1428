/*
 * Lists the input modes, each with an int code, a '|'-joined CSV string, a dictionary name and an
 * hwrMode value. The companion looks up a mode by its int code or by its string.
 */
package jp.co.renmeto.quiz_kit.model.question

enum class KanjiMode(val intValue: Int, val romajiValue: String, val dictionaryName: String, val hwrMode: Short) {
    KANJI1(0, "KANJI1", "all2_u", 1024),
    KANJI1_KANJI2(1, "KANJI1|KANJI2", "all2_u", 3072),
    ALLKANJI(2, "KANJI1|KANJI2|KANJI3|KANJI4", "kanji_jis_u", 3456),
    KYOIKU(3, "KYOIKU", "kanji_1026_u", 8191),
    HIRAGANA(4, "HIRAGANA", "hira_u", 16),
    KATAKANA(5, "KATAKANA", "kata_u", 32),
    NUMBER(6, "NUMBER", "alnum_u", 2),
    KANJI1_KANJI2_HIRAGANA_KATAKANA(7, "KANJI1|KANJI2|HIRAGANA|KATAKANA", "all2_u", 3120);

    companion object {
        /**
         * Matches on intValue, not on ordinal, and unknown codes such as -1 or 8 fall back to
         * KANJI1.
         */
        fun valueOf(value: Int): KanjiMode = when (value) {
            KANJI1.intValue -> KANJI1
            KANJI1_KANJI2.intValue -> KANJI1_KANJI2
            ALLKANJI.intValue -> ALLKANJI
            KYOIKU.intValue -> KYOIKU
            HIRAGANA.intValue -> HIRAGANA
            KATAKANA.intValue -> KATAKANA
            NUMBER.intValue -> NUMBER
            KANJI1_KANJI2_HIRAGANA_KATAKANA.intValue -> KANJI1_KANJI2_HIRAGANA_KATAKANA
            else -> KANJI1
        }

        @JvmStatic
        fun createFromCSVString(value: String): KanjiMode = when (value) {
            KANJI1_KANJI2.romajiValue -> KANJI1_KANJI2
            ALLKANJI.romajiValue -> ALLKANJI
            KYOIKU.romajiValue -> KYOIKU
            HIRAGANA.romajiValue -> HIRAGANA
            KATAKANA.romajiValue -> KATAKANA
            NUMBER.romajiValue -> NUMBER
            KANJI1_KANJI2_HIRAGANA_KATAKANA.romajiValue -> KANJI1_KANJI2_HIRAGANA_KATAKANA
            else -> KANJI1 // 一致しない値はすべて KANJI1 にする
        }
    }
}
