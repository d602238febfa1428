/*
 * Declares the look-and-sound settings for quiz result and question screens. Button texts may be
 * null, and the remaining values are Android resource IDs and dimensions.
 */
package jp.co.renmeto.quiz_kit.model.infrastructure.repository

interface StylePropertyRepository {
    val goToTopText: String?
    val retryText: String?
    val nextText: String?

    val goToTopImage: Int
    val retryImage: Int
    val nextImage: Int

    val resultBackground: Int
    val actionButtonBackground: Int
    val bookmarkOnIcon: Int
    val bookmarkOffIcon: Int
    val answerMaruIcon: Int
    val answerBatsuIcon: Int
    val answerSankakuIcon: Int
    val answerTimeoverIcon: Int
    val nextArrowIcon: Int

    val storeDialogImage: Int

    val actionButtonTextColor: Int
    val menuBackgroundColor: Int

    val resultCellHeight: Float
    val smallTextSize: Float

    /**
     * Null when no matching drawable exists.
     */
    val tripsTriangleImage: Int?

    val se: String
    val defaultButtonSE: Int
    val studyBGM: Int
}
