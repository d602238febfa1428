/*
 * Shows a container's name as a text label, marking its level in the hierarchy only when there is
 * more than one subject.
 */
package jp.co.renmeto.quiz_kit.view.evlatix

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixCategory
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixContainer
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixModel
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixSubject

/**
 * [container]のラベル。
 */
@Composable
internal fun ContainerLabel(container: EvlatixContainer) {
    Text(
        text = if (AppState.evlatixModel.subjects.size == 1) {
            container.name
        } else {
            // Otherwise the model reads 全体, subjects get a ● prefix, and categories get a
            // full-width space before ○, so they sit indented under their subject.
            when (container) {
                is EvlatixModel -> "全体"
                is EvlatixSubject -> "●" + container.name
                is EvlatixCategory -> "　○" + container.name
                else -> container.name
            }
        }
    )
}
