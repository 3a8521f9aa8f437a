/*
 * Text view that can strike through each line; its static drawStrike does the drawing for both
 * this view and LinedEditText.
 */
package acs.zghl.com.pendo_project.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;

/**
 * 可画删除线的 TextView（待办显示模式）
 */
public class LinedText extends AppCompatTextView {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean strike;

    public LinedText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param strike   是否画删除线
     * @param colorRes 删除线颜色
     */
    public void shouldDraw(boolean strike, int colorRes) {
        this.strike = strike;
        linePaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 1.5f);
        // invalidate makes a change of strike or color show on the next draw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (strike) {
            drawStrike(this.getLayout(), canvas, linePaint, getCompoundPaddingLeft(), getCompoundPaddingTop());
        }
    }

    /**
     * 每一行文字中间横画一条线
     */
    static void drawStrike(Layout layout, Canvas canvas, Paint paint, int left, int top) {
        // The layout is null before the text is first laid out, and nothing is drawn then.
        if (layout == null) {
            return;
        }
        for (int i = 0; i < layout.getLineCount(); i++) {
            // y is the vertical middle of the line: top padding 10, line top 0 and line bottom 40
            // give y = 30.
            float y = top + (layout.getLineTop(i) + layout.getLineBottom(i)) / 2f;
            // getLineLeft and getLineRight bound the text itself, so the stroke spans only the
            // words, not the full width.
            canvas.drawLine(left + layout.getLineLeft(i), y, left + layout.getLineRight(i), y, paint);
        }
    }
}
