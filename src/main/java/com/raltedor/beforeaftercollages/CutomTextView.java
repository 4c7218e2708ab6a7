/*
 * Draws the text of a TextView twice on each frame, first as an outline and then as a normal fill
 * on top of it. The outline pass uses the stored stroke color, width and optional stroke shader.
 * The fill pass restores the view's own text color and applies the optional text shader. Setters
 * only store values and do not trigger a redraw, so a change shows on the next draw. Apart from
 * setShadowLayer, which also switches the view to a software layer, the other fields (alpha,
 * color, case, spinner, progress, enable flag and the index fields) are only stored and returned;
 * onDraw does not read them.
 */
package com.raltedor.beforeaftercollages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class CutomTextView extends TextView {

    private int bgAlpha;

    private int bgColor;

    private int bgColorIndex;

    private int bgGradientIndex;

    private int fontCase;

    private int fontFaceSpinnerPosition;

    private int letterProgress;

    private int lineProgress;

    private int shadowColor;

    private int shadowColorIndex;

    private int strokeColor;

    private int strokeColorIndex;

    private boolean strokeEnable;

    private int strokeGradientIndex;

    /**
     * Null draws the outline in the plain stroke color. When set, the shader paints the outline in
     * place of that color.
     */
    private Shader strokeShader;

    private float strokeWidth;

    private int textColorIndex;

    private int textGradientIndex;

    /**
     * Set on the paint for the fill pass only. Null leaves the fill in the view's text color.
     */
    private Shader textShader;


    public CutomTextView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        // With these defaults, a transparent stroke color and width 0, the outline pass paints
        // nothing visible until a caller sets both values.
        this.strokeColor =Color.TRANSPARENT;
        this.bgColor = Color.TRANSPARENT;
        this.shadowColor = Color.BLACK;
        this.strokeWidth = 0.0F;
        this.bgAlpha = 255;
        // The index fields start at -1, 0 or 1. This class never reads them, so callers alone give
        // these values their meaning.
        this.strokeColorIndex = -1;
        this.textColorIndex = 0;
        this.fontFaceSpinnerPosition = 0;
        this.bgColorIndex = -1;
        this.shadowColorIndex = 1;
        this.fontCase = 2;
        this.textGradientIndex = -1;
        this.bgGradientIndex = -1;
        this.strokeGradientIndex = -1;
    }


    public void setStrokeEnable(boolean paramBoolean) {
        this.strokeEnable = paramBoolean;
    }

    public int getBgAlpha() {
        return this.bgAlpha;
    }

    public int getBgColor() {
        return this.bgColor;
    }

    public int getBgColorIndex() {
        return this.bgColorIndex;
    }

    public int getBgGradientIndex() {
        return this.bgGradientIndex;
    }

    public int getFontCase() {
        return this.fontCase;
    }

    public int getFontFaceSpinnerPosition() {
        return this.fontFaceSpinnerPosition;
    }

    public int getLetterProgress() {
        return this.letterProgress;
    }

    public int getLineProgress() {
        return this.lineProgress;
    }

    public int getShadowColorIndex() {
        return this.shadowColorIndex;
    }

    public int getShadowcolor() {
        return this.shadowColor;
    }

    public int getStrokeColor() {
        return this.strokeColor;
    }

    public int getStrokeColorIndex() {
        return this.strokeColorIndex;
    }

    public boolean getStrokeEnable() {
        return this.strokeEnable;
    }

    public int getStrokeGradientIndex() {
        return this.strokeGradientIndex;
    }

    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    public int getTextColorIndex() {
        return this.textColorIndex;
    }

    public int getTextGradientIndex() {
        return this.textGradientIndex;
    }

    public Shader getTextShader() {
        return this.textShader;
    }

    @Override
    protected void onDraw(Canvas paramCanvas) {
        // The default color is read before setTextColor replaces it with the stroke color, so the
        // fill pass can put it back.
        int textColor = getTextColors().getDefaultColor();
        setTextColor(this.strokeColor);
        getPaint().setStrokeWidth(this.strokeWidth);
        // Round joins keep the corners of thick outlines rounded instead of mitred spikes.
        getPaint().setStrokeJoin(Paint.Join.ROUND);
        getPaint().setShader(this.strokeShader);
        // The stroke is centred on each glyph edge, so with strokeWidth 8 about 4 pixels fall
        // outside the letters.
        getPaint().setStyle(Paint.Style.STROKE);
        // The first pass draws only the outline.
        super.onDraw(paramCanvas);
        // The width is reset and the shader swapped before the second pass, so the fill is not
        // widened and uses the text shader (or none).
        getPaint().setStrokeWidth(0.0F);
        getPaint().setShader(this.textShader);
        setTextColor(textColor);
        getPaint().setStyle(Paint.Style.FILL);
        // The fill is drawn over the outline and covers its inner half, so only the outer half of
        // the stroke stays visible.
        super.onDraw(paramCanvas);
    }

    public void setBgAlpha(int paramInt) {
        this.bgAlpha = paramInt;
    }

    public void setBgColor(int paramInt) {
        this.bgColor = paramInt;
    }

    public void setBgColorIndex(int paramInt) {
        this.bgColorIndex = paramInt;
    }

    public void setBgGradientIndex(int paramInt) {
        this.bgGradientIndex = paramInt;
    }

    public void setFontCase(int paramInt) {
        this.fontCase = paramInt;
    }

    public void setFontFaceSpinnerPosition(int paramInt) {
        this.fontFaceSpinnerPosition = paramInt;
    }

    public void setLetterProgress(int paramInt) {
        this.letterProgress = paramInt;
    }

    public void setLineProgress(int paramInt) {
        this.lineProgress = paramInt;
    }

    public void setShadowColorIndex(int paramInt) {
        this.shadowColorIndex = paramInt;
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        // The shadow goes straight onto the paint, and the view then switches to a software layer
        // built from that paint. The call to super afterwards also stores the shadow in the
        // TextView.
        getPaint().setShadowLayer(radius, dx, dy, color);
        setLayerType(LAYER_TYPE_SOFTWARE, getPaint());
        invalidate();
        super.setShadowLayer(radius, dx, dy, color);
    }

    /**
     * Stored only. setShadowLayer takes its color as an argument and does not read this field.
     */
    public void setShadowcolor(int paramInt) {
        this.shadowColor = paramInt;
    }

    public void setStrokeColor(int paramInt) {
        this.strokeColor = paramInt;
    }


    public void setStrokeColorIndex(int paramInt) {
        this.strokeColorIndex = paramInt;
    }

    public void setStrokeGradientIndex(int paramInt) {
        this.strokeGradientIndex = paramInt;
    }

    public void setStrokeShader(Shader paramShader) {
        this.strokeShader = paramShader;
    }

    public void setStrokeWidth(float paramFloat) {
        this.strokeWidth = paramFloat;
    }

    public void setTextColorIndex(int paramInt) {
        this.textColorIndex = paramInt;
    }

    public void setTextGradientIndex(int paramInt) {
        this.textGradientIndex = paramInt;
    }

    public void setTextShader(Shader paramShader) {
        this.textShader = paramShader;
    }
}
