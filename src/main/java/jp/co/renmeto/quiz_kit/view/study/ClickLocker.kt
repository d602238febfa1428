/*
 * A plain flag that a press sets and a later unlock clears, with reset as another name for unlock.
 */
package jp.co.renmeto.quiz_kit.view.study

/**
 * セルを押してから次の画面が開くまでの二度押しを防ぐ
 */
class ClickLocker {
    private var locked = false

    fun isLocked(): Boolean = locked

    fun lock() {
        locked = true
    }

    fun unlock() {
        locked = false
    }

    /** 画面に戻ってきたとき */
    fun reset() = unlock()
}
