package jp.co.renmeto.quiz_kit.model.evlatix

/**
 * 科目（単元、大分類）
 * @property id 科目ID
 * @property name 科目の名前
 * @property description 科目の説明文
 * @property imageResId 画像リソース
 * @property categories カテゴリの配列
 * @property items カード配列
 */
class EvlatixSubject(
  id: String,
  name: String,
  description: String,
  imageResId: Int,
  val categories: List<EvlatixCategory>
): EvlatixContainer(id, name, description, imageResId) {

  /** 項目 */
  override val items: List<Evlatix>

  /**
   * 初期化。カードリストの作成
   */
  init {
    categories.forEach { it.subject = this }
    val result: MutableList<Evlatix> = mutableListOf()
    categories.forEach { category ->
      result.addAll(category.items)
    }
    items = result
  }

}
