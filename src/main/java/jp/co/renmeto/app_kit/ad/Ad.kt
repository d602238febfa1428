/*
 * Singleton hub that keeps ad networks by name and ad spots by the Activity class they serve, and
 * relays each Activity lifecycle event to them. On create, start and resume, every enabled network
 * gets its activity-wide hook before the matching spots get theirs. On pause, stop and destroy the
 * spots go first and the network hook last, so spot work sits inside the network's own setup and
 * teardown. Networks and spots are reached only while their network's enabled flag is set. Volume
 * and mute changes are copied into every registered network.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity
import android.content.Context

import timber.log.Timber

object Ad {
    /**
     * Keyed by AdNetwork.name, so registering another network with the same name replaces the
     * earlier one.
     */
    private val adNetworksMap = hashMapOf<String, AdNetwork>()
    /**
     * Matched with isInstance, so spots registered for a base Activity class also get events from
     * every subclass of it.
     */
    private val adSpots = hashMapOf<Class<out Activity>, ArrayList<AdSpot>>()

    fun getAdNetwork(key: String): AdNetwork? {
        return adNetworksMap[key]
    }
    /**
     * Backed by the map itself, so it reflects later registrations; iteration order follows the
     * HashMap and is not registration order.
     */
    val adNetworks: Collection<AdNetwork>
        get() {
            return adNetworksMap.values
        }

    // 広告lifecycle 広告のライフサイクルで最初に呼ばれるメソッド
    fun activityOnCreate(activity: Activity) {
        adNetworksMap.values.forEach { network -> if (network.enabled) { network.activityOnCreate(activity) } }
        adSpots.forEach { (activityClass, spots) ->
            if (!activityClass.isInstance(activity)) { return@forEach }
            spots.forEach { spot ->
                if (!spot.adNetwork.enabled) { return@forEach }
                spot.adNetwork.activityOnCreate(activity, spot)
            }
        }
    }
    /**
     * Teardown runs in reverse of setup: spot hooks first, then the activity-wide network hook.
     */
    fun activityOnDestroy(activity: Activity) {
        adSpots.forEach { (activityClass, spots) ->
            if (!activityClass.isInstance(activity)) { return@forEach }
            spots.forEach { spot ->
                if (!spot.adNetwork.enabled) { return@forEach }
                spot.adNetwork.activityOnDestroy(activity, spot)
            }
        }
        adNetworksMap.values.forEach { network -> if (network.enabled) { network.activityOnDestroy(activity) } }
    }
    fun activityOnPause(activity: Activity) {
        adSpots.forEach { (activityClass, spots) ->
            if (!activityClass.isInstance(activity)) { return@forEach }
            spots.forEach { spot ->
                if (!spot.adNetwork.enabled) { return@forEach }
                spot.adNetwork.activityOnPause(activity, spot)
            }
        }
        adNetworksMap.values.forEach { network -> if (network.enabled) { network.activityOnPause(activity) } }
    }
    fun activityOnResume(activity: Activity) {
        adNetworksMap.values.forEach { network -> if (network.enabled) { network.activityOnResume(activity) } }
        adSpots.forEach { (activityClass, spots) ->
            if (!activityClass.isInstance(activity)) { return@forEach }
            spots.forEach { spot ->
                if (!spot.adNetwork.enabled) { return@forEach }
                spot.adNetwork.activityOnResume(activity, spot)
            }
        }
    }
    fun activityOnStart(activity: Activity) {
        adNetworksMap.values.forEach { network ->
            if (network.enabled) { network.activityOnStart(activity) }
        }
        adSpots.forEach { (activityClass, spots) ->
            if (!activityClass.isInstance(activity)) { return@forEach }
            spots.forEach { spot ->
                if (!spot.adNetwork.enabled) { return@forEach }
                spot.adNetwork.activityOnStart(activity, spot)
            }
        }
    }
    fun activityOnStop(activity: Activity) {
        adSpots.forEach { (activityClass, spots) ->
            if (!activityClass.isInstance(activity)) { return@forEach }
            spots.forEach { spot ->
                if (!spot.adNetwork.enabled) { return@forEach }
                spot.adNetwork.activityOnStop(activity, spot)
            }
        }
        adNetworksMap.values.forEach { network -> if (network.enabled) { network.activityOnStop(activity) } }
    }

    // スポットの登録
    @Throws(AdSpot.InvalidAdSpotException::class)
    fun registerAdSpot(targetActivityClass: Class<out Activity>, adSpotInfoString: String, adType: AdType): AdSpot {
        // 文字列から spot を作る
        val adSpot = AdSpot.createWithString(targetActivityClass, adSpotInfoString, adType)
        // adSpots にあるかを 確認
        if (adSpots.containsKey(targetActivityClass)) { // 既に Activity があれば
            // If createWithString throws, nothing has been stored yet. There is no duplicate
            // check, so registering the same info string twice adds two spots and both receive
            // every lifecycle call.
            adSpots[targetActivityClass]?.add(adSpot)
            return adSpot
        } else { // まだなければ、リストを作って登録
            val adSpotList = arrayListOf(adSpot)
            adSpots[targetActivityClass] = adSpotList
        }
        return adSpot
    }


    // スポットが作られたとき
    fun adSpotCreated(context: Context) {
        // Unlike lifecycle forwarding, this reaches every registered network whether or not it is
        // enabled.
        adNetworks.forEach { it.onAdSpotCreated(context) }
    }

    // ネットワーク登録
    fun registerNetwork(adNetwork: AdNetwork) {
        adNetworksMap[adNetwork.name] = adNetwork
        Timber.d("adNetwork %s registed", adNetwork.name)
    }

    // アプリの音量 の変更
    fun updateApplicationVolume(applicationVolume: Float) {
        for (adNetwork in adNetworks) {
            // Sets the value on all registered networks, disabled ones included; networks
            // registered later do not get it.
            adNetwork.applicationVolume = applicationVolume
        }
    }

    // 広告音声のミュート変更
    fun updateIsAdAudioMuted(isAudioMuted: Boolean) {
        for (adNetwork in adNetworks) {
            adNetwork.isAudioMuted = isAudioMuted
        }
    }

    // 広告使用のON/OFF切り替え
    var enabled: Boolean = false

    private fun catDebug(event: String, activity: Activity, adSpot: AdSpot) {
        Timber.d("%s#%s for %s", activity.javaClass.simpleName, event, adSpot.toString())
    }
}
