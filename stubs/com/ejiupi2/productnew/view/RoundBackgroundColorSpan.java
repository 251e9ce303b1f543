// Stand-in for the host's tag span: the text on a (rounded) coloured background, height in dp, text size in sp.
package com.ejiupi2.productnew.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.style.ReplacementSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class RoundBackgroundColorSpan extends ReplacementSpan {
    private final int bgColor;
    private final int textColor;
    private final String text;
    private final float height;
    private final float textSize;
    private final float radius;
    private final float padding;

    public RoundBackgroundColorSpan(Context context, int bgColorRes, int textColorRes, String text,
                                    int heightDp, int textSizeSp, boolean round) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        bgColor = ContextCompat.getColor(context, bgColorRes);
        textColor = ContextCompat.getColor(context, textColorRes);
        this.text = text;
        height = heightDp * metrics.density;
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, metrics);
        radius = round ? 3 * metrics.density : 0;
        padding = 3 * metrics.density;
    }

    private Paint textPaint(Paint paint) {
        Paint p = new Paint(paint);
        p.setAntiAlias(true);
        p.setTextSize(textSize);
        return p;
    }

    private float tagWidth(Paint paint) {
        return textPaint(paint).measureText(text) + 2 * padding;
    }

    @Override
    public int getSize(Paint paint, CharSequence chars, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(tagWidth(paint) + padding);
    }

    @Override
    public void draw(Canvas canvas, CharSequence chars, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint p = textPaint(paint);
        float centerY = (top + bottom) / 2f;
        p.setColor(bgColor);
        canvas.drawRoundRect(new RectF(x, centerY - height / 2, x + tagWidth(paint), centerY + height / 2), radius, radius, p);
        p.setColor(textColor);
        Paint.FontMetrics fm = p.getFontMetrics();
        canvas.drawText(text, x + padding, centerY - (fm.ascent + fm.descent) / 2, p);
    }
}
