/*
 * Shows a full-width white card with a bold title, a gray description, a divider and a blue text
 * button that runs action when tapped.
 */
package billing.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Only the button reacts to taps; the title and description do not call action.
 */
@Composable
fun BillingLinks(
    title: String,
    description: String,
    button: String,
    action: () -> Unit,
) {
    // The background is applied before the padding, so the white color also covers the 5 dp
    // padding area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(5.dp),
    ) {
        // Font sizes come from MaterialTheme typography, so they follow the theme, while the
        // weight and colors are fixed.
        Text(
            text = title,
            fontSize = MaterialTheme.typography.titleLarge.fontSize,
            fontWeight = FontWeight.Black,
        )
        Text(
            text = description,
            color = Color.DarkGray,
            fontSize = MaterialTheme.typography.bodyLarge.fontSize,
        )
        HorizontalDivider()

        // The button label is blue and uses the titleMedium size; the theme's button colors do not
        // apply to it.
        TextButton(onClick = action) {
            Text(
                text = button,
                color = Color.Blue,
                fontSize = MaterialTheme.typography.titleMedium.fontSize,
            )
        }
    }
}
