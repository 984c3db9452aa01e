/*
 * Builds and shows a dialog fragment with a title, a message and up to three buttons, set up
 * through the nested Builder before it is shown. The Builder creates one instance at the start and
 * stores its FragmentManager on it, and each setter writes straight into that dialog's private
 * fields. These fields are read only in onViewCreated, so every setter must run before the view is
 * created. A button with empty text is hidden; otherwise it gets its text and a click handler that
 * passes the dialog and the button's index (0, 1 or 2) to its callback.
 */
package com.brabetor.ltq.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.puretv.R
import com.brabetor.ltq.settings2.makeGone
import com.brabetor.ltq.settings2.makeVisible

class AlertDialogFragment : BaseDialog() {
    private var title = ""
    private var message = ""
    private var button1Text = ""
    private var button1Listener:((DialogInterface, Int) -> Unit)? = null
    private var button2Text = ""
    private var button2Listener:((DialogInterface, Int) -> Unit)? = null
    private var button3Text = ""
    private var button3Listener:((DialogInterface, Int) -> Unit)? = null
    /**
     * Set only by the Builder, so show() can run without arguments; an instance created directly
     * leaves it null.
     */
    private var fragmentManager: FragmentManager? = null

    /**
     * Uses a null tag; without a FragmentManager from the Builder this throws
     * IllegalStateException instead of showing.
     */
    fun show() {
        val manager = fragmentManager ?: throw IllegalStateException("No FragmentManager Provided")
        show(manager, null)
    }

    class Builder(private val fragmentManager: FragmentManager) {
        /**
         * One dialog per Builder: every setter changes this same object, so build() and show()
         * both act on it and repeated build() calls return the same instance.
         */
        private val dialog: AlertDialogFragment = AlertDialogFragment().apply {
            fragmentManager = this@Builder.fragmentManager
        }

        fun setMessage(message: String): Builder {
            dialog.message = message
            return this
        }

        fun setTitle(title: String): Builder {
            dialog.title = title
            return this
        }

        fun setButton2(text: String, listener: ((DialogInterface, Int) -> Unit)?): Builder {
            dialog.button2Text = text
            dialog.button2Listener = listener
            return this
        }

        fun setButton1(text: String, listener: ((DialogInterface, Int) -> Unit)?): Builder {
            dialog.button1Text = text
            dialog.button1Listener = listener
            return this
        }

        /**
         * Sets DialogFragment's own cancelable flag on the dialog right away, not a stored field,
         * and apply returns the Builder for chaining.
         */
        fun setCancelable(cancelable: Boolean) = apply {
            dialog.setCancelable(cancelable)
        }

        fun show() {
            dialog.show()
        }
        fun build() = dialog

    }

    /**
     * Inflated without attaching to the container; the stored texts are applied afterwards in
     * onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.alert_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.title).text = title
        view.findViewById<TextView>(R.id.message).text = message
        // Empty text, which is also the default, means the button is gone rather than shown blank,
        // so no empty slot takes up layout space.
        if (button1Text.isEmpty()) {
            view.findViewById<Button>(R.id.button1).makeGone()
        } else {
            view.findViewById<Button>(R.id.button1).makeVisible()
            view.findViewById<Button>(R.id.button1).text = button1Text
            view.findViewById<Button>(R.id.button1).setOnClickListener{
                // The index 0 lets one shared listener tell the buttons apart, and dialog!!
                // expects the fragment's Dialog to exist when the click arrives. Nothing here
                // dismisses the dialog, so it stays open unless the listener closes it, and a null
                // listener gives a button that does nothing.
                button1Listener?.invoke(dialog!!, 0)
            }
        }

        if (button2Text.isEmpty()) {
            view.findViewById<Button>(R.id.button2).makeGone()
        } else {
            view.findViewById<Button>(R.id.button2).makeVisible()
            view.findViewById<Button>(R.id.button2).text = button2Text
            view.findViewById<Button>(R.id.button2).setOnClickListener{
                // Same pattern as the first button, with index 1.
                button2Listener?.invoke(dialog!!, 1)
            }
        }

        if (button3Text.isEmpty()) {
            view.findViewById<Button>(R.id.button3).makeGone()
        } else {
            view.findViewById<Button>(R.id.button3).makeVisible()
            view.findViewById<Button>(R.id.button3).text = button3Text
            view.findViewById<Button>(R.id.button3).setOnClickListener{
                // Same pattern again, with index 2.
                button3Listener?.invoke(dialog!!, 2)
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
