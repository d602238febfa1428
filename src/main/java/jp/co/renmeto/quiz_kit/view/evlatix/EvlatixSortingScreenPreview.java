package jp.co.renmeto.quiz_kit.view.evlatix;

import androidx.compose.runtime.h_2;
import androidx.compose.runtime.j_2;

import jp.co.renmeto.quiz_kit.model.evlatix.Evlatix;
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixCategory;
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixModel;
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixStatus;
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixSubject;
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryMock;
import jp.co.renmeto.quiz_kit.service.common.NullAccessAnalysisTracker;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

/* compiled from: EvlatixSortingScreen.kt */
final class EvlatixSortingScreenPreview implements Function2 {
    public static final EvlatixSortingScreenPreview INSTANCE = new EvlatixSortingScreenPreview();

    public final void render(h_2 $composer, int $changed) {
        if (($changed & 3) != 2 || !$composer.h()) {
            if (j_2.H()) {
                j_2.Q(-209878435, $changed, -1, "jp.co.renmeto.quiz_kit.view.evlatix.ComposableSingletons$EvlatixSortingScreenKt.lambda$-209878435.<anonymous> (EvlatixSortingScreen.kt:427)");
            }
            UserDataRepositoryMock userDataRepository = new UserDataRepositoryMock();
            EvlatixStatus status;
            // Sample subject with one category of three cards, all unchallenged
            EvlatixSortingScreenKt.EvlatixSortingScreen(null, new EvlatixViewModel(new EvlatixModel("", CollectionsKt.listOf(new EvlatixSubject("evlatix_subject_1", "暗記カード教科", "暗記カード教科説明1", 0, CollectionsKt.listOf(new EvlatixCategory("evlatix_category_1", "暗記カードカテゴリ1", "暗記カードカテゴリ説明1", 0, CollectionsKt.listOf(new Evlatix[]{new Evlatix("evlatix_item_1", 1, "介護保険料は、[[45]]歳から発生する", 0, status = EvlatixStatus.UNCHALLENGED), new Evlatix("evlatix_item_2", 2, "介護保険:[[介護保険料は、45歳から発生する]]", 0, status), new Evlatix("evlatix_item_3", 15999, "老齢基礎年金の受給資格は、受給資格期間が[[10]]年以上、[[65]]になるまでの人が対象である", 0, status)}))))), null, 4, null), userDataRepository, new NullAccessAnalysisTracker()), $composer, 0, 1);
            if (j_2.H()) {
                j_2.P();
                return;
            }
            return;
        }
        $composer.J();
    }

    @Override
    public Object invoke(Object obj, Object p2) {
        render((h_2) obj, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
