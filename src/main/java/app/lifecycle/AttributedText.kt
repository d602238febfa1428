package app.lifecycle

/**
 * 部分ごとに色・大きさ・太さを持つ文字列
 */
data class AttributedText(val parts: List<AttributedStringPart>)
