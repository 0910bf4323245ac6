package love.lovecollagephotoframe.lovecollage.loveframes.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A sticker that shows styled text. Setters change the style; resizeText lays the text out again
 * and sizes the sticker to it.
 */
public class TextSticker extends StickerItem {
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final int maxWidth;
    private String text = "";
    private int textColor = Color.BLACK;
    private int textAlpha = 255;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private StaticLayout layout;
    private int stickerId;
    private int type;

    public TextSticker(Context context) {
        maxWidth = context.getResources().getDisplayMetrics().widthPixels;
        paint.setTextSize(context.getResources().getDisplayMetrics().widthPixels / 10f);
        resizeText();
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    /**
     * 0 (clear) to 255 (opaque); applied over the colour's own alpha.
     */
    public void setTextAlpha(int alpha) {
        this.textAlpha = alpha;
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void setShadowLayer(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
    }

    /**
     * A fill that replaces the plain colour (a bitmap or gradient shader), or null for the colour.
     */
    public void setShader(Shader shader) {
        paint.setShader(shader);
    }

    /**
     * Lays the text out at the width of its longest line, at most the screen width.
     */
    public void resizeText() {
        float width = 1;
        for (String line : text.split("\n")) {
            width = Math.max(width, paint.measureText(line));
        }
        layout = new StaticLayout(text, paint, (int) Math.ceil(Math.min(width, maxWidth)),
                alignment, 1f, 0f, false);
    }

    public void setStickerId(int stickerId) {
        this.stickerId = stickerId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getWidth() {
        return layout.getWidth();
    }

    @Override
    public int getHeight() {
        return layout.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        paint.setColor(textColor);
        paint.setAlpha(Color.alpha(textColor) * textAlpha / 255);
        layout.draw(canvas);
    }
}
