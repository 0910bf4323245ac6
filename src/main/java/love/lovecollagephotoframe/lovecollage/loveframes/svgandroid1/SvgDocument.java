package love.lovecollagephotoframe.lovecollage.loveframes.svgandroid1;

import android.graphics.Picture;

import com.caverock.androidsvg.SVG;

/**
 * A parsed SVG, as SvgLoader gives it. The parsing and drawing are androidsvg's.
 */
public class SvgDocument {
    private final SVG svg;

    SvgDocument(SVG svg) {
        this.svg = svg;
    }

    /**
     * Records the document at its own size (androidsvg's default when the SVG gives none).
     */
    public Picture toPicture() {
        return svg.renderToPicture();
    }
}
