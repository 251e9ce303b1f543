// Stand-in for the host app's image span that centres its drawable on the text line.
package com.ejiupi2.common.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterVerticalImageSpan extends ImageSpan {

    public CenterVerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (fm != null) {
            Paint.FontMetricsInt p = paint.getFontMetricsInt();
            fm.ascent = p.ascent;
            fm.descent = p.descent;
            fm.top = p.top;
            fm.bottom = p.bottom;
        }
        return d != null ? d.getBounds().right : 0;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        if (d == null) return;
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        canvas.save();
        canvas.translate(x, y + (fm.ascent + fm.descent) / 2 - d.getBounds().height() / 2);
        d.draw(canvas);
        canvas.restore();
    }
}
