package jp.co.renmeto.quiz_kit.view.result.screen.main

import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.service.common.ChallengeService

/**
 *  画面から出す指示を出したときの挙動タイプ
 */
sealed class ResultAction {
    /** 戻る */
    data object Back : ResultAction()
    /** 閲覧 */
    data class Gallery(val challenge: ChallengeService, val question: Question) : ResultAction()
    /** TOP画面に戻る */
    data object Top : ResultAction()
    /** 違う教材で始める */
    data object Store : ResultAction()
    /** もう一度挑戦する */
    data object Retry : ResultAction()
    /** 残りの問題に挑戦する */
    data object Next : ResultAction()
    /** ページを開く */
    data class Deeplink(val question: Question, val failed: (() -> Unit)?) : ResultAction()
    /** お問い合わせページを開く */
    data class Inquiry(val challenge: ChallengeService) : ResultAction()
}
