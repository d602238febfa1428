package jp.co.renmeto.quiz_kit.model.evlatix

import util.RandomSource

/**
 * アンキカードの親（科目や分類単位）
 * @property id 科目ID
 * @property name 科目の名前
 * @property description 科目の説明文
 * @property imageResId 画像リソース
 * @property items 子アイテム
 */
abstract class EvlatixContainer(
  val id: String,
  val name: String,
  val description: String,
  open val imageResId: Int = 0
) {
  /** 画像があるかどうか */
  val hasImage: Boolean
    get() = imageResId != 0

  /** 孫アイテム */
  abstract val items: List<Evlatix>

  /**
   * ランダムなカードを1枚選択
   */
  fun random(): Evlatix {
    return items.random(RandomSource.random())
  }
}
