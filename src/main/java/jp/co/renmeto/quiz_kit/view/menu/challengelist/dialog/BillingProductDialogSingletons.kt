/*
 * Holds one shared composable lambda that shows the text "OK" in any RowScope content slot.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object BillingProductDialogSingletons {
    /**
     * As an object-level val, every caller gets this same lambda instance instead of creating one
     * each time.
     */
    val okButtonLabel: @Composable RowScope.() -> Unit = {
        Text("OK")
    }
}
