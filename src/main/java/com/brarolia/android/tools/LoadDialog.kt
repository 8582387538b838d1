package com.brarolia.android.tools

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * A plain loading dialog, shown while an ad loads.
 */
class LoadDialog(context: Context) : Dialog(context) {

    init {
        setContentView(ProgressBar(context))
    }

    companion object {
        fun showDialog(dialog: LoadDialog?) {
            dialog?.show()
        }

        fun dismissDialog(dialog: LoadDialog?) {
            dialog?.dismiss()
        }
    }
}
