/*
 * Builds JavaScript strings that are run inside a MathJax view page. Each data entry except the
 * font-size key becomes code that looks up an element by id, can set its pixel font size, and sets
 * its innerHTML to the escaped value. After all entries, a MathJax typeset is queued, followed by
 * the page's show callback. buildResultScript also shows or hides an 'image' element, and
 * getMathJaxViewUrl builds the page URL.
 */
package mathjax

import java.util.Locale

/**
 * MathJax用 JS Script 作成 utility
 */
object MathJaxScriptBuilder {
    /**
     * getFontSize reads this key and appendElementScript skips it, so it never becomes an element.
     */
    const val JS_ELEMENT_FONT_SIZE: String = "fontSize"

    /**
     * MathJax.Hub.Queue([Typeset,MathJax.Hub],[show])のコール内容を作成
     */
    fun buildTypesetScript(data: HashMap<String, String>): String {
        val javaScript = StringBuilder()
        val fontSize = getFontSize(data)
        for (entry in data.entries) {
            // HashMap iteration order is unspecified, but each entry's script does not depend on
            // the others.
            appendElementScript(javaScript, entry.key, escapeForScript(entry.value), fontSize)
        }
        // The typeset is queued after every innerHTML assignment, so MathJax processes the new
        // content before show runs.
        javaScript.append("MathJax.Hub.Queue(['Typeset',MathJax.Hub],[show]);")
        return javaScript.toString()
    }

    /**
     * 画像の表示設定を含めて MathJax の描画スクリプトを作成
     */
    fun buildResultScript(
        data: HashMap<String, String>,
        imagePath: String,
    ): String {
        val javaScript = StringBuilder()
        val fontSize = getFontSize(data)
        for (entry in data.entries) {
            appendElementScript(javaScript, entry.key, escapeForScript(entry.value), fontSize)
        }
        // A whitespace-only path counts as no image; the if(image) guard keeps pages without that
        // element from throwing.
        if (!imagePath.isBlank()) {
            val image =
                "var image = document.getElementById('image'); if(image) { image.src='file:///android_res/drawable/$imagePath';image.style.display='block';}"
            javaScript.append(image)
        } else {
            javaScript.append("var image = document.getElementById('image'); if(image) { image.src='';image.style.display='none';}")
        }
        javaScript.append("MathJax.Hub.Queue(['Typeset',MathJax.Hub],[show]);")
        return javaScript.toString()
    }

    /**
     * MathJaxが実装されているHTMLのURLを構築
     */
    fun getMathJaxViewUrl(dir: String?): String {
        return String.format(Locale.US, "file:///android_asset/math_jax/views/%s.html", dir)
    }

    /** 値を JS の文字列リテラルに入れられるようにエスケープする */
    private fun escapeForScript(value: String): String =
        value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n")

    fun appendElementScript(
        javaScript: StringBuilder,
        elementKey: String,
        latex: String?,
        fontSizePx: Int,
    ) {
        if (elementKey == JS_ELEMENT_FONT_SIZE) {
            return
        }
        // The key serves as both the JavaScript variable name and the element id, so it must be a
        // valid identifier.
        var element = String.format("var %s = document.getElementById('%s');", elementKey, elementKey)
        javaScript.append(element)
        // Zero, from a missing or unparsable size, leaves the element's font size unchanged.
        if (fontSizePx > 0) {
            element = String.format("%s.style.fontSize='%dpx';", elementKey, fontSizePx)
            javaScript.append(element)
        }
        element = String.format("%s.innerHTML=\"%s\";", elementKey, latex)
        javaScript.append(element)
    }

    fun getFontSize(data: HashMap<String, String>): Int {
        // "16" gives 16; both "16px" and an absent key give 0.
        val fontSizeText = data[JS_ELEMENT_FONT_SIZE]
        if (fontSizeText == null) {
            return 0
        }
        return try {
            Integer.parseInt(fontSizeText)
        } catch (e: NumberFormatException) {
            0
        }
    }
}
