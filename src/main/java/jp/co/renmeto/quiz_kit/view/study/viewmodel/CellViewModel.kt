/*
 * Base for list cell view models. Each one pairs a model with a renderer and sends clicks through
 * handleClick, which uses the shared ClickLocker to drop repeated taps.
 */
package jp.co.renmeto.quiz_kit.view.study.viewmodel

import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import app.util.AppLauncher

abstract class CellViewModel(
    val clickLocker: ClickLocker,
    private val requiresConnection: Boolean,
    private val offlineMessageResId: Int
) {
    /**
     * No connection check, so the zero message id is never looked up.
     */
    constructor(clickLocker: ClickLocker) : this(clickLocker, false, 0)

    abstract val model: Any
    abstract fun createRenderer(): QKViewModelCellRenderer<*>

    /**
     * クリック処理のテンプレートメソッド。
     * - ロック確認 → ロック → ネットワークチェック → performAction
     */
    fun handleClick(activity: FragmentActivity) {
        if (clickLocker.isLocked()) return
        clickLocker.lock()
        if (requiresConnection && !AppLauncher.isNetworkConnected(activity)) {
            Toast.makeText(activity, activity.getString(offlineMessageResId), Toast.LENGTH_LONG).show()
            clickLocker.unlock()
            return
        }
        // Only the offline path above unlocks here; after performAction the lock stays held until
        // something else releases it.
        performAction(activity)
    }

    /** クリック時に実行されるアクション本体。 */
    abstract fun performAction(activity: FragmentActivity)
}
