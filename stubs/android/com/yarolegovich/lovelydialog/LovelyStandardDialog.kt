// Stand-in for the LovelyDialog library (no registry here serves it): a plain dialog with a top bar
// in the top colour, the title, the message and one positive button that closes it.
package com.yarolegovich.lovelydialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

class LovelyStandardDialog(private val context: Context, buttonLayout: ButtonLayout) {

    /** The only button shown stands under the message whatever the layout. */
    enum class ButtonLayout { VERTICAL }

    private val dialog = Dialog(context)
    private val top = View(context)
    private val title = TextView(context)
    private val message = TextView(context)
    private val positive = Button(context)

    init {
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        title.textSize = 20f
        title.setPadding(padding, padding, padding, 0)
        message.setPadding(padding, padding, padding, padding)
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(top, MATCH_PARENT, padding * 3)
        layout.addView(title)
        layout.addView(message)
        layout.addView(positive)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)
    }

    fun setTopColorRes(colorRes: Int) = apply { top.setBackgroundColor(ContextCompat.getColor(context, colorRes)) }

    fun setPositiveButtonColorRes(colorRes: Int) = apply { positive.setTextColor(ContextCompat.getColor(context, colorRes)) }

    /** There is no negative button to colour. */
    fun setNegativeButtonColorRes(colorRes: Int) = this

    fun setTitle(text: CharSequence) = apply { title.text = text }

    fun setMessage(text: CharSequence) = apply { message.text = text }

    fun setPositiveButton(text: CharSequence, listener: View.OnClickListener) = apply {
        positive.text = text
        positive.setOnClickListener {
            listener.onClick(it)
            dialog.dismiss()
        }
    }

    fun show(): Dialog {
        dialog.show()
        return dialog
    }
}
