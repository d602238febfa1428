/*
 * Preview that renders EvlatixSortingScreen with an EvlatixViewModel built from hard-coded
 * EvlatixModel data, UserDataRepositoryMock and NullAccessAnalysisTracker. The sample card texts
 * contain segments in double square brackets.
 */
package jp.co.renmeto.quiz_kit.view.evlatix

import androidx.compose.runtime.Composable
import jp.co.renmeto.quiz_kit.model.evlatix.Evlatix
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixCategory
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixModel
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixStatus
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixSubject
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryMock
import jp.co.renmeto.quiz_kit.service.common.NullAccessAnalysisTracker

/* compiled from: EvlatixSortingScreen.kt */
@Composable
internal fun EvlatixSortingScreenPreview() {
    val userDataRepository = UserDataRepositoryMock()
    // One status value is shared by every sample item, so changing it here changes all three.
    val status = EvlatixStatus.UNCHALLENGED
    // Sample subject with one category of three cards, all unchallenged
    EvlatixSortingScreen(
        viewModel = EvlatixViewModel(
            EvlatixModel("", listOf(EvlatixSubject("evlatix_subject_1", "暗記カード教科", "暗記カード教科説明1", 0, listOf(
                EvlatixCategory("evlatix_category_1", "暗記カードカテゴリ1", "暗記カードカテゴリ説明1", 0, listOf(
                    Evlatix("evlatix_item_1", 1, "介護保険料は、[[45]]歳から発生する", 0, status),
                    Evlatix("evlatix_item_2", 2, "介護保険:[[介護保険料は、45歳から発生する]]", 0, status),
                    Evlatix("evlatix_item_3", 15999, "老齢基礎年金の受給資格は、受給資格期間が[[10]]年以上、[[65]]になるまでの人が対象である", 0, status)
                ))
            )))),
            userDataRepository,
            NullAccessAnalysisTracker()
        )
    )
}
