package jp.co.renmeto.quiz_kit.model.evlatix

/**
 * アンキカードの科目の種類
 * @property id カテゴリID
 * @property subject 所属している科目
 * @property items カテゴリ内のカード
 */
class EvlatixCategory (
  id: String,
  name: String,
  description: String,
  imageResId: Int,
  override val items: List<Evlatix>
): EvlatixContainer(id, name, description, imageResId) {

  /**
   * 所属している科目。外部から設定される。
   */
  lateinit var subject: EvlatixSubject

  /**
   * 初期化。項目内のカードのカテゴリのセット
   */
  init {
    items.forEach { it.category = this }
  }

}
