/*
 * Lays out the challenge list screen body: a background image fills the padded area, and a
 * scrolling column on top of it holds a lazy list of cells. buildLazyColumn adds the rows in a
 * fixed order: the optional primary and secondary cells first, then the study, special and quiz
 * cells. Every row sends taps to onAction. The list's inner margin and the gap between rows come
 * from dimension values in the state.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import jp.co.renmeto.quiz_kit.view.study.activity.AndroidImageView

/**
 * 画面要素配置（Scaffold の内容）
 */
@Composable
internal fun ChallengeListClassicalScreenChallengeListClassicalScreenClosure1x5(
    /**
     * 画面状態
     */
    challengeState: ChallengeListState,
    /**
     * スクロール状態
     */
    scrollState: ScrollState,
    /**
     * 画面アクション
     */
    onAction: (ChallengeListAction) -> Unit,
    /**
     * 外側スペーサー
     */
    padding: PaddingValues
) {
    // 主容器
    Box(
        modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.TopStart
    ) {
        // 背景画面
        AndroidImageView(
            id = challengeState.cellCornerRadius,
            modifier = Modifier.matchParentSize()
        )
        // 画面コンテント列
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(scrollState)
        ) {
            // セル一覧
            LazyColumn(
                modifier = Modifier.weight(1f).padding(dimensionResourceDp(challengeState.cellLeftMargin)),
                verticalArrangement = Arrangement.spacedBy(
                    dimensionResourceDp(challengeState.quizCellSeparation)
                )
            ) {
                // 各セル
                buildLazyColumn(challengeState, onAction, this)
            }
        }
    }
}

/**
 * 画面要素構築
 */
private fun buildLazyColumn(
    /**
     * 画面状態
     */
    challengeState: ChallengeListState,
    /**
     * 画面アクション
     */
    onAction: (ChallengeListAction) -> Unit,
    /**
     * コンテント木構造のスコープ
     */
    scope: LazyListScope
) {
    // 主要セル
    challengeState.storeItemCell?.also {
        // Added only when storeItemCell is non-null; the row reads the whole state, not the cell
        // value itself.
        scope.item { PrimaryTextItemContent(challengeState, onAction) }
    }
    // 副セル
    challengeState.awardCell?.also {
        // Skipped when awardCell is null, as the primary cell is, so the list may start directly
        // with study cells.
        scope.item { SecondaryTextItemContent(challengeState, onAction) }
    }
    // 練習セル
    scope.items(challengeState.studyContentCells) {
        // One row per entry of studyContentCells; an empty list adds no rows.
        ChallengeListClassicalScreenChallengeListClassicalScreenInvokeLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure1x5x9x8x7x6x4(it, challengeState, onAction)
    }
    // 特別セル
    scope.items(challengeState.specialCells) {
        // Special rows always follow every study row, whatever the list sizes.
        ChallengeListClassicalScreenChallengeListClassicalScreenInvokeLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure1x5x9x8x7x6x8(it, challengeState, onAction)
    }
    // 試験セル
    scope.items(challengeState.quizCells) {
        // Quiz rows come last; with both leading cells present, 2 study cells and 3 special cells,
        // the first quiz row is at list position 7.
        ChallengeListClassicalScreenChallengeListClassicalScreenInvokeLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure1x5x9x8x7x6x12(it, challengeState, onAction)
    }
}
