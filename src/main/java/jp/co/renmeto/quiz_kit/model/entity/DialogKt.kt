/*
 * Null-safe accessors that let callers read a possibly absent Dialog without checks.
 */
@file:JvmName("DialogKt")

package jp.co.renmeto.quiz_kit.model.entity

val Dialog?.actionsOrEmpty: List<Dialog.Action>
    get() {
        return this?.actions ?: emptyList()
    }

val Dialog?.titleOrEmpty: String
    get() {
        return this?.title ?: ""
    }
