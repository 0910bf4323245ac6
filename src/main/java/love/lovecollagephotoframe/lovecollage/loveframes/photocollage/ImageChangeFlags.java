package love.lovecollagephotoframe.lovecollage.loveframes.photocollage;

/**
 * One flag per collage cell (1 to 6). CollageActivity sets a cell's flag when a colour effect has
 * written that cell's image; the fragment then reads the cell from the main/text/color/effect/
 * crop/photo family, and clears the flag when a new photo is picked for the cell.
 */
public class ImageChangeFlags {
    public static boolean effectApplied1;
    public static boolean effectApplied2;
    public static boolean effectApplied3;
    public static boolean effectApplied4;
    public static boolean effectApplied5;
    public static boolean effectApplied6;

    public static void resetFlags() {
        effectApplied1 = false;
        effectApplied2 = false;
        effectApplied3 = false;
        effectApplied4 = false;
        effectApplied5 = false;
        effectApplied6 = false;
    }
}
