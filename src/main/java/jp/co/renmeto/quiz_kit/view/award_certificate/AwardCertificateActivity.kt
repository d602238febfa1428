/*
 * Shows an award certificate passed in the intent as a full-screen image and closes when tapped.
 */
package jp.co.renmeto.quiz_kit.view.award_certificate

import android.os.Bundle
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.core.content.IntentCompat
import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate
import jp.co.renmeto.quiz_kit.service.award.AwardCertificateGenerator

/**
 * 賞状を表示する。タップで閉じる
 */
class AwardCertificateActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra key must match the one the caller uses; if the certificate is missing, the
        // activity finishes at once without a content view.
        val certificate = IntentCompat.getSerializableExtra(
            intent, "jp.co.renmeto.quiz_kit.award_certificate", AwardCertificate::class.java
        ) ?: return finish()
        setContentView(ImageView(this).apply {
            // The bitmap is generated on the main thread during onCreate.
            setImageBitmap(AwardCertificateGenerator(this@AwardCertificateActivity, certificate).generate())
            // The listener covers the whole ImageView, so a tap anywhere closes the screen.
            setOnClickListener { finish() }
        })
    }
}
