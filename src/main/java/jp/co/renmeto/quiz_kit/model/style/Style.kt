/*
 * Contract for a theme: the layouts and cell renderers of the drill lists, the sound IDs, result
 * images by level, the result interstitial strategy and the challenge builder class name.
 * DefaultStyle implements all of it except the two image ID arrays. requiredSoundResIDs may return
 * null here, though DefaultStyle always returns an array.
 */
package jp.co.renmeto.quiz_kit.model.style

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.model.study.Subject
import jp.co.renmeto.quiz_kit.model.study.SubjectGroup
import jp.co.renmeto.quiz_kit.view.result.viewholder.ChallengeResultViewHolder
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * スタイル（基本デザイン）インターフェース
 *
 */
interface Style {
    /**
     * ドリルのチャレンジ一覧で使うクイズ画像のリソースIDを返す
     */
    val drillChallengeListQuizImageResIDs: IntArray

    /**
     * ドリルのチャレンジ一覧で使う進捗表示用クイズ画像のリソースIDを返す
     */
    val drillChallengeListProgressQuizImageResIDs: IntArray

    /**
     * drill の subject リストのレイアウトリソースID
     */
    fun drillSubjectLayoutResID(): Int
    /**
     * DefaultStyle returns 0 for these native ad layouts and for the house ad layout below.
     */
    fun drillMenuCellNativeAdLayoutResID(): Int
    fun drillMenuCellNativeAdSubjectLayoutResID(): Int
    fun drillSubjectHasImageLayoutResID(): Int
    fun drillHouseAdSubjectLayoutResID(): Int

    /**
     * subject の CellViewRenderer
     */
    fun drillSubjectCellViewRenderer(): QKViewModelCellRenderer<StudyObject>
    /**
     * Renderer for subjects that have an image; DefaultStyle may share it with the plain one.
     */
    fun drillSubjectHasImageCellViewRenderer(): QKViewModelCellRenderer<StudyObject>

    /**
     * 学習オブジェクトを選択したSE
     */
    fun selectStudyObjectResID(): Int

    /**
     * isTop tells whether the list is shown at the top level; DefaultStyle answers false there.
     */
    fun canAddMoreAppsOnStudyAppFor(model: Model, isTop: Boolean): Boolean

    fun canAddMoreAppsOnStudyGroupFor(subjectGroup: SubjectGroup, isTop: Boolean): Boolean

    fun canAddMoreAppsOnStudySubjectFor(subject: Subject, isTop: Boolean): Boolean
    /**
     * Renderers for quiz category cells, plain and with an image.
     */
    fun drillQuizCategoryCellViewRenderer(): QKViewModelCellRenderer<StudyObject>
    fun drillQuizCategoryHasImageCellViewRenderer(): QKViewModelCellRenderer<StudyObject>
    fun drillMenuCellNativeAdQuizCategoryLayoutResID(): Int
    fun drillHouseAdQuizCategoryLayoutResID(): Int
    /**
     * The caller picks the element type T; the nullable bound lets it be a nullable StudyObject.
     */
    fun <T: StudyObject?> drillBillingProductCellViewRenderer(product: BillingProductType): QKViewModelCellRenderer<T>
    /**
     * Sound played when a quiz is selected.
     */
    fun selectQuizResID(): Int

    /**
     * 共通ボタンの音
     */
    fun buttonSoundResID(): Int

    /**
     * チャレンジの問題音
     */
    fun challengeQuestionSoundResID(): Int

    /**
     * チャレンジのレベルごとの画像
     *
     * @return  レベルごとの画像のリソースID
     */
    fun challengeResultImageResourceID(challenge: Challenge): Int

    /**
     * チャレンジ結果のインタースティシャルを出すStrategy
     *
     */
    fun challengeResultInterstitialPromoter(): ChallengeResultViewHolder.ChallengeResultPromoter

    /**
     * アプリ内で必要なSEのリソースIDを返す
     */
    fun requiredSoundResIDs(): IntArray?

    /**
     * 実行するチャレンジクラス名
     */
    fun getChallengeBuilderClass(className: String): String
}
