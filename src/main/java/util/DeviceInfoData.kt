/*
 * Reads a raw CSV resource as UTF-8 text and splits it into rows of string cells with a small
 * quote-aware state machine. Every row after the first is turned into an object by the factory the
 * caller supplies.
 */
package util

import android.content.Context

/**
 * CSV の raw リソースを読み込む。
 *
 * 1行目は見出し行として読み飛ばす。列はカンマ区切りで、ダブルクォートで囲んだ列は
 * カンマ・改行・`""`(ダブルクォート1つ) を含められる。空行は無視する。
 */
object DeviceInfoData {
    fun <T> load(context: Context, rawResID: Int, create: (Array<String>, Context) -> T): List<T> {
        val text = context.resources.openRawResource(rawResID).bufferedReader(Charsets.UTF_8).use { it.readText() }
        // A leading byte-order mark is removed before parsing, so it does not end up in the first
        // header cell.
        return parse(text.removePrefix("\uFEFF")).drop(1).map { create(it, context) }
    }

    fun parse(text: String): List<Array<String>> {
        val rows = mutableListOf<Array<String>>()
        val row = mutableListOf<String>()
        val cell = StringBuilder()
        var quoted = false
        var i = 0
        while (i < text.length) {
            val c = text[i]
            when {
                // Inside quotes, a doubled quote stands for one literal quote. The i++ here and
                // the loop's i++ together skip both characters, so "a""b" gives the cell a"b.
                quoted && c == '"' && text.getOrNull(i + 1) == '"' -> { cell.append('"'); i++ }
                c == '"' -> quoted = !quoted
                !quoted && c == ',' -> { row.add(cell.toString()); cell.clear() }
                !quoted && (c == '\n' || c == '\r') -> {
                    // CRLF counts as one line end, and a lone CR also ends a row.
                    if (c == '\r' && text.getOrNull(i + 1) == '\n') i++
                    endRow(rows, row, cell)
                }
                else -> cell.append(c)
            }
            i++
        }
        endRow(rows, row, cell)
        return rows
    }

    private fun endRow(rows: MutableList<Array<String>>, row: MutableList<String>, cell: StringBuilder) {
        row.add(cell.toString())
        cell.clear()
        // A row whose cells are all empty, such as a blank line or a line of only commas, is
        // dropped. A trailing newline therefore adds no row.
        if (row.any { it.isNotEmpty() }) rows.add(row.toTypedArray())
        row.clear()
    }
}
