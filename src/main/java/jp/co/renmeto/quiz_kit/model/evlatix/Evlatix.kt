package jp.co.renmeto.quiz_kit.model.evlatix

/**
 * アンキカード
 * @property id カードID
 * @property number カード番号
 * @property description 問題文
 * @property descriptionParts 問題文を解析して細かく分割したもの。アンサーパート（[[答え]]）を区別するのに使用する。
 * @property hasImage 画像リソースがあるかどうか
 * @var category 所属しているカテゴリ
 * @property imageResID 画像リソース
 * @var status 正誤結果
 */
class Evlatix (
  val id: String,
  val number: Int,
  val description: String,
  val imageResID: Int,
  var status: EvlatixStatus
) {
  /** カテゴリ */
  lateinit var category: EvlatixCategory

  /** 問題文のパーツ化 */
  val descriptionParts: List<DescriptionPart> = parseTextToParts(description)

  /** 画像があるかどうか */
  val hasImage: Boolean
    get() = imageResID != 0

  /**
   * 問題文の形式
   */
  enum class DescriptionPartType {
    Text, Answer
  }

  /**
   * 問題文の各パート
   * @property text 文字列
   * @property type 文字列の形式
   */
  data class DescriptionPart(
    val text: String,
    val type: DescriptionPartType
  )

  /**
   * 正答状況をリセット
   */
  fun reset() {
    status = EvlatixStatus.UNCHALLENGED
  }

  companion object {
    /**
     * 問題文の解析
     *
     * 正答部分（[[答え]]）の文字列を解析し、問題文のパーツ化を行う
     * @param text 解析する文字列
     * @return 解析結果を分割した配列
     */
    fun parseTextToParts(text: String): List<DescriptionPart> {
      val regex = "\\[\\[(.*?)\\]\\]".toRegex()
      val parts = mutableListOf<DescriptionPart>()
      var lastIndex = 0

      regex.findAll(text).forEach { matchResult ->
        val startIndex = matchResult.range.first
        val endIndex = matchResult.range.last + 1

        if (startIndex != lastIndex) {
          val nonMatchedText = text.substring(lastIndex, startIndex)
          parts.add(DescriptionPart(nonMatchedText, DescriptionPartType.Text))
        }

        val content = matchResult.groupValues[1] // Extracted content without [[ ]]
        parts.add(DescriptionPart(content, DescriptionPartType.Answer))

        lastIndex = endIndex
      }

      if (lastIndex < text.length) {
        val remainingText = text.substring(lastIndex, text.length)
        parts.add(DescriptionPart(remainingText, DescriptionPartType.Text))
      }

      return parts
    }
  }
}
