/*
 * Reformats its text against a mask where '#' takes one letter or digit and any other character is
 * copied as is. Each text change reaches onTextChanged, which calls applyMask to rebuild and set
 * the text, then places the cursor according to whether characters were deleted, pasted or typed.
 * applyMask raises the applying flag around setText so the nested onTextChanged that setText
 * triggers returns at once. getUnmaskedText reads back only the characters at '#' positions.
 */
package com.santalu.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

import com.synera.cards.akiyoshi.R

class MaskEditText : AppCompatEditText {
    /**
     * Pattern for the text; a null or empty mask turns formatting off.
     */
    @JvmField
    var mask: String? = null

    /**
     * True only while applyMask calls setText, so the onTextChanged fired by that call returns
     * early instead of recursing.
     */
    @JvmField
    var applying = false

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        attrs?.let {
            val a = context.obtainStyledAttributes(attrs, R.styleable.MaskEditText)
            // setMask stores the attribute value and reformats any text already present.
            if (a.hasValue(R.styleable.MaskEditText_mask)) setMask(a.getString(R.styleable.MaskEditText_mask))
            a.recycle()
        }
    }

    /**
     * Pairs text and mask by position and keeps only the characters under '#': "12-34" with mask
     * "##-##" gives "1234". Returns null when text or mask is empty.
     */
    fun getUnmaskedText(): String? {
        if (text.isNullOrEmpty() || mask.isNullOrEmpty()) return null

        val unmasked = StringBuilder()
        val text = text
        val textLength = text!!.length
        var index = 0


        mask?.forEach {
            val input = index
            index++
            if (input < textLength) {
                val c = text?.get(input) //current
                if (it == '#') {
                    unmasked.append(c)
                }
            }
        }

        return unmasked.toString()
    }

    /**
     * Walks the mask while consuming the text. A '#' takes the next letter or digit and skips
     * anything else. A literal mask character is always copied, but consumes a text character only
     * if that character matches it. With mask "##-##", "1234" becomes "12-34", while "12" stays
     * "12" because the loop stops once the text runs out.
     */
    fun applyMask(text: CharSequence?) {
        if (text.isNullOrEmpty() || mask.isNullOrEmpty()) return

        applying = true

        val newText = StringBuilder()
        val textLength = text.length

        var index = 0
        for (maskChar in mask!!) {
            if (index >= textLength) break //reached the end of text

            val textChar = text[index]
            if (maskChar == '#') { //place holder for digit or alphabet
                if (textChar.isLetterOrDigit()) { //clean value
                    newText.append(textChar)
                    index++
                } else {
                    loop@ for (i in index until textLength) {
                        if (text[i].isLetterOrDigit()) { //get new value
                            newText.append(text[i])
                            index = i + 1 //look forward for the next values
                            break@loop
                        }
                    }
                }
            } else { //mask character
                newText.append(maskChar)
                if (textChar == maskChar) { //if user also added mask char go next
                    index++
                }
            }
        }

        setText(newText) //reset the new text
        applying = false
    }

    fun setMask(mask: String?) {
        this.mask = mask
        applyMask(text)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        attrs?.let {
            val a = context.obtainStyledAttributes(attrs, R.styleable.MaskEditText)
            if (a.hasValue(R.styleable.MaskEditText_mask)) setMask(a.getString(R.styleable.MaskEditText_mask))
            a.recycle()
        }
    }

    constructor(context: Context) : super(context)
    /**
     * A deletion leaves the cursor at start, and a multi-character insert sends it to the end. A
     * single typed character puts it just after the first '#' slot at or past start that holds a
     * letter or digit. With mask "##-##", typing '3' after "12" gives "12-3"; the scan from index
     * 2 finds it at 3, so the cursor goes to 4.
     */
    public override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        if (text.isNullOrEmpty() || applying) return

        applyMask(text)

        if (getText().isNullOrEmpty()) return

        val textLength = getText()!!.length
        var newSelection = start

        var reverseCheck = false

        when {
            //if user deleting value
            before > count -> {}
            //if user adding multiple value
            count > 1 -> newSelection = textLength
            //otherwise user adding a new character
            start < textLength -> {
                val mask = mask
                if (mask != null) {
                    for (index in start until textLength) {
                        val maskChar = mask[index]
                        val textChar = getText()!![index]
                        if (maskChar == '#' && textChar.isLetterOrDigit()) { //get new value
                            newSelection = index + 1
                            reverseCheck = true
                            break
                        }
                    }
                }

                if (!reverseCheck)
                    newSelection += 1
            }
            else -> newSelection = textLength
        }

        setSelection(newSelection)
    }
}
