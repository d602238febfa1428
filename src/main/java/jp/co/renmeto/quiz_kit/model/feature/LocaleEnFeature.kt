/*
 * Picks English variants of raw resources and asset files when the first configured locale's
 * language is en, and otherwise uses the base name.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import util.RandomSource

/**
 * 英語表示。端末が英語なら `<名前>_en` のデータ・HTMLを優先して使う
 */
object LocaleEnFeature {
    private const val SUFFIX = "_en"

    fun enabled(context: Context): Boolean =
        context.resources.configuration.locales[0].language == "en"

    /** 名前 [name] の raw リソースID（英語版があればそれ、無ければ 0） */
    fun getLocaledRawResourceId(context: Context, name: String): Int {
        val resources = context.resources
        val resName = RandomSource.toResourceName(name)
        if (enabled(context)) {
            // For a converted name r, r_en is tried first. When it is missing, or the locale is
            // not English, the base ID is returned, which is 0 only if that is missing too.
            val enID = resources.getIdentifier(resName + SUFFIX, "raw", context.packageName)
            if (enID != 0) return enID
        }
        return resources.getIdentifier(resName, "raw", context.packageName)
    }

    /** アセットのパス [path]（英語版 `x_en.html` があればそれ） */
    fun getLocaledName(context: Context, path: String): String {
        if (!enabled(context)) return path
        // data_html/help.html becomes data_html/help_en.html, which is kept only if the asset
        // directory lists that file.
        val enPath = path.substringBeforeLast('.') + SUFFIX + "." + path.substringAfterLast('.')
        val dir = enPath.substringBeforeLast('/', "")
        return if (context.assets.list(dir)?.contains(enPath.substringAfterLast('/')) == true) enPath else path
    }
}
