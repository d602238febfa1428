package jp.co.renmeto.quiz_kit.view.evlatix;

import androidx.compose.runtime.internal.b_2;

import kotlin.jvm.functions.Function2;

/* compiled from: EvlatixSortingActivity.kt */
public final class EvlatixSortingActivityLambdas {
    public static final EvlatixSortingActivityLambdas INSTANCE = new EvlatixSortingActivityLambdas();
    private static Function2 titleLambda = b_2.c(1217812313, false, DarkCardTitleComposable.INSTANCE);
    private static Function2 backIconLambda = b_2.c(406256952, false, BackIconComposable.INSTANCE);
    private static Function2 howToUseIconLambda = b_2.c(-1397882617, false, HowToUseIconComposable.INSTANCE);

    public final Function2 getHowToUseIconLambda() {
        return howToUseIconLambda;
    }

    public final Function2 getTitleLambda() {
        return titleLambda;
    }

    public final Function2 getBackIconLambda() {
        return backIconLambda;
    }
}
