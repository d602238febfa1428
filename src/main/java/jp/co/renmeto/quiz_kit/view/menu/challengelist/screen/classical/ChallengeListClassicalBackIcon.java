package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import icons.HowToUseIcons;

import jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical.BackArrowIcon;

final class ChallengeListClassicalBackIcon implements Function2 {
    public static final ChallengeListClassicalBackIcon INSTANCE = new ChallengeListClassicalBackIcon();

    ChallengeListClassicalBackIcon() {
    }

    public final void renderBackIcon(Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        }
        else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        -212661871,
                        changed,
                        -1,
                        "jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical.ComposableSingletons$ChallengeListClassicalScreenKt.lambda$-212661871.<anonymous> (ChallengeListClassicalScreen.kt:84)"
                );
            }

            IconKt.Icon(
                    BackArrowIcon.getVector(
                            HowToUseIcons.INSTANCE.getIconSet()
                    ),
                    "Back",
                    null,
                    Color.Companion.i(),
                    composer,
                    3120,
                    4
            );

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        renderBackIcon((Composer) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
