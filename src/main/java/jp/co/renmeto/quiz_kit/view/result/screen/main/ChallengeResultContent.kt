package jp.co.renmeto.quiz_kit.view.result.screen.main

import android.content.Context
import android.webkit.WebView
import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.viewinterop.AndroidView_androidKt
import app.quiz.result.AndroidImageView
import app.quiz.result.ChallengeResultActionButton
import app.quiz.result.ChallengeResultCell
import jp.co.renmeto.quiz_kit.view.result.screen.writing.WritingResultScreen
import N.d_2
import N.h_2

internal class ChallengeResultContent(
    private val state: ResultScreenState,
    private val onAction: (ResultScreenAction) -> Unit,
) : (PaddingValues, Composer, Int) -> Unit {
    override fun invoke(paddingValues: PaddingValues, composer: Composer, changed: Int) {
        var changed = changed
        if ((changed and 6) == 0) {
            changed = changed or if (composer.S(paddingValues)) 4 else 2
        }
        if ((changed and 19) == 18 && composer.h()) {
            composer.J()
            return
        }
        if (ComposerKt.H()) {
            ComposerKt.Q(-1382502194, changed, -1, "jp.co.renmeto.quiz_kit.view.result.screen.main.ChallengeResultScreen.<anonymous>.<anonymous> (ChallengeResultScreen.kt:91)")
        }
        val modifierCompanion = Modifier.I
        val boxModifier = PaddingKt.h(SizeKt.f(modifierCompanion, 0.0f, 1, null), paddingValues)
        val state = this.state
        val onAction = this.onAction
        composer.z(733328855)
        val alignment = Alignment.a
        val boxPolicy = BoxKt.g(alignment.o(), false, composer, 0)
        composer.z(-1323940314)
        val boxHash = ComposablesKt.a(composer, 0)
        val boxLocals = composer.o()
        val nodeCompanion = ComposeUiNode.K
        val boxFactory = nodeCompanion.a()
        val boxMaterializer = LayoutKt.c(boxModifier)
        if (composer.i() == null) {
            ComposablesKt.c()
        }
        composer.F()
        if (composer.e()) {
            composer.I(boxFactory)
        } else {
            composer.p()
        }
        val boxUpdater = Updater.a(composer)
        Updater.c(boxUpdater, boxPolicy, nodeCompanion.c())
        Updater.c(boxUpdater, boxLocals, nodeCompanion.e())
        val setBoxHash = nodeCompanion.b()
        if (boxUpdater.e() || boxUpdater.A() != boxHash) {
            boxUpdater.q(boxHash)
            boxUpdater.l(boxHash, setBoxHash)
        }
        boxMaterializer.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
        composer.z(2058660585)
        // Background image filling the whole box
        AndroidImageView(state.background, SizeKt.f(modifierCompanion, 0.0f, 1, null), composer, 48, 0)
        val columnModifier = SizeKt.f(modifierCompanion, 0.0f, 1, null)
        composer.z(-483455358)
        val arrangement = Arrangement.a
        val columnPolicy = ColumnKt.a(arrangement.g(), alignment.k(), composer, 0)
        composer.z(-1323940314)
        val columnHash = ComposablesKt.a(composer, 0)
        val columnLocals = composer.o()
        val columnFactory = nodeCompanion.a()
        val columnMaterializer = LayoutKt.c(columnModifier)
        if (composer.i() == null) {
            ComposablesKt.c()
        }
        composer.F()
        if (composer.e()) {
            composer.I(columnFactory)
        } else {
            composer.p()
        }
        val columnUpdater = Updater.a(composer)
        Updater.c(columnUpdater, columnPolicy, nodeCompanion.c())
        Updater.c(columnUpdater, columnLocals, nodeCompanion.e())
        val setColumnHash = nodeCompanion.b()
        if (columnUpdater.e() || columnUpdater.A() != columnHash) {
            columnUpdater.q(columnHash)
            columnUpdater.l(columnHash, setColumnHash)
        }
        columnMaterializer.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
        composer.z(2058660585)
        val columnScope = ColumnScopeInstance.a
        val content = state.screen
        if (content is ResultScreenState.ContentState.WebViewContent) {
            composer.T(-2142601691)
            composer.T(5004770)
            val contentChanged = composer.S(content)
            var factory = composer.A()
            if (contentChanged || factory === Composer.a.a()) {
                factory = { context: Context -> createWebView(content, context) }
                composer.q(factory)
            }
            composer.N()
            @Suppress("UNCHECKED_CAST")
            AndroidView_androidKt.a(factory as (Context) -> WebView, ColumnScope.b(columnScope, SizeKt.h(modifierCompanion, 0.0f, 1, null), 1.0f, false, 2, null), null, composer, 0, 4)
            composer.N()
        } else if (content is ResultScreenState.ContentState.WritingContent) {
            composer.T(-2142308400)
            WritingResultScreen(ColumnScope.b(columnScope, SizeKt.h(modifierCompanion, 0.0f, 1, null), 1.0f, false, 2, null), content.viewModel, composer, 0)
            composer.N()
        } else if (content is ResultScreenState.ContentState.EmptyContent) {
            composer.T(-2141898518)
            val scrollState = ScrollKt.c(0, composer, 0, 1)
            val listModifier = ScrollKt.f(ColumnScope.b(columnScope, SizeKt.h(modifierCompanion, 0.0f, 1, null), 1.0f, false, 2, null), scrollState, false, null, false, 14, null)
            composer.z(-483455358)
            val listPolicy = ColumnKt.a(arrangement.g(), alignment.k(), composer, 0)
            composer.z(-1323940314)
            val listHash = ComposablesKt.a(composer, 0)
            val listLocals = composer.o()
            val listFactory = nodeCompanion.a()
            val listMaterializer = LayoutKt.c(listModifier)
            if (composer.i() == null) {
                ComposablesKt.c()
            }
            composer.F()
            if (composer.e()) {
                composer.I(listFactory)
            } else {
                composer.p()
            }
            val listUpdater = Updater.a(composer)
            Updater.c(listUpdater, listPolicy, nodeCompanion.c())
            Updater.c(listUpdater, listLocals, nodeCompanion.e())
            val setListHash = nodeCompanion.b()
            if (listUpdater.e() || listUpdater.A() != listHash) {
                listUpdater.q(listHash)
                listUpdater.l(listHash, setListHash)
            }
            listMaterializer.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
            composer.z(2058660585)
            composer.T(955875099)
            // One cell per question
            state.cells.forEachIndexed { index, cell ->
                val cellModifier = SizeKt.i(Modifier.I, h_2.d((composer.m(CompositionLocalsKt.e()) as d_2).W0(cell.height)).l())
                val title = cell.title
                val answer = cell.answer
                val answerIcon = cell.answerIcon
                val checkIcon = cell.checkIcon
                val background = cell.background
                val hasLink = cell.hasLink
                composer.T(-1633490746)
                val selectChanged = composer.S(onAction) or composer.c(index)
                var onSelect = composer.A()
                if (selectChanged || onSelect === Composer.a.a()) {
                    onSelect = { selectAnswer(onAction, index) }
                    composer.q(onSelect)
                }
                composer.N()
                composer.T(-1633490746)
                val reviewChanged = composer.S(onAction) or composer.c(index)
                var onReview = composer.A()
                if (reviewChanged || onReview === Composer.a.a()) {
                    onReview = { openReview(onAction, index) }
                    composer.q(onReview)
                }
                composer.N()
                @Suppress("UNCHECKED_CAST")
                ChallengeResultCell(cellModifier, title, answer, answerIcon, checkIcon, background, hasLink, onSelect as () -> Unit, onReview as () -> Unit, composer, 0)
            }
            composer.N()
            composer.R()
            composer.s()
            composer.R()
            composer.R()
            composer.N()
        } else {
            composer.T(623619684)
            composer.N()
            throw NoWhenBranchMatchedException()
        }
        // The row height follows the first action button
        val firstButton = state.buttons.first()
        val rowHeight = if (firstButton != null) firstButton.height else 0.0f
        val rowModifier = SizeKt.i(SizeKt.h(Modifier.I, 0.0f, 1, null), h_2.g(rowHeight))
        val rowArrangement = Arrangement.a.e()
        composer.z(693286680)
        val rowPolicy = RowKt.a(rowArrangement, Alignment.a.l(), composer, 6)
        composer.z(-1323940314)
        val rowHash = ComposablesKt.a(composer, 0)
        val rowLocals = composer.o()
        val rowNodeCompanion = ComposeUiNode.K
        val rowFactory = rowNodeCompanion.a()
        val rowMaterializer = LayoutKt.c(rowModifier)
        if (composer.i() == null) {
            ComposablesKt.c()
        }
        composer.F()
        if (composer.e()) {
            composer.I(rowFactory)
        } else {
            composer.p()
        }
        val rowUpdater = Updater.a(composer)
        Updater.c(rowUpdater, rowPolicy, rowNodeCompanion.c())
        Updater.c(rowUpdater, rowLocals, rowNodeCompanion.e())
        val setRowHash = rowNodeCompanion.b()
        if (rowUpdater.e() || rowUpdater.A() != rowHash) {
            rowUpdater.q(rowHash)
            rowUpdater.l(rowHash, setRowHash)
        }
        rowMaterializer.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
        composer.z(2058660585)
        val rowScope = RowScopeInstance.a
        composer.T(1233936979)
        state.buttons.forEachIndexed { index, button ->
            composer.T(1233939123)
            if (button != null) {
                val buttonModifier = RowScope.b(rowScope, SizeKt.i(Modifier.I, h_2.g(button.height)), 1.0f, false, 2, null)
                val imageId = button.image.id
                val title = button.text?.title
                val colorId = button.text?.color
                composer.T(1529451257)
                val textColor = if (colorId == null) {
                    null
                } else {
                    Color.j(Color.j(ColorKt.b((composer.m(AndroidCompositionLocals_androidKt.g()) as Context).getColor(colorId.toInt()))).B())
                }
                composer.N()
                val backgroundId = button.image.backgroundId
                val overlayId = button.image.overlayId
                composer.T(-1633490746)
                val clickChanged = composer.S(onAction) or composer.c(index)
                var onClick = composer.A()
                if (clickChanged || onClick === Composer.a.a()) {
                    onClick = { openExplanation(onAction, index) }
                    composer.q(onClick)
                }
                composer.N()
                @Suppress("UNCHECKED_CAST")
                ChallengeResultActionButton(buttonModifier, imageId, title, textColor, backgroundId, overlayId, onClick as () -> Unit, composer, 0)
            }
            composer.N()
        }
        composer.N()
        composer.R()
        composer.s()
        composer.R()
        composer.R()
        composer.R()
        composer.s()
        composer.R()
        composer.R()
        composer.R()
        composer.s()
        composer.R()
        composer.R()
        if (ComposerKt.H()) {
            ComposerKt.P()
        }
    }

    private companion object {
        fun createWebView(content: ResultScreenState.ContentState, context: Context): WebView {
            return (content as ResultScreenState.ContentState.WebViewContent).webView
        }

        fun selectAnswer(onAction: (ResultScreenAction) -> Unit, index: Int): Unit {
            onAction(ResultScreenAction.ButtonAction(index))
            return Unit
        }

        fun openReview(onAction: (ResultScreenAction) -> Unit, index: Int): Unit {
            onAction(ResultScreenAction.QuestionAction(index))
            return Unit
        }

        fun openExplanation(onAction: (ResultScreenAction) -> Unit, index: Int): Unit {
            onAction(ResultScreenAction.BookmarkAction(index))
            return Unit
        }
    }
}
