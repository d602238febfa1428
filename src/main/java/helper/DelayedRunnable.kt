/*
 * run calls qkRun, then the callback if one is set. An exception in qkRun skips the callback.
 */
package helper

/**
 * 遅らせて実行する処理。終わると [callback] に知らせる
 */
abstract class DelayedRunnable : Runnable {
    interface DelayedRunnableCallback {
        fun onFinished()
    }

    var callback: DelayedRunnableCallback? = null

    abstract fun qkRun()

    override fun run() {
        qkRun()
        callback?.onFinished()
    }
}
