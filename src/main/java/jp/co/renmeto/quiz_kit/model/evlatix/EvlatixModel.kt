package jp.co.renmeto.quiz_kit.model.evlatix

import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepository

/**
 * アンキカードのルートモデル
 * @property name 名前
 * @property subjects 科目の配列
 * @property items カード配列
 * @property repository 保存先/復元先のリポジトリ。nullの場合は何も行わない。
 */
class EvlatixModel(
  name: String,
  val subjects: List<EvlatixSubject>,
  val repository: UserDataRepository? = null
  ): EvlatixContainer(
  id = "evlatix_root",
  name = name,
  description = "",
  imageResId = 0
) {
  /** 全カード */
  override val items: List<Evlatix>

  /**
   * 全カード成績をリセット
   */
  fun reset() {
    items.forEach { it.reset() }
  }

  /**
   * 全カードの状態を保存
   */
  fun save() {
    repository?.saveEvlatix(items)
  }

  /**
   * 初期化。カードリストの作成
   */
  init {
    val result: MutableList<Evlatix> = mutableListOf()
    subjects.forEach {
      result.addAll(it.items)
    }
    items = result
  }


  companion object {
    /** Null Object */
    val NullEvlatixModel = EvlatixModel("", listOf())
  }
}
