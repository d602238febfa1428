/*
 * Provides a black back-arrow icon and an "OK" text label as composable lambdas, each stored once
 * in an object so every caller reuses the same instance instead of building a new lambda at each
 * call.
 */
package jp.co.renmeto.quiz_kit.view.setting.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * okButtonLambda takes a RowScope receiver so it fits row-based content slots; backIconLambda
 * takes none.
 */
object BillingScreenSingletons {
    /**
     * Back icon
     */
    val backIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = Color.Black
        )
    }

    /**
     * OK button label
     */
    val okButtonLambda: @Composable RowScope.() -> Unit = {
        Text(text = "OK")
    }
}
