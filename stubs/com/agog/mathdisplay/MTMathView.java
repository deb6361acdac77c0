// Stand-in for AndroidMath's MTMathView: no LaTeX rendering; it draws the LaTeX source as plain text in its size and colour.
package com.agog.mathdisplay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MTMathView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String latex = "";

    public MTMathView(Context context) {
        super(context);
    }

    public MTMathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getLatex() {
        return latex;
    }

    public void setLatex(String latex) {
        // Nothing is parsed here, so a malformed string raises no error, unlike AndroidMath, which
        // parses the LaTeX and by default shows the parse error in the view.
        this.latex = latex;
        requestLayout();
        invalidate();
    }

    public float getFontSize() {
        return paint.getTextSize();
    }

    public void setFontSize(float fontSize) {
        paint.setTextSize(fontSize);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(latex)) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawText(latex, getPaddingLeft(), getPaddingTop() - paint.getFontMetrics().ascent, paint);
    }
}
