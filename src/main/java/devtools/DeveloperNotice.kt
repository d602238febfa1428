/*
 * Shows the given message as a long-duration Toast on the given context.
 */
package devtools

import android.content.Context
import android.widget.Toast

/**
 * 組み込みの設定漏れなど、開発者が気付くべきことを画面に出す
 */
object DeveloperNotice {
    fun show(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}
