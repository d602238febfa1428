/*
 * Lists what the certificate image shows: a background resource and six text pieces, each resolved
 * from a context.
 */
package jp.co.renmeto.quiz_kit.model.award_certificate

import android.content.Context

/**
 * 賞状の画像に描く内容
 */
interface AwardCertificateInfo {
    /** 背景画像 */
    val imageResId: Int
    fun title(context: Context): String
    fun targetName(context: Context): String
    fun targetSubName(context: Context): String
    fun messageTop(context: Context): String
    fun messageMiddle(context: Context): String
    fun messageBottom(context: Context): String
}
