/*
 * Supplies localized UI strings from Android resources. Some values are resolved once at
 * construction: count, gameMode, ranking, player, seconds, bookmarkError and ok. The rest are
 * getters that call getString on every access. Certificate text is delegated to the quiz category,
 * using the held context.
 */
package jp.co.renmeto.quiz_kit.model.infrastructure.repository

import android.content.Context
import android.content.res.Resources

import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.study.QuizCategory

/**
 * The defaults pull the context from QuizApplication.shared, so building this with no arguments
 * needs that application object to exist already.
 */
class StringsRepositoryImpl(
    private val context: Context = QuizApplication.shared.applicationContext,
    private val resources: Resources = context.resources,
) : StringsRepository {
    companion object {
        /**
         * Created lazily, so its eagerly resolved strings are fixed at the first access of shared.
         */
        val shared: StringsRepository by lazy {
            StringsRepositoryImpl()
        }
    }

    /**
     * Resolved once here; the getter-backed properties below look their string up on every read.
     */
    override val count: String = resources.getString(R.string.qk_count)

    override val selectTextbookTitle: String
        get() = resources.getString(R.string.qk_select_textbook)

    override val selectTextbookMessage: String
        get() = resources.getString(R.string.qk_select_textbook_msg)

    override val storeDialogTitle: String
        get() = resources.getString(R.string.qk_store_dialog_title)

    override val storeDialogMessage: String
        get() = resources.getString(R.string.qk_store_dialog_message)

    override val storeDialogButton: String
        get() = resources.getString(R.string.qk_store_dialog_button_title)

    override val storeDialogDescription: String
        get() = resources.getString(R.string.qk_store_dialog_description)


    override val gameMode: String = resources.getString(R.string.qk_game_mode)

    override val ranking: String = resources.getString(R.string.qk_high_score)

    override val player: String = resources.getString(R.string.qk_question_player_kikinagashi)

    override val kanjiOrder: String
        get() = resources.getString(R.string.qk_kanji_order)

    override val seconds: String = resources.getString(R.string.qk_seconds)

    override val bookmarkError: String = resources.getString(R.string.qk_feature_bookmarks_no_bookmarks_message)

    override val cancel: String
        get() = resources.getString(R.string.qk_cancel)

    override val ok: String = resources.getString(R.string.qk_ok)

    override fun awardCertificate(category: QuizCategory): String {
        // Returns an empty string when the category has no certificate, so callers get no null.
        return category.awardCertifiacate?.getCellTitleMessage(context) ?: ""
    }
}
