/*
 * Describes one ad placement: the activity it serves, the ad network, the ad type, size info and
 * the publisher, media and spot IDs. Spots come from a "network,size,id" string resolved through
 * networks registered with Ad, or are rebuilt from a Parcel. isAdGeneration, adEnabled and
 * testSpotID are worked out once, in the constructor. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order. Building services and views is passed on to the
 * spot's network.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.LayoutRes
import jp.co.renmeto.app_kit.ad.view.AdView
import jp.co.renmeto.app_kit.ad.view.NativeAdView

open class AdSpot: Parcelable {
    class InvalidAdSpotException(message: String): Exception(message) {
        companion object {
            private const val serialVersionUID = 1L
        }
    }

    companion object {
        /**
         * Shared disabled spot with a NullAdNetwork, banner type, invalid info and empty IDs; it
         * is returned for blank spot strings.
         */
        private val NullAdSpot = AdSpot(
            false,
            Activity::class.java,
            NullAdNetwork(),
            AdType.BANNER,
            AdInfo.AdInfoInvalid,
            "", "", ""
        )

        @Throws(InvalidAdSpotException::class)
        fun createWithString(targetActivityClass: Class<out Activity>, spotInfoString: String,
                             adType: AdType): AdSpot {
            // A blank or whitespace-only string gives the shared null spot instead of an
            // exception.
            if (spotInfoString.isBlank()) return nullAdSpot

            // The limit of 3 keeps commas inside the spot ID: "Foo,S,a,b" splits into "Foo", "S"
            // and "a,b".
            val spotInfoArray = spotInfoString.split(",", limit = 3)

            val adNetworkName = spotInfoArray[0]
            var adNetwork = Ad.getAdNetwork(adNetworkName)
            // A network name with no registered network fails here, so every spot built from a
            // string has a real network.
            if (adNetwork == null) throw InvalidAdSpotException(String.format(
                    "%sAdNetwork was not registered for (%s)", adNetworkName, spotInfoString))

            // Missing parts become empty, so "Foo" alone gives an empty size string and an empty
            // spot ID.
            val sizeString = if (spotInfoArray.size > 1) spotInfoArray[1] else ""
            val spotID = if (spotInfoArray.size > 2) spotInfoArray[2] else ""
            return adNetwork.createSpot(targetActivityClass, adType, AdInfo.fromString(sizeString),
                spotID)
        }

        val nullAdSpot: AdSpot
            get() = NullAdSpot

        @JvmField
        val CREATOR: Parcelable.Creator<AdSpot> = object : Parcelable.Creator<AdSpot> {
            override fun createFromParcel(source: Parcel): AdSpot {
                return AdSpot(source)
            }
            override fun newArray(size: Int): Array<AdSpot?> {
                return arrayOfNulls(size)
            }
        }

        private fun readActivityClass(parcel: Parcel): Class<out Activity> {
            @Suppress("UNCHECKED_CAST")
            return parcel.readSerializable() as Class<out Activity>
        }

        private fun readAdNetwork(parcel: Parcel): AdNetwork {
            // A missing or unregistered network name falls back to a NullAdNetwork instead of
            // failing the unparcel.
            return Ad.getAdNetwork(parcel.readString() ?: "") ?: NullAdNetwork()
        }

        private fun readAdType(parcel: Parcel): AdType {
            // Unknown codes become BANNER through AdType.valueOf.
            return AdType.valueOf(parcel.readInt())
        }

        private fun readAdInfo(parcel: Parcel): AdInfo {
            return AdInfo.fromString(parcel.readString() ?: "")
        }

        private fun readText(parcel: Parcel): String {
            val text = parcel.readString()
            return text ?: ""
        }
    }

    var enabled: Boolean

    val targetActivityClass: Class<out Activity?>
    val adNetwork: AdNetwork
    val adType: AdType
    val adInfo: AdInfo
    val isAdGeneration: Boolean
    val publisherID: String
    val mediaID: String
    val spotID: String
    val adEnabled: Boolean
    val testSpotID: String
    val environmentalSpotID: String

    /**
     * toInt throws NumberFormatException when spotID is not a decimal integer, for example when it
     * is empty.
     */
    val spotIDByInteger: Int
        get() = spotID.toInt()

    var infoTag: Any? = null

    constructor(enabled: Boolean, targetActivityClass: Class<out Activity>,
                adNetwork: AdNetwork, adType: AdType, adInfo: AdInfo,
                publisherID: String, mediaID: String, spotID: String) {
        @Suppress("LeakingThis")
        this.enabled = enabled

        this.targetActivityClass = targetActivityClass
        this.adNetwork = adNetwork
        // Any network whose name contains "AdGeneration" counts, not just an exact match.
        this.isAdGeneration = adNetwork.name.contains("AdGeneration")
        this.adType = adType
        this.adInfo = adInfo
        this.publisherID = publisherID
        this.mediaID = mediaID
        @Suppress("LeakingThis")
        this.spotID = spotID
        @Suppress("LeakingThis")
        this.adEnabled = enabled && Ad.enabled
        this.testSpotID = adNetwork.testSpotIDWith(spotID, adType)
        this.environmentalSpotID = spotID
    }

    constructor(targetActivityClass: Class<out Activity>,
                adNetwork: AdNetwork, adType: AdType, adInfo: AdInfo,
                publisherID: String, mediaID: String, spotID: String):
            this(true, targetActivityClass, adNetwork, adType, adInfo, publisherID, mediaID, spotID)

    /**
     * Reads must follow the exact field order of writeToParcel; isAdGeneration, adEnabled and
     * testSpotID are worked out again, not read.
     */
    private constructor(parcel: Parcel) {
        enabled = parcel.readInt() == 1
        targetActivityClass = readActivityClass(parcel)
        adNetwork = readAdNetwork(parcel)
        adType = readAdType(parcel)
        adInfo = readAdInfo(parcel)
        isAdGeneration = adNetwork.name.contains("AdGeneration")
        publisherID = readText(parcel)
        mediaID = readText(parcel)
        spotID = readText(parcel)

        adEnabled = enabled && Ad.enabled
        testSpotID = adNetwork.testSpotIDWith(spotID, adType)
        environmentalSpotID = spotID
    }

    override fun describeContents(): Int {
        return 0
    }

    fun calcFooterBannerHeightDp(activity: Activity): Int {
        return adNetwork.calcFooterBannerHeightDp(adInfo, activity)
    }

    override fun toString(): String {
        return String.format("%s,%s,%s,%s,ID=%s/%s/%s,size=%s",
            targetActivityClass.simpleName, adNetwork.name,
            adType.getRomajiValue(), adInfo.toString(),
                publisherID, mediaID, spotID,
                adInfo.toString()
        )
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (enabled) 1 else 0)
        // The activity class goes in as a Serializable, which readActivityClass casts back
        // unchecked.
        dest.writeSerializable(targetActivityClass)
        dest.writeString(adNetwork.name)
        dest.writeInt(adType.getIntValue())
        dest.writeString(adInfo.toString())
        dest.writeString(publisherID)
        dest.writeString(mediaID)
        dest.writeString(spotID)
    }

    /**
     * This and the three create methods below pass the spot itself to its network, which decides
     * what to build.
     */
    fun createAdService(activity: Activity): AdService {
        return adNetwork.createAdService(activity, this)
    }

    fun createAdView(activity: Activity): AdView {
        return adNetwork.createAdView(activity, this)
    }

    fun createHTMLTagForWebView(): String {
        return adNetwork.createHTMLTagForWebView(this)
    }

    fun createNativeAdView(activity: Activity, @LayoutRes layoutResId: Int): NativeAdView? {
        return adNetwork.createNativeAdView(activity, this, layoutResId)
    }
}
