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
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.quiz.result.AndroidImageView

/**
 * スクリーンコンテント木構造のスコープ
 */
internal class ChallengeListClassicalScreenChallengeListClassicalScreenClosure1x5(
    /**
     * 画面状態
     */
    private val challengeState: ChallengeListState,
    /**
     * スクロール状態
     */
    private val scrollState: ScrollState,
    /**
     * 画面アクション
     */
    private val onAction: (ChallengeListAction) -> Unit
) : @Composable (PaddingValues) -> Unit {
    /**
     * 画面要素配置
     */
    @Composable
    override fun invoke(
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
                resourceID = challengeState.background,
                modifier = Modifier.matchParentSize()
            )
            // 画面コンテント列
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(scrollState)
            ) {
                // セル一覧
                LazyColumn(
                    modifier = Modifier.weight(1f).padding(dimensionResourceDp(challengeState.padding)),
                    verticalArrangement = Arrangement.spacedBy(
                        dimensionResourceDp(challengeState.cellSpace)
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
            scope.item(content = PrimaryTextItemContent(challengeState = challengeState, onAction = onAction))
        }
        // 副セル
        challengeState.awardCell?.also {
            scope.item(content = SecondaryTextItemContent(challengeState = challengeState, onAction = onAction))
        }
        // 練習セル
        val studyContentCells = challengeState.studyContentCells
        scope.items(
            studyContentCells.size,
            null,
            ChallengeListClassicalScreenChallengeListClassicalScreenInvokeLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure1x5x9x8x7x6x3(
                ChallengeListClassicalScreenChallengeListClassicalScreenInvokeLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure1x5x9x8x7x6x1,
                studyContentCells
            ),
            ChallengeListClassicalScreenChallengeListClassicalScreenInvokeLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure1x5x9x8x7x6x4(
                studyContentCells,
                challengeState,
                onAction
            )
        )
        // 特別セル
        val specialCells = challengeState.specialCells
        scope.items(
            specialCells.size,
            null,
            ChallengeListClassicalScreenChallengeListClassicalScreenInvokeLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure1x5x9x8x7x6x7(
                ChallengeListClassicalScreenChallengeListClassicalScreenInvokeLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure1x5x9x8x7x6x5,
                specialCells
            ),
            ChallengeListClassicalScreenChallengeListClassicalScreenInvokeLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure1x5x9x8x7x6x8(
                specialCells,
                challengeState,
                onAction
            )
        )
        // 試験セル
        val quizCells = challengeState.quizCells
        scope.items(
            quizCells.size,
            null,
            ChallengeListClassicalScreenChallengeListClassicalScreenInvokeLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure1x5x9x8x7x6x11(
                ChallengeListClassicalScreenChallengeListClassicalScreenInvokeLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure1x5x9x8x7x6x9,
                quizCells
            ),
            ChallengeListClassicalScreenChallengeListClassicalScreenInvokeLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure1x5x9x8x7x6x12(
                quizCells,
                challengeState,
                onAction
            )
        )
    }
}
