/*
 * Renders each string in links as a blue text button with a divider above it, and reports taps to
 * the caller by list position.
 */
package billing.component

import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun LinkList(
    links: List<String>,
    action: (Int) -> Unit,
) {
    links.forEachIndexed { index, item ->
        HorizontalDivider()

        // Each lambda captures its own index, so duplicate strings still report distinct
        // positions; an empty list draws nothing.
        TextButton(onClick = { action(index) }) {
            Text(
                text = item,
                color = Color.Blue,
                fontSize = MaterialTheme.typography.titleMedium.fontSize,
            )
        }
    }
}
