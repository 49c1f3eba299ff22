/*
 * A TextView that cuts its text to maxLines lines and appends a tappable read-more label. Each
 * setText arms setMore(4), which registers a global layout listener. Once layout is done,
 * onGlobalLayout compares the line count with maxLines. When the text overflows, or when the last
 * allowed line is ellipsized, it rewrites the text with the label styled by buildSpannable.
 */
package com.synera.cards.client.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

import com.synera.cards.akiyoshi.R;

public class LoadmoreTextView extends AppCompatTextView implements
        ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Stays 0 until setMore runs, and the first branch of onGlobalLayout needs a value above 0.
     */
    public int maxLines = 0;

    public LoadmoreTextView(Context context) {
        super(context);
    }

    public LoadmoreTextView(final Context context, final AttributeSet attr) {
        super(context, attr);
    }

    public LoadmoreTextView(final Context context, final AttributeSet attr, final int defStyle) {
        super(context, attr, defStyle);
    }

    /**
     * Styles only the first occurrence of spanString, with a ClickSpan, a size span of factor 1
     * and light gray. If spanString is absent, the text comes back unstyled.
     */
    public static SpannableStringBuilder buildSpannable(String text, String spanString) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        if (text.contains(spanString)) {
            ClickSpan clickSpan = new ClickSpan();
            spannable.setSpan(clickSpan, text.indexOf(spanString), text.indexOf(spanString) + spanString.length(), 0);

            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1);
            spannable.setSpan(relativeSizeSpan, text.indexOf(spanString), text.indexOf(spanString) + spanString.length(), 0);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.LTGRAY);
            spannable.setSpan(colorSpan, text.indexOf(spanString), text.indexOf(spanString) + spanString.length(), 0);
        }
        return spannable;
    }

    @Override
    public final void onGlobalLayout() {
        String readMore = this.getContext().getString(R.string.readmore);
        // Removed first, so each registration runs once; the setText calls below register it again
        // through setMore.
        this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int lineEndIndex;
        int count = this.getLineCount();
        String text;

        if (maxLines > 0 && count > maxLines) {
            lineEndIndex = this.getLayout().getLineEnd(maxLines - 1);
            text = this.getText().toString();
            if (!text.isEmpty()) {
                // Drops readMore.length() - 1 characters before the line end to make room for a
                // space and the label. For example, a line end of 120 with a 9-character label
                // keeps 112 characters.
                this.setText(this.getText()
                        .subSequence(0, Math.max(0, lineEndIndex - readMore.length() + 1)) + " " + readMore);
                // LinkMovementMethod is needed for the ClickSpan to receive taps.
                this.setMovementMethod(LinkMovementMethod.getInstance());
                this.setText(
                        buildSpannable(this.getText().toString(), readMore),
                        BufferType.SPANNABLE);
            }

        } else if (maxLines == count) {
            // Text that fills exactly maxLines lines gets the label only when the layout has
            // ellipsized its last line.
            if (this.getLayout() != null &&
                    this.getLayout().getEllipsisCount(count - 1) > 0) {
                lineEndIndex = this.getLayout().getLineEnd(maxLines - 1);
                this.setText(
                        this.getText().subSequence(0,
                                Math.max(0, lineEndIndex - readMore.length() + 1)) + " "
                                + readMore);

                this.setMovementMethod(LinkMovementMethod.getInstance());
                this.setText(
                        buildSpannable(this.getText().toString(), readMore),
                        BufferType.SPANNABLE);
            }
        }
    }

    public void setMore(final int maxLines) {
        this.maxLines = maxLines;
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Every setText, including the two inside onGlobalLayout, resets maxLines to 4 and
        // registers the layout listener again.
        setMore(4);
    }
}
