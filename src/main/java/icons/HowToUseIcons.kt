/*
 * Exposes Material's Outlined icon family as the set to take icons from.
 */
package icons

import androidx.compose.material.icons.Icons

/**
 * 使い方アイコン・戻るアイコンを取り出すアイコンセット
 */
object HowToUseIcons {
    val iconSet = Icons.Outlined
}
