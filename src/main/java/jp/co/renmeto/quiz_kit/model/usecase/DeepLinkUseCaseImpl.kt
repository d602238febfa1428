/*
 * Builds ACTION_VIEW intents whose URIs use the app's deep link scheme from AppInfoGateway: a
 * kanji list filtered by grade, an example page chosen from a question's result title, and a word
 * page. The constructor is private, so the only instance is shared, wired to the shared gateway
 * and QuestionUseCase. It also infers the store app type from the scheme text.
 */
package jp.co.renmeto.quiz_kit.model.usecase

import android.content.Intent
import android.net.Uri
import jp.co.renmeto.quiz_kit.model.entity.AnnotatedStringWithRuby
import jp.co.renmeto.quiz_kit.model.entity.AppInStoreType
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.AppInfoGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.AppInfoGatewayImpl
import jp.co.renmeto.quiz_kit.model.question.Question

class DeepLinkUseCaseImpl private constructor(
    private val appInfo: AppInfoGateway = AppInfoGatewayImpl.shared,
    private val questionUseCase: QuestionUseCase = QuestionUseCaseImpl.shared,
) : DeepLinkUseCase {
    companion object {
        val shared = DeepLinkUseCaseImpl()
    }

    override fun deepLinkKanjiKensaku(grade: Int?): Intent {
        // A null grade is sent as grade=0.
        val uri = Uri.parse("${appInfo.deeplinkScheme}://kanjis?grade=${grade ?: 0}&app_name=${appInfo.appName}")
        return Intent(Intent.ACTION_VIEW, uri)
    }

    override fun deepLinkKanjiKensaku(question: Question): Intent {
        val title = questionUseCase.resultTitle(question)
        val uri = Uri.parse(
            "${appInfo.deeplinkScheme}://examples/" +
                    "${example(title, question)}?strong=${title.strong}&app_name=${appInfo.appName}"
        )
        return Intent(Intent.ACTION_VIEW, uri)
    }

    private fun example(title: AnnotatedStringWithRuby, question: Question): String {
        // With no strong part in the title, the question's answer becomes the candidate; with one,
        // the title text is returned at once.
        val strong = if (title.strong.isNullOrEmpty()) {
            question.answer
        } else {
            null
        } ?: return title.text

        // Example: a two-character all-kanji title such as 漢字 is used itself, while any other
        // length or a non-kanji character falls back to the answer.
        if (title.text.isKanji() && title.text.length == 2) {
            return title.text
        }
        return strong
    }

    override fun deepLinkEiwa(word: String): Intent {
        val uri = Uri.parse("${appInfo.deeplinkScheme}://words/$word?app_name=${appInfo.appName}")
        return Intent(Intent.ACTION_VIEW, uri)
    }

    override fun getAppInStoreType(): AppInStoreType? {
        return when {
            // Checked in this order, so a scheme containing both substrings maps to
            // KANJIKENSAKUPLUS.
            appInfo.deeplinkScheme.contains("dictionarykanjiplus") -> AppInStoreType.KANJIKENSAKUPLUS
            appInfo.deeplinkScheme.contains("dictionaryeiwa") -> AppInStoreType.DICTIONARYEIWA
            else -> null
        }
    }
}
