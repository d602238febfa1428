/*
 * Shows a full-screen Compose dialog for one billing product; the product, host activity and a
 * dismiss callback go to BillingProductDialogPresenter, which BillingProductDialogScreen renders
 * inside MaterialTheme.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType

/**
 * 購入処理を行うDialog
 */
class BillingProductDialogFragment(
    val product: BillingProductType,
    activity: Activity
) : DialogFragment() {

    val hostActivity: Activity = activity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(inflater.context).apply {
            // -1 is MATCH_PARENT, so the view fills its container in both width and height.
            layoutParams = ViewGroup.LayoutParams(-1, -1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as ComposeView).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, not when
            // the view leaves its window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner.lifecycle))
            setContent {
                // The remember is keyed on the fragment, so the dismiss lambda keeps one instance
                // across recompositions.
                val presenter =
                    BillingProductDialogPresenter(product, hostActivity, remember(this@BillingProductDialogFragment) { { dismiss() } })
                MaterialTheme {
                    BillingProductDialogScreen(presenter)
                }
            }
        }
    }
}
