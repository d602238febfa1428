/*
 * Hosts the billing screen: it makes a BillingViewModel bound to this activity and shows
 * BillingScreen filling the window inside a Material theme.
 */
package jp.co.renmeto.quiz_kit.view.setting.billing

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier

/**
 * 課金画面（ギアメニューから開く）
 */
class BillingScreenActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = BillingViewModel(this)
        setContent {
            MaterialTheme {
                BillingScreen(Modifier.fillMaxSize(), viewModel)
            }
        }
    }
}
