/*
 * Holds the app's shared objects: app info, style, model, ad manager, tracker and an optional
 * memory-card model. init must run before any lateinit property is read, or Kotlin throws
 * UninitializedPropertyAccessException. Only init and synchronizeAppInStore replace these values.
 */
package jp.co.renmeto.quiz_kit

import android.content.Context
import app.evlatix.EvlatixLoader
import jp.co.renmeto.quiz_kit.ad.AdManager
import jp.co.renmeto.quiz_kit.ad.InvalidAdManager
import jp.co.renmeto.quiz_kit.model.common.ApplicationInformation
import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixModel
import jp.co.renmeto.quiz_kit.model.feature.EvlatixFeature
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.model.style.Style
import jp.co.renmeto.quiz_kit.service.common.AccessAnalysisTracker

/**
 * アプリ全体で共有する状態（アプリ情報・スタイル・モデル・広告・計測）
 */
object AppState {
    lateinit var app: ApplicationInformation
        private set
    lateinit var style: Style
        private set
    lateinit var model: Model
        private set
    lateinit var adManager: AdManager
        private set
    lateinit var tracker: AccessAnalysisTracker
        private set
    /** 暗記カード（機能が無効なら空のモデル） */
    var evlatixModel: EvlatixModel = EvlatixModel.NullEvlatixModel
        private set

    fun init(
        context: Context,
        app: ApplicationInformation,
        style: Style,
        adManager: AdManager,
        tracker: AccessAnalysisTracker
    ) {
        this.app = app
        this.style = style
        this.adManager = adManager
        this.tracker = tracker
        // The model is built from the context and the id of the app passed in.
        model = Model(context, app.id)
        // When the feature is off, the null model set as the default stays in place.
        if (EvlatixFeature.enabled(context)) {
            evlatixModel = EvlatixLoader(context, app.id, UserDataRepositoryImpl.shared).createModel()
        }
    }

    /** 購入の状態をアプリに反映する: 広告なしの購入があれば広告を止める */
    fun synchronizeAppInStore() {
        // The type check keeps repeated calls from wrapping an already replaced manager again, and
        // the current manager is handed into the InvalidAdManager.
        if (UserDataRepositoryImpl.shared.isEnableAdFree && adManager !is InvalidAdManager) {
            adManager = InvalidAdManager(adManager.application, adManager)
        }
    }

    /** 商標表記の文字列ID（先頭はタイトル） */
    fun trademarkStringIds(context: Context): List<Int> {
        val array = context.resources.obtainTypedArray(R.array.qk_trademark_strings)
        // Each entry's resource id is read, with 0 for entries that have none. recycle runs after
        // the ids are copied out, because the TypedArray must not be used once recycled.
        val ids = (0 until array.length()).map { array.getResourceId(it, 0) }
        array.recycle()
        return ids
    }
}
