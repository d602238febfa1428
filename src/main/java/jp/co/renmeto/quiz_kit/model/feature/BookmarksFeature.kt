/*
 * Two boolean resource switches read from the given context: whether bookmarks exist at all, and
 * whether they also appear among subjects.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/**
 * 問題のブックマーク。科目の一覧にも置ける
 */
object BookmarksFeature {
    fun enabled(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_bookmarks_enabled)

    fun hasSubject(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_bookmarks_has_subject)
}
