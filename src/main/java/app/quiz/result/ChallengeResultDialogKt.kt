/*
 * Shows a Dialog entity as a Material 3 alert. The body scrolls and holds an optional 64dp image
 * beside an optional description, with an optional message below. Actions with style Default
 * become confirm buttons that report their position through onSelect. Actions with style Cancel
 * become dismiss buttons that call onDismiss.
 */
package app.quiz.result

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.entity.Dialog

/**
 * The caller controls visibility. The dialog stays on screen until the caller stops composing it,
 * typically in response to onSelect or onDismiss.
 */
@Composable
fun ChallengeResultDialog(
    modifier: Modifier = Modifier,
    dialog: Dialog,
    onSelect: (index: Int) -> Unit,
    onDismiss: (() -> Unit)? = null
) {
    // The empty onDismissRequest ignores outside taps and back presses. A null title gives a null
    // slot, so no title row is drawn. The 70dp vertical padding together with verticalScroll lets
    // a long message scroll inside the dialog.
    AlertDialog(
        modifier = modifier.padding(vertical = 70.dp),
        onDismissRequest = {},
        title = dialog.title?.let { title ->
            { Text(text = title, fontSize = 16.sp, fontWeight = FontWeight.Bold, lineHeight = 21.sp) }
        },
        text = {
            val scrollState = rememberScrollState()

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState),
            ) {
                Row(modifier = Modifier) {
                    dialog.image?.let { image ->
                        Image(
                            painter = painterResource(image),
                            contentDescription = null,
                            modifier = Modifier.size(64.dp)
                        )
                    }

                    // This spacer is added even when image is null, so the description then starts
                    // 8dp in from the edge.
                    Spacer(modifier = Modifier.width(8.dp))

                    dialog.description?.let { description ->
                        Text(text = description, fontSize = 14.sp, lineHeight = 19.sp)
                    }
                }

                // The 10dp gap stays even when message is null.
                Spacer(modifier = Modifier.height(10.dp))

                dialog.message?.let { message ->
                    Text(text = message, fontSize = 14.sp, lineHeight = 19.sp)
                }
            }
        },
        confirmButton = {
            dialog.actions.filter { it.style == Dialog.ActionStyle.Default }
                .forEachIndexed { index, action ->
                    TextButton(onClick = { onSelect(index) }) {
                        // The index counts only Default actions. For example, with actions [Cancel
                        // "Back", Default "Retry", Default "Next"], Retry reports 0 and Next
                        // reports 1, not their positions 1 and 2 in dialog.actions.
                        Text(
                            text = action.text,
                            fontSize = 14.sp,
                            lineHeight = 19.sp,
                            color = colorResource(R.color.qk_theme_tint)
                        )
                    }
                }
        },
        dismissButton = {
            dialog.actions.filter { it.style == Dialog.ActionStyle.Cancel }
                .forEach { action ->
                    TextButton(onClick = { onDismiss?.invoke() }) {
                        // Every Cancel button calls the same onDismiss with no index, so the
                        // caller cannot tell them apart. When onDismiss is null, these buttons do
                        // nothing.
                        Text(
                            text = action.text,
                            fontSize = 14.sp,
                            lineHeight = 19.sp,
                            color = colorResource(R.color.qk_theme_tint)
                        )
                    }
                }
        },
    )
}
