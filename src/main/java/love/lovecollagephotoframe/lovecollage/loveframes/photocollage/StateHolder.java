/*
 * Keeps one static CollageState that every caller shares and mutates directly.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.photocollage;

public class StateHolder {
    public static CollageState sharedState = new CollageState();
}
