package jp.co.renmeto.quiz_kit.model.feature

/** StudyCast API の 400 エラーの本文 */
data class StudyCastConectionAPI400Error(val code: Int, val message: String?)

/** StudyCast API のその他のエラーの本文 */
data class StudyCastConectionAPIError(val message: String?)
