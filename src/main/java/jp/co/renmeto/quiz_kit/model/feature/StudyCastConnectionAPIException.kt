/*
 * Exception carrying a status code and a separate code along with its message.
 */
package jp.co.renmeto.quiz_kit.model.feature

class StudyCastConnectionAPIException (val statusCode: Int, val code: Int, messsage: String) : Exception(messsage)
