/*
 * Shows a cell promoting one billing product, using the renderer that the app-wide style supplies
 * for that product. A tap opens the product dialog under the tag "billingProductDialog" and
 * releases the click lock at once, without waiting for the dialog to close.
 */
package app.quiz.menu

import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.menu.challengelist.dialog.BillingProductDialogFragment
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.CellViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

internal class BillingPromotionViewModel(
    private val product: BillingProductType,
    override val model: StudyObject,
    clickLocker: ClickLocker
) : CellViewModel(clickLocker) {
    override fun createRenderer(): QKViewModelCellRenderer<*> {
        return AppState.style.drillBillingProductCellViewRenderer<StudyObject>(product)
    }

    override fun performAction(activity: FragmentActivity) {
        BillingProductDialogFragment(product, activity)
            .show(activity.supportFragmentManager, "billingProductDialog")
        clickLocker.unlock()
    }
}
