package jp.co.renmeto.quiz_kit.view.setting.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import icons.HowToUseIcons
import loader.IconLoader

object BillingScreenSingletons {
    /**
     * Back icon
     */
    val backIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = IconLoader.load(HowToUseIcons.iconSource()),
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
