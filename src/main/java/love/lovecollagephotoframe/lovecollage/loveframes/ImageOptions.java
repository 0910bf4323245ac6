package love.lovecollagephotoframe.lovecollage.loveframes;

/**
 * The kinds of list that ImageOptionAdapter shows.
 */
public class ImageOptions {
    public enum ItemKind {
        BACKGROUND,
        STICKERS
    }
}
