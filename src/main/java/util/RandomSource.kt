/*
 * Collects app-wide helpers around one shared Random: one-time flags kept in SharedPreferences,
 * help dialogs gated on those flags, cleanup of resource names, a wide-character test and a
 * shuffle of two lists in step.
 */
package util

import android.app.Activity
import android.app.AlertDialog
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import jp.co.renmeto.quiz_kit.QuizApplication
import kotlin.random.Random

/**
 * アプリ共通の小さな道具（乱数・一度きりの処理・ヘルプダイアログ・リソース名）
 */
object RandomSource {
    val random: Random = Random.Default

    fun random(): Random = random

    /** key の処理が済んでいれば true。未了なら済みとして記録し false を返す */
    fun isDone(key: String, pref: SharedPreferences): Boolean {
        // The flag is written before false is returned, so a second call with the same key returns
        // true whether or not the first caller finished its work.
        if (pref.getBoolean(key, false)) return true
        pref.edit().putBoolean(key, true).apply()
        return false
    }

    /** CSVに書かれたファイル名をリソース名にする（拡張子とディレクトリを除き、小文字・英数字と_のみ） */
    fun toResourceName(name: String): String =
        name.substringAfterLast('/').substringBeforeLast('.').lowercase().replace("[^a-z0-9_]".toRegex(), "_")

    /** まだ表示していなければヘルプダイアログを表示する */
    fun showHelpDialogIfNeed(activity: Activity, messageResID: Int, key: String) {
        val pref = PreferenceManager.getDefaultSharedPreferences(activity)
        // A blank message returns before isDone runs, so no flag is recorded and the dialog can
        // still appear later once the text is non-blank.
        if (activity.getString(messageResID).isBlank() || isDone(key, pref)) return
        AlertDialog.Builder(activity)
            .setMessage(messageResID)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** ヘルプを表示済みか */
    fun isHelpShown(key: String): Boolean =
        PreferenceManager.getDefaultSharedPreferences(QuizApplication.shared).getBoolean(key, false)

    /** ヘルプダイアログを表示し、[key] で表示済みと記録する */
    fun showHelpDialog(activity: Activity, messageResID: Int, key: String) {
        // Records the key and shows the dialog on every call. isHelpShown reads the same default
        // preferences.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(key, true).apply()
        AlertDialog.Builder(activity)
            .setMessage(messageResID)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** 全角（幅の広い）文字か */
    fun isWideCharacter(c: Char): Boolean = c.code > 0xFF

    /** [list] と [with] を同じ並びに入れ替える */
    fun <T, U> shuffleWith(list: MutableList<T>, with: MutableList<U>) {
        // A Fisher–Yates shuffle over the shorter length that applies each swap to both lists, so
        // paired items stay aligned. For example, with sizes 5 and 3 only indices 0..2 move, and
        // the longer list keeps its tail in place.
        for (i in minOf(list.size, with.size) - 1 downTo 1) {
            val j = random.nextInt(i + 1)
            java.util.Collections.swap(list, i, j)
            java.util.Collections.swap(with, i, j)
        }
    }

    /**
     * The cast is unchecked because T is erased, so a wrong T fails only later, where the value is
     * used as T.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> cast(any: Any?): T = any as T
}
