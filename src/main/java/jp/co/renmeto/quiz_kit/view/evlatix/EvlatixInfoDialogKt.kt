/*
 * Builds a dismissible information dialog whose body is four titled sections of localized text
 * shown in a scrollable list. InfoDialog wraps a Material 3 AlertDialog and fills its text slot
 * with InfoDialogContent, which stacks the sections using the two text helpers at the end of the
 * file. No state is kept here, so the caller shows the dialog by composing it and hides it by
 * dropping it when onDismissRequest fires.
 */
package jp.co.renmeto.quiz_kit.view.evlatix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import jp.co.renmeto.quiz_kit.R

/**
 * The dialog stays on screen as long as it is composed, so onDismissRequest must stop the caller
 * from composing it.
 */
@Composable
fun InfoDialog(
    onDismissRequest: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            Button(onClick = onDismissRequest) {
                Text(stringResource(id = R.string.close_button))
            }
        },
        title = {
            Text(stringResource(id = R.string.info_title))
        },
        text = {
            InfoDialogContent()
        },
    )
}

@Composable
internal fun InfoDialogContent() {
    // BoxWithConstraints exposes the height the dialog allows as maxHeight, which the column below
    // uses as its cap.
    BoxWithConstraints(
        Modifier.fillMaxWidth()
    ) {
        // Keep the scrollable content within the space the dialog offers
        Column(
            modifier = Modifier.heightIn(max = maxHeight),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            LazyColumn {
                // Every section sits in one item, so the list composes and scrolls them as a
                // single block rather than item by item.
                item {
                    InfoTitleText(
                        text = stringResource(id = R.string.info_section1_title)
                    )
                    InfoText(
                        text = stringResource(id = R.string.info_section1_p1)
                    )
                    InfoText(
                        text = stringResource(id = R.string.info_section1_p2)
                    )
                    // A 16.dp gap separates sections; each section is a title followed by its
                    // paragraphs.
                    Spacer(
                        Modifier.height(
                            16.dp
                        )
                    )
                    InfoTitleText(
                        text = stringResource(id = R.string.info_section2_title)
                    )
                    InfoText(
                        text = stringResource(id = R.string.info_section2_p1)
                    )
                    InfoText(
                        text = stringResource(id = R.string.info_section2_p2)
                    )
                    Spacer(
                        Modifier.height(
                            16.dp
                        )
                    )
                    // The title is passed by position here, which binds to the same text parameter
                    // as the named calls above.
                    InfoTitleText(
                        stringResource(id = R.string.info_section3_title)
                    )
                    InfoText(
                        text = stringResource(id = R.string.info_section3_p1)
                    )
                    InfoText(
                        text = stringResource(id = R.string.info_section3_p2)
                    )
                    // Section three is the only one with three paragraphs; the others have two.
                    InfoText(
                        text = stringResource(id = R.string.info_section3_p3)
                    )
                    Spacer(
                        Modifier.height(
                            16.dp
                        )
                    )
                    InfoTitleText(
                        stringResource(id = R.string.info_section4_title)
                    )
                    InfoText(
                        text = stringResource(id = R.string.info_section4_p1)
                    )
                    InfoText(
                        text = stringResource(id = R.string.info_section4_p2)
                    )
                }
            }
        }
    }
}

@Composable
internal fun InfoText(
    text: String
) {
    // Paragraph style comes from the current MaterialTheme, so it follows any theme the dialog is
    // shown under.
    Text(
        text = text,
        style = MaterialTheme.typography.bodyMedium,
    )
}

@Composable
internal fun InfoTitleText(
    text: String
) {
    // The explicit bold weight overrides whatever weight titleMedium defines, and the primary
    // colour sets titles apart from body text.
    Text(
        text = text,
        color = MaterialTheme.colorScheme.primary,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium,
    )
}
