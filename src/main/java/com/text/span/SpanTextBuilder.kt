package com.text.span

import android.text.SpannableStringBuilder
import android.widget.TextView

/** Builds a text piece by piece and puts it into a TextView. */
class SpanTextBuilder private constructor(private val textView: TextView) {
    private val text = SpannableStringBuilder()

    fun append(part: CharSequence) = apply { text.append(part) }

    fun create() {
        textView.text = text
    }

    companion object {
        @JvmStatic
        fun from(textView: TextView) = SpanTextBuilder(textView)
    }
}
