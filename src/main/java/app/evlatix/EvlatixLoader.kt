/*
 * Builds a tree of subjects, categories and question cards from raw resource tables and attaches
 * each card's saved status from the repository. createModel loads the subject table for appId,
 * each subject row loads its category table, and each category row loads its question table, so
 * one call reads every table eagerly. Table names join EVLATIX_BASE with the app, subject or
 * category id, and resolve through LocaleEnFeature.getLocaledRawResourceId. cardsById is filled
 * once at construction, so statuses reflect the repository at that moment.
 */
package app.evlatix

import android.content.Context
import app.util2.elementOrEmpty
import util.DeviceInfoData
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.evlatix.Evlatix
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixCategory
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixModel
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixStatus
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixSubject
import jp.co.renmeto.quiz_kit.model.feature.LocaleEnFeature
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.EvlatixDataType
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepository
import jp.co.renmeto.quiz_kit.util.ScreenMetrics

class EvlatixLoader(private val context: Context, private val appId: String, private val repository: UserDataRepository) {
	/**
	 * Keyed by card id for status lookup in parseCard; if ids repeat, put keeps the last record
	 * loaded.
	 */
	private val cardsById = mutableMapOf<String, EvlatixDataType>().apply {
		for (a in repository.loadEvlatixData()) { put(a.id, a) }
	}

	private fun parseCard(ss: Array<String>) : Evlatix {
		val id = ss.elementOrEmpty(0)
		// A missing or non-numeric second column makes toInt throw NumberFormatException.
		val type = ss.elementOrEmpty(1).toInt()
		val question = ss.elementOrEmpty(2)
		val nativeImage = lookupIcon(context, ss.elementOrEmpty(3))
		// Cards with no saved record start as UNCHALLENGED.
		return Evlatix(id, type, question, nativeImage, cardsById[id]?.status ?: EvlatixStatus.UNCHALLENGED)
	}

	/**
	 * For example, category id "animals" reads the table named "evlatix_animals_questions".
	 */
	private fun loadQuestions(subject: String) =
		DeviceInfoData.load(context, LocaleEnFeature.getLocaledRawResourceId(context, EVLATIX_BASE + subject + EVLATIX_QUESTION_SUFFIX)) {
			ss, _ -> parseCard(ss)
		}

	private fun parseCategory(ss: Array<String>): EvlatixCategory {
		val id = ss.elementOrEmpty(0)
		val knownLabel = ss.elementOrEmpty(1)
		val unknownLabel = ss.elementOrEmpty(2)
		val nativeImage = lookupIcon(context, ss.elementOrEmpty(3))
		// Each category row immediately loads its whole question table.
		val cards = loadQuestions(id)
		return EvlatixCategory(id, knownLabel, unknownLabel, nativeImage, cards)
	}

	/**
	 * The subject id names its category table directly, for example "evlatix_" followed by the id.
	 */
	fun loadCategories(subjectId: String) =
		DeviceInfoData.load(context, LocaleEnFeature.getLocaledRawResourceId(context, EVLATIX_BASE + subjectId)) {
			ss, _ -> parseCategory(ss)
		}

	private fun parseSubject(context: Context, ss: Array<String>): EvlatixSubject {
		val subjectId = ss.elementOrEmpty(0)
		val label = ss.elementOrEmpty(1)
		val shortLabel = ss.elementOrEmpty(2)
		val icon = lookupIcon(context, ss.elementOrEmpty(3))
		val categories = loadCategories(subjectId)
		return EvlatixSubject(subjectId, label, shortLabel, icon, categories)
	}

	private fun loadSubjectList() =
		DeviceInfoData.load(context, LocaleEnFeature.getLocaledRawResourceId(context, EVLATIX_BASE +appId)) {
			ss, _ -> parseSubject(context, ss)
		}

	/**
	 * Every call rereads all tables and builds a new model around the same repository.
	 */
	fun createModel() =
		EvlatixModel(context.resources.getString(R.string.qk_feature_evlatix_menu_name), loadSubjectList(), repository)

	companion object {
		internal const val EVLATIX_BASE = "evlatix_"
		internal const val EVLATIX_QUESTION_SUFFIX = "_questions"

		// 空の名前なら 0、それ以外は drawable のリソースIDを引く（無ければ qk_kari）
		private fun lookupIcon(context: Context, resourceId: String): Int =
			if (resourceId.isNotEmpty()) ScreenMetrics.getDrawableResIdOrDefault(context, resourceId, R.drawable.qk_kari) else 0
	}
}
