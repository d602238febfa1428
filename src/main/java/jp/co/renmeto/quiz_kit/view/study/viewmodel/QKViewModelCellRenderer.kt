/*
 * Contract for list cell renderers: create a view, bind a cell model at a position, and optionally
 * animate it.
 */
package jp.co.renmeto.quiz_kit.view.study.viewmodel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

interface QKViewModelCellRenderer<T> {

    fun newView(parent: ViewGroup, inflater: LayoutInflater): View

    fun bindView(view: View, viewModel: CellViewModel, position: Int)

    /**
     * The default does no animation and calls completion at once if one is given, so callers can
     * chain work either way.
     */
    fun animate(view: View, viewModel: CellViewModel, position: Int, completion: (() -> Unit)?) {
        if (completion != null) {
            completion()
        }
    }
}
