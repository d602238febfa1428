/*
 * Lists the settings the quiz app reads: service URLs, handwriting recognition defaults, feature
 * switches, the return label, the stylesheet name, house ad apps and billing product ids.
 */
package jp.co.renmeto.quiz_kit.model.infrastructure.gateway

import jp.co.renmeto.quiz_kit.ad.AppHouseAd

/**
 * リソースデータ取得ゲートウェイ
 */
interface ResourceGateway {
    val appUrl: String
    val writingScoringUrl: String
    val privacyPolicyUrl: String
    val termsOfUseUrl: String
    val tegakiFeatureEnabled: Boolean
    val tegakiRecognitionLevel: String
    val tegakiRecognitionLatency: Int
    val testQuiz: Boolean
    val testQuizHasSubject: Boolean
    val survival: Boolean
    val bookmark: Boolean
    val bookmarkHasSubject: Boolean
    val awardCertificateOnNavBar: Boolean
    val returnText: String
    val newUI: Boolean
    /**
     * Unlike the other members, the quiz view type is exposed through a function that returns an
     * integer code.
     */
    fun getQuizViewType(): Int
    val deepLink: Boolean
    val player: Boolean
    val courseSelection: Boolean
    val billing: Boolean
    val billingPromotionScreen: String
    val remoteConfig: Boolean
    val cssFileName: String
    val isNinjaAppStyleMenuAnimationEnabled: Boolean
    val moreAppsEnabled: Boolean
    val moreAppsHasSubject: Boolean
    val houseAdApps: List<AppHouseAd>
    val productIDs: List<String>
}
