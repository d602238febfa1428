/*
 * Lists other store apps, each tied to its application package identifier.
 */
package jp.co.renmeto.quiz_kit.model.entity

enum class AppInStoreType(val bundleId: String) {
    KANJIKENSAKUPLUS("jp.co.valmera.dictionarykanjiplus"),
    DICTIONARYEIWA("jp.co.valmera.dictionaryeiwa"),
    DICTIONARYSMART("jp.co.valmera.dictionarysmart"),
}
