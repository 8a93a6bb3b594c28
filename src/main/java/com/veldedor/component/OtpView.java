/*
 * Turns an EditText into fixed-length code entry drawn as cells. init, which runs from the
 * constructor, sets itemCount, the shared cell count that caps input, decides completion and lays
 * out the cells. onTextChanged reports a full code and requests a redraw, and onSelectionChanged
 * pins the caret to the end. onDraw paints the underlines and characters itself without calling
 * super, so it replaces the usual text rendering.
 */
package com.veldedor.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import listeners.OtpCompletionListener;

/**
 * One-time code field drawn as a row of underlined cells, one per digit. The number of cells is
 * the android:maxLength of the layout (6 when none is set); once that many characters are entered
 * the code is reported to the OtpCompletionListener.
 */
public class OtpView extends AppCompatEditText {

    private static final int DEFAULT_ITEM_COUNT = 6;

    private OtpCompletionListener otpCompletionListener;
    private int itemCount;
    private TextPaint digitPaint;
    private Paint linePaint;

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Read from the layout itself: the framework gives every EditText a long default filter.
        itemCount = attrs == null ? DEFAULT_ITEM_COUNT
                : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", DEFAULT_ITEM_COUNT);
        // Replaces every existing filter, so the length cap is exactly itemCount.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(itemCount)});
        // Only a plain-text input class is switched to numbers; a layout that asks for, say, a
        // phone input keeps it.
        if ((getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // The cells already show the position, so the caret and the long-press text menu are
        // turned off.
        setCursorVisible(false);
        setLongClickable(false);
        digitPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
    }

    public void setOtpCompletionListener(OtpCompletionListener otpCompletionListener) {
        this.otpCompletionListener = otpCompletionListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires each time the length reaches itemCount, so deleting and retyping the last digit
        // reports the code again. The itemCount > 0 check keeps a zero maxLength from reporting
        // empty text.
        if (otpCompletionListener != null && itemCount > 0 && text.length() == itemCount) {
            otpCompletionListener.onOtpCompleted(text.toString());
        }
        invalidate();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The caret always stays after the last digit, so digits are only added or removed at the end.
        CharSequence text = getText();
        // setSelection calls back into this method, but by then both ends equal the length, so the
        // call does not repeat.
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        int length = text == null ? 0 : text.length();
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        // Each gap is 20% of an even share of the width. Example: 300 px for 6 cells gives gap =
        // 300 / 6 * 0.2 = 10 and cellWidth = (300 - 10 * 5) / 6 ≈ 41.7, so the cells and gaps fill
        // the width exactly.
        float gap = available / itemCount * 0.2f;
        float cellWidth = (available - gap * (itemCount - 1)) / itemCount;
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        // Centers the stroke on lineY so all of it lies above the bottom padding.
        float lineY = bottom - linePaint.getStrokeWidth() / 2;

        digitPaint.set(getPaint());
        digitPaint.setColor(getCurrentTextColor());
        digitPaint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so this moves the baseline down by half the glyph height and centers
        // the characters between top and bottom.
        float baseline = (top + bottom) / 2 - (digitPaint.descent() + digitPaint.ascent()) / 2;

        for (int i = 0; i < itemCount; i++) {
            float left = getPaddingLeft() + i * (cellWidth + gap);
            // Example: with 2 characters typed and focus, cells 0 to 2 get the text color and the
            // rest get the hint color.
            boolean active = i < length || (i == length && isFocused());
            linePaint.setColor(active ? getCurrentTextColor() : getCurrentHintTextColor());
            canvas.drawLine(left, lineY, left + cellWidth, lineY, linePaint);
            if (i < length) {
                canvas.drawText(text, i, i + 1, left + cellWidth / 2, baseline, digitPaint);
            }
        }
    }
}
