package jp.co.renmeto.quiz_kit.model.infrastructure.gateway

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixStatus
import jp.co.renmeto.quiz_kit.model.entity.data.BillingPurchase
import jp.co.renmeto.quiz_kit.model.entity.data.RankingScore

/**
 * Persists app data in one SharedPreferences file as strings, with lists stored as JSON arrays of
 * string-to-string maps. The init block runs once per instance and seeds each list key with an
 * empty JSON array only when the key is absent, so saved data survives construction.
 */
class SharedPreferencesGatewayImpl(
    private val appInfo: AppInfoGateway = AppInfoGatewayImpl.shared,
    val preferences: SharedPreferences = appInfo.preference
) : SharedPreferencesGateway {
    companion object {
        /**
         * The lazy delegate builds one instance on first access, so the seeding in init runs only
         * then.
         */
        val shared: SharedPreferencesGateway by lazy { SharedPreferencesGatewayImpl() }
    }

    /**
     * Each value is the literal preference name, so changing one leaves data saved under the old
     * name unreachable.
     */
    enum class Key(val value: String) {
        Scores("quiz_category_survival.scores"),
        Ankicards("evlatix.ankicards"),
        Course("subject_group.course"),
        PurchasedProducts("billing_client.purchased_products"),
    }

    private fun load(key: Key): String? {
        return preferences.getString(key.value, null)
    }

    /**
     * T is reified so the anonymous TypeToken records the full generic type, such as
     * List<Map<String, String>>, and Gson can rebuild it. When the key is absent, load returns
     * null and Gson returns null, which the getters handle with a null check.
     */
    private inline fun <reified T> loadObject(key: Key): T {
        val gson = Gson()
        val json = load(key)
        val type = object : TypeToken<T>() {}.type
        return gson.fromJson(json, type)
    }

    // Stores the value only when nothing is saved under the key yet
    private fun register(value: String?, key: Key) {
        val stored = preferences.getString(key.value, null)
        if (stored == null) {
            save(value, key)
        }
    }

    private fun <T> registerObject(value: T, key: Key) {
        val stored = load(key)
        if (stored == null) {
            saveObject(value, key)
        }
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background.
     * Android treats putString with a null value as removing the key.
     */
    private fun save(value: String?, key: Key) {
        preferences.edit().putString(key.value, value).apply()
    }

    private fun <T> saveObject(value: T, key: Key) {
        val gson = Gson()
        val json = gson.toJson(value)
        save(json, key)
    }

    init {
        registerObject(emptyList<RankingScore>(), Key.Scores)
        registerObject(emptyList<EvlatixDataType>(), Key.Ankicards)
        registerObject(emptyList<BillingPurchase>(), Key.PurchasedProducts)
    }

    override var rankingScores: List<RankingScore>
        get() {
            // Every field is stored as a string, so numbers are parsed back here. A missing key
            // throws at !!, and a non-numeric value throws in toInt or toLong.
            val list: List<Map<String, String>>? = loadObject(Key.Scores)
            list?.let {
                return list.map {
                    val categoryId: String = it["categoryId"]!!
                    val maruCount: Int = it["maruCount"]!!.toInt()
                    val userChoicesCount: Int = it["userChoicesCount"]!!.toInt()
                    val point: Long = it["point"]!!.toLong()
                    RankingScore(categoryId, maruCount, userChoicesCount, point)
                }
            } ?: return emptyList()
        }
        set(value) {
            // For example, RankingScore("c1", 3, 5, 120) becomes
            // {"categoryId":"c1","maruCount":"3","userChoicesCount":"5","point":"120"}, and the
            // getter parses it back into the same values.
            val scores = value.map {
                mapOf(
                    "categoryId" to it.categoryId,
                    "maruCount" to it.maruCount.toString(),
                    "userChoicesCount" to it.userAnswersCount.toString(),
                    "point" to it.point.toString(),
                )
            }
            saveObject(ArrayList(scores), Key.Scores)
        }
    override var evlatixTable: List<EvlatixDataType>
        get() {
            val list: List<Map<String, String>>? = loadObject(Key.Ankicards)
            list?.let {
                return list.map {
                    // Unlike the scores getter, missing fields fall back to defaults instead of
                    // throwing. A missing status, or one that fromCaseName rejects, becomes
                    // UNCHALLENGED.
                    val id: String = it.getOrElse("id") { "" }
                    val status = EvlatixStatus.fromCaseName(it.getOrElse("status") { "" })
                        ?: EvlatixStatus.UNCHALLENGED
                    EvlatixDataType(id = id, status = status)
                }
            } ?: return emptyList()
        }
        set(value) {
            val activity = value.map {
                // The status is written as the lowercased enum name, and the getter passes that
                // string to fromCaseName.
                mapOf("id" to it.id, "status" to it.status.name.lowercase())
            }
            saveObject(activity, Key.Ankicards)
        }
    /**
     * The course is stored as a plain string rather than JSON, and setting it to null removes the
     * key.
     */
    override var course: String?
        get() = load(Key.Course)
        set(value) {
            save(value, Key.Course)
        }
    override var purchasedProducts: List<BillingPurchase>
        get() {
            val list: List<Map<String, String>>? = loadObject(Key.PurchasedProducts)
            list?.let {
                return list.map {
                    val orderID = it.getOrElse("orderID") { "" }
                    val productID = it.getOrElse("productID") { "" }
                    val packageName = it.getOrElse("packageName") { "" }
                    // A missing purchaseTime defaults to "0" and parses to 0L. A non-numeric
                    // stored value throws NumberFormatException.
                    val purchaseTime = it.getOrElse("purchaseTime") { "0" }.toLong()
                    val token = it.getOrElse("token") { "" }
                    BillingPurchase(
                        orderID = orderID,
                        productID = productID,
                        packageName = packageName,
                        purchaseTime = purchaseTime,
                        token = token
                    )
                }
            } ?: return emptyList()
        }
        set(value) {
            val activity = value.map {
                mapOf(
                    "orderID" to it.orderID,
                    "productID" to it.productID,
                    "packageName" to it.packageName,
                    "purchaseTime" to it.purchaseTime.toString(),
                    "token" to it.token
                )
            }
            saveObject(activity, Key.PurchasedProducts)
        }
}
