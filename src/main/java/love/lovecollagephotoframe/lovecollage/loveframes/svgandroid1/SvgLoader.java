package love.lovecollagephotoframe.lovecollage.loveframes.svgandroid1;

import android.content.res.Resources;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

/**
 * Loads the app's raw SVG icons and stickers.
 */
public class SvgLoader {

    /**
     * Parses the raw resource resId. A file that is not a valid SVG throws IllegalArgumentException.
     */
    public static SvgDocument load(Resources resources, int resId) {
        try {
            return new SvgDocument(SVG.getFromResource(resources, resId));
        } catch (SVGParseException e) {
            throw new IllegalArgumentException("Not an SVG: resource " + resId, e);
        }
    }
}
