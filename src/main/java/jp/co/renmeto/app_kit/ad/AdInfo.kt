/*
 * Parses compact ad size strings such as "320x50fp" into a size plus adaptive and preload flags,
 * and toString writes the same form back.
 */
package jp.co.renmeto.app_kit.ad

import java.util.Locale

class AdInfo(
    val size: AppKitAdSize, // 幅か高さが 0 の時は 無効
    val isAdaptive: Boolean,
    val isPreload: Boolean
) {
    companion object {
        /**
         * Zero width and height mark an invalid size; toString renders it as an empty string.
         */
        val AdInfoInvalid = AdInfo(AppKitAdSize(0, 0), false, false)

        fun fromString(adSize: String): AdInfo {
            if (adSize == "") { return AdInfoInvalid }
            var adSizeString: String = adSize
            // まず preload チェック
            val isPreload = adSizeString.endsWith("p")
            // The p suffix is stripped before f, so "320x50fp" parses with both flags, while
            // "320x50pf" leaves "50p" and throws NumberFormatException.
            if (isPreload) {
                // １文字減らす
                adSizeString= adSizeString.substring(0, adSizeString.length-1)
            }
            // 次 adaptive チェック
            val isAdaptive = adSizeString.endsWith("f")
            if (isAdaptive) {
                // １文字減らす
                adSizeString= adSizeString.substring(0, adSizeString.length-1)
            }
            // size は "x" で分けて 配列に分離する
            val wAndH = if (adSizeString.isBlank()) {
                arrayOf()
            } else {
                // Trailing empty parts are dropped, so "320x" yields one part and falls back to
                // 0x0.
                Regex("x").split(adSizeString).dropLastWhile { it.isEmpty() }.toTypedArray()
            }

            // 数値を整数に変換
            val kParamCount = 2 // w x h
            val sizeWidth: Int
            val sizeHeight: Int
            // Anything other than exactly two parts, such as "320x50x2", gives 0x0 rather than
            // throwing.
            if (wAndH.size == kParamCount) {
                sizeWidth = wAndH[0].toInt()
                sizeHeight = wAndH[1].toInt()
            } else { // エラー
                sizeWidth = 0
                sizeHeight = 0
            }
            return AdInfo(AppKitAdSize(sizeWidth, sizeHeight), isAdaptive, isPreload)
        }
    }

    override fun toString(): String {
        // Both sides must be positive, so "300x250f" round-trips but an invalid size prints
        // nothing.
        return if (size.width > 0 && size.height > 0) {
            val adaptive = if (isAdaptive) {"f"} else {""}
            val preload = if (isPreload) {"p"} else {""}
            String.format(Locale.JAPANESE, "%dx%d%s%s", size.width, size.height, adaptive, preload)
        } else {
            ""
        }
    }
}
