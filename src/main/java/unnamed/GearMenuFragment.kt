/*
 * A DialogFragment that shows a Compose gear menu. onCreateView returns an empty ComposeView, and
 * onViewCreated then fills it with GearMenuActions inside MaterialTheme. GearMenuDialog builds the
 * dialog as a 4dp-spaced column with three parts: a rounded card holding GearMenuDialogContent, an
 * optional review button, and a close row. itemView and ReviewButton are the tappable rows used by
 * that layout. The two view callbacks must keep their order, because onViewCreated casts the
 * returned view to ComposeView.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.fragment.app.DialogFragment

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate

class GearMenuFragment : DialogFragment() {

    var gearPair: Pair<String, () -> Unit>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(inflater.context).apply {
        // Both dimensions match the parent so the composed content, not the view, decides how much
        // of the dialog window is used.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        (view as ComposeView).apply {
            // The composition is tied to the view lifecycle, not the fragment's. When the view is
            // destroyed and later recreated, the old composition is disposed and the new view
            // starts a fresh one.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner.lifecycle)
            )
            setContent {
                // MaterialTheme supplies the colour scheme and shapes that AlertDialogDefaults and
                // Text read further down.
                MaterialTheme { GearMenuActions(this@GearMenuFragment) }
            }
        }
    }

    @Composable
    fun GearMenuDialog(
        onDebugSettings: () -> Unit,
        onAwardCertificate: (AwardCertificate) -> Unit,
        onSettings: () -> Unit,
        onFAQ: () -> Unit,
        onInquiry: () -> Unit,
        onCheerWithReview: () -> Unit,
        onRecommendToFriends: () -> Unit,
        onTrademark: (List<Int>) -> Unit,
        onAboutThisApp: () -> Unit,
        onDismissRequest: () -> Unit,
        onBilling: () -> Unit,
        gearPair: Pair<String, () -> Unit>?,
    ) {
        Dialog(
            onDismissRequest = onDismissRequest
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                val shape = AlertDialogDefaults.shape
                // The background is drawn with the same shape the Surface clips to, so the card's
                // colour stays inside its rounded corners.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AlertDialogDefaults.containerColor, AlertDialogDefaults.shape),
                    shape = shape,
                ) {
                    // The callbacks are passed by position, and several share the type () -> Unit.
                    // Reordering them here would silently hand the wrong action to
                    // GearMenuDialogContent. onCheerWithReview and onDismissRequest are not passed
                    // here; they are used by the review button and the close row below.
                    GearMenuDialogContent(
                        this@GearMenuFragment,
                        onDebugSettings,
                        onSettings,
                        onFAQ,
                        onInquiry,
                        onRecommendToFriends,
                        onTrademark,
                        onAboutThisApp,
                        onBilling,
                        onAwardCertificate
                    )
                }
                // The review button is shown only when sharing is enabled
                if (booleanResource(R.bool.qk_share_enabled)) {
                    ReviewButton(
                        onClick = {
                            onCheerWithReview()
                        }
                    )
                }
                // The close row sits in its own rounded container, so it appears as a separate
                // card below the main menu, spaced by the column.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AlertDialogDefaults.containerColor, AlertDialogDefaults.shape)
                ) {
                    // Bold sets this row apart from itemView's default Normal weight.
                    itemView(
                        text = stringResource(R.string.qk_close),
                        onClick = onDismissRequest,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }

    /**
     * A full-width row with centred text. clickable comes before padding in the modifier chain, so
     * the 12dp of vertical padding is part of the touch area.
     */
    @Composable
    internal fun itemView(
        text: String,
        onClick: () -> Unit,
        fontWeight: FontWeight = FontWeight.Normal,
        color: Color = Color(0xFF027AFE),
    ) {
        Box(
            modifier = Modifier
                .clickable(
                    onClick = {
                        onClick()
                    }
                )
                .padding(vertical = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = text,
                modifier = Modifier
                    .fillMaxWidth(),
                color = color,
                fontWeight = fontWeight,
                textAlign = TextAlign.Center,
            )
        }
    }

    /**
     * The whole Surface is clickable, but this button adds no vertical padding, unlike itemView.
     * Its touch height is therefore about the height of one line of text.
     */
    @Composable
    internal fun ReviewButton(
        onClick: () -> Unit,
    ) {
        val shape = AlertDialogDefaults.shape
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = AlertDialogDefaults.containerColor,
                    shape = AlertDialogDefaults.shape
                )
                .clickable(
                    onClick = {
                        onClick()
                    }
                ),
            shape = shape
        ) {
            Text(
                text = stringResource(R.string.qk_cheer_with_review),
                textAlign = TextAlign.Center,
            )
        }
    }
}
