/*
 * Tests the billing screen built on BillingClient, whose shared purchases list stands for what the
 * account already owns. Each test builds BillingScreenActivity and moves the main looper forward
 * by a second of simulated time after every tap. The screen is Compose, so texts and click actions
 * are read from semantics nodes of the activity window or the latest dialog. A purchase attempt
 * ends in a cancelled dialog and leaves ads on. Restoring a purchase on the account marks the plan
 * active, turns ads off and acknowledges the purchase. The purchases list is cleared after each
 * test so nothing carries over.
 */
package jp.co.renmeto.quiz_kit.view.setting.billing

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import java.time.Duration
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.ad.InvalidAdManager
import jp.co.renmeto.quiz_kit.clearPurchases
import jp.co.renmeto.quiz_kit.composeNodes
import jp.co.renmeto.quiz_kit.composeTexts
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The gear's billing screen over the Play Billing stand-in. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class BillingScreenTest {
    /**
     * Purchases added to BillingClient would otherwise stay in place for the next test.
     */
    @After
    fun clearStore() = clearPurchases()

    /**
     * Advances simulated time by one second, so delayed as well as queued main-looper tasks run.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun screenTexts(activity: Activity) = composeNodes(activity.window.decorView).flatMap(::composeTexts)

    private fun dialogTexts() = composeNodes(ShadowDialog.getLatestDialog().window!!.decorView).flatMap(::composeTexts)

    /** Taps the [index]th clickable that reads [text]. */
    private fun buttons(activity: Activity, text: String) =
        composeNodes(activity.window.decorView).filter { SemanticsActions.OnClick in it.config && text in composeTexts(it) }

    /**
     * buttons returns every clickable node whose texts include text; tap invokes the index-th
     * one's OnClick, so it throws when fewer match.
     */
    private fun tap(activity: Activity, text: String, index: Int = 0) {
        buttons(activity, text)[index].config[SemanticsActions.OnClick].action!!()
        settle()
    }

    private fun open() = Robolectric.buildActivity(BillingScreenActivity::class.java).setup().get().also { settle() }

    @Test
    fun listsTheProductsAndStaysUnpaidAfterAPurchaseAttempt() {
        val activity = open()
        // Both plans must be listed, and the price text must appear.
        assertTrue(screenTexts(activity).containsAll(listOf("学習集中プラン", "本気で勉強プラン", "¥0/月")))

        tap(activity, "登録")

        // Tapping the first register button ends cancelled: the dialog shows the title, the
        // message and OK in that order. Both register buttons must still be there, and ad-free
        // must stay off.
        assertEquals(listOf("中断", "操作をキャンセルしました", "OK"), dialogTexts())
        assertEquals(2, buttons(activity, "登録").size)
        assertFalse(UserDataRepositoryImpl.shared.isEnableAdFree)
        assertFalse(AppState.adManager is InvalidAdManager)
    }

    @Test
    fun aPurchaseOnTheAccountIsRestoredAsPurchasedAndAdFree() {
        val time = System.currentTimeMillis()
        // A purchase of the silver subscription product is already on the account before the
        // screen opens.
        BillingClient.purchases += Purchase("GPA.1", listOf("subscription.honkiplansilver"), "jp.co.renmeto.quiz_kit", time, "token")
        val activity = open()

        tap(activity, "登録情報の復元")

        assertEquals("復元完了", dialogTexts().first())
        // Exactly one text reads 有効, so only the restored plan is marked active.
        assertEquals(listOf("有効"), screenTexts(activity).filter { it == "有効" })
        assertTrue(UserDataRepositoryImpl.shared.isEnableAdFree)
        assertTrue(AppState.adManager is InvalidAdManager)
        // Restoring must also acknowledge the purchase and switch the ad manager to
        // InvalidAdManager.
        assertTrue(BillingClient.purchases.single().isAcknowledged)
    }
}
