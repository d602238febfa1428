/*
 * Runs a configuration block on a fresh builder and returns what it built.
 */
@file:JvmName("AnnotatedStringWithRubyKt")

package jp.co.renmeto.quiz_kit.model.entity

fun buildAnnotatedStringWithRuby(buildAction: AnnotatedStringWithRubyBuilder.() -> Unit): AnnotatedStringWithRuby {
    val builder = AnnotatedStringWithRubyBuilder()
    builder.buildAction()
    return builder.build()
}
