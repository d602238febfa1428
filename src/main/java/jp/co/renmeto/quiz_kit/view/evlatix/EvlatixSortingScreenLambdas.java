package jp.co.renmeto.quiz_kit.view.evlatix;

import androidx.compose.runtime.internal.b_2;

import kotlin.jvm.functions.Function2;

/* compiled from: EvlatixSortingScreen.kt */
public final class EvlatixSortingScreenLambdas {
    public static final EvlatixSortingScreenLambdas INSTANCE = new EvlatixSortingScreenLambdas();
    private static Function2 emptyLambda = b_2.c(-1640939659, false, EmptyComposable.INSTANCE);
    private static Function2 previewLambda = b_2.c(-209878435, false, EvlatixSortingScreenPreview.INSTANCE);

    public final Function2 getEmptyLambda() {
        return emptyLambda;
    }
}
