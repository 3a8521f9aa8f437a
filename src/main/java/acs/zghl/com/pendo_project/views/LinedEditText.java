/*
 * Editable text field that, once shouldDraw turns it on, strikes through every text line after
 * normal drawing, using the same drawStrike routine as LinedText.
 */
package acs.zghl.com.pendo_project.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 可画删除线的 EditText（待办编辑模式）
 */
public class LinedEditText extends AppCompatEditText {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean strike;

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param strike   是否画删除线
     * @param colorRes 删除线颜色
     */
    public void shouldDraw(boolean strike, int colorRes) {
        this.strike = strike;
        linePaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        // The stroke is 1.5 dp, for example 3 px at density 2.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 1.5f);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (strike) {
            // Compound padding shifts the layout's coordinates, which start at the text area, into
            // view coordinates.
            LinedText.drawStrike(getLayout(), canvas, linePaint, getCompoundPaddingLeft(), getCompoundPaddingTop());
        }
    }
}
