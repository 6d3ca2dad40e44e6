package com.branotra.syru.langhv.zlrt

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** The bill's remarks field. */
class RemarkEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs)
