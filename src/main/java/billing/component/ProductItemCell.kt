/*
 * Lays out one purchasable product as a row: title and description on the left, and a buy button
 * above the price on the right. The product's purchased flag controls whether the button can be
 * tapped. The layout reads only the title, description, button, price and purchased fields of the
 * product. Taps go straight to the action callback with no arguments, so the caller decides which
 * product was chosen.
 */
package billing.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import jp.co.renmeto.quiz_kit.view.setting.billing.BillingUiState

@Composable
fun ProductItemCell(
    product: BillingUiState.Product,
    action: () -> Unit,
) {
    BoxWithConstraints {
        // Scope values are read but not used by the layout below
        constraints
        minHeight
        // The 5dp padding sits inside the box around both columns, so the two weighted columns
        // share the remaining width.
        Row(
            modifier = Modifier
                .padding(5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The weights 0.7 and 0.3 split the row width seven to three. For example, 300dp of
            // available width gives about 210dp for the text and 90dp for the button column.
            Column(
                modifier = Modifier.weight(0.7f),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = product.title,
                    fontSize = MaterialTheme.typography.titleLarge.fontSize,
                    fontWeight = FontWeight.Black,
                )
                Spacer(modifier = Modifier.height(5.dp))
                Text(
                    text = product.description,
                    color = Color.DarkGray,
                    fontSize = MaterialTheme.typography.bodyLarge.fontSize,
                )
            }
            // Padding is applied before the weight, so the 10dp on each side is taken from this
            // column's 30 percent share and narrows the button.
            Column(
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .weight(0.3f),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Matches the spacer at the end of the column, so the button and price get equal
                // space above and below.
                Spacer(modifier = Modifier.height(10.dp))
                // A purchased product gets a disabled button, so the action cannot fire again for
                // an item the user already owns.
                Button(
                    onClick = { action() },
                    enabled = !product.purchased,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (product.purchased) {
                            MaterialTheme.colorScheme.primary.copy(alpha = 0.3f)
                        } else {
                            Color.Blue
                        },
                    ),
                    contentPadding = PaddingValues(horizontal = 2.dp, vertical = 1.dp),
                ) {
                    // Limited to one line, so a long label is cut short instead of making the
                    // button taller in the narrow column.
                    Text(
                        text = product.button,
                        color = Color.Red,
                        fontSize = MaterialTheme.typography.labelLarge.fontSize,
                        maxLines = 1,
                    )
                }
                // The price sits directly under the button and is also limited to one line, so the
                // cell height does not depend on how long the price string is.
                Text(
                    text = product.price,
                    color = Color.DarkGray,
                    fontSize = MaterialTheme.typography.labelLarge.fontSize,
                    maxLines = 1,
                )
                Spacer(modifier = Modifier.height(10.dp))
            }
        }
    }
}
