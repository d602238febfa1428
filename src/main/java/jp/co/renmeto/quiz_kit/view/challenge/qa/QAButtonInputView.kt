/*
 * A ViewGroup that creates ten buttons while it is being constructed and places them in a grid of
 * five columns by two rows, with even gaps between them. The buttons are added as children once,
 * and getButtonViews hands out that same list so callers can label them and attach listeners.
 * onLayout only moves the buttons. Each button's size comes from dimension resources, and the
 * spare space is split into equal margins.
 */
package jp.co.renmeto.quiz_kit.view.challenge.qa

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Button
import app.util2.layoutBox
import jp.co.renmeto.quiz_kit.R

class QAButtonInputView(context: Context?, attrs: AttributeSet?) : ViewGroup(context, attrs) {
    private val columnCount = 5
    private val rowCount = 2
    /**
     * This has to stay below columnCount and rowCount. Kotlin runs property initializers in
     * declaration order, so if it came first, both counts would still be 0 and no buttons would be
     * created.
     */
    private val buttonViews = createButtons()

    private fun createButtons() : List<Button> {
        val buttons = mutableListOf<Button>()
        val buttonCount = columnCount * rowCount
        (0 until buttonCount).forEach {
            val buttonView = Button(context)
            QAU.styleButton(buttonView, R.dimen.qk_qa_icon_textSize)
            addView(buttonView)
            buttons.add(buttonView)
        }
        return buttons
    }

    fun getButtonViews(): List<Button> {
        return buttonViews
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // When the bounds have not changed, the buttons keep the positions set on the last changed
        // pass.
        if (!changed) return
        val buttonWidth = context.resources.getDimensionPixelSize(R.dimen.qk_qa_icon_width)
        val buttonHeight = context.resources.getDimensionPixelSize(R.dimen.qk_qa_icon_height)
        // Spare width is split into columnCount + 1 equal gaps using integer division. For
        // example, a width of 1000 with 150-pixel buttons gives (1000 - 750) / 6 = 41, and the
        // leftover pixels end up at the right edge. The bottom margin works the same way.
        val rightMargin = ((right - left) - (buttonWidth * columnCount)) / (columnCount + 1)
        val bottomMargin = ((bottom - top) - (buttonHeight * rowCount)) / (rowCount + 1)
        (0 until rowCount).forEach { row ->
            (0 until columnCount).forEach { column ->
                val buttonIndex = row * columnCount + column
                val button = buttonViews[buttonIndex]
                // Each column sits after its own width share plus one more gap. For example,
                // column 2 gets 2*150 + 3*41 = 423.
                val x = column * buttonWidth + (column + 1) * rightMargin
                val y = row * buttonHeight + (row + 1) * bottomMargin
                button.layoutBox(x, y, buttonWidth, buttonHeight)
            }
        }
    }
}
