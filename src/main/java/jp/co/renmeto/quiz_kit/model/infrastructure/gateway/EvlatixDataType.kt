/*
 * Pairs an id with its EvlatixStatus, one entry of evlatixTable.
 */
package jp.co.renmeto.quiz_kit.model.infrastructure.gateway

import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixStatus

data class EvlatixDataType(val id: String, val status: EvlatixStatus)
