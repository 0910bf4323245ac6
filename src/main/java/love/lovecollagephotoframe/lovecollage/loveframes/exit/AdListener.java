/*
 * Callback contract with two hooks: one for dismissal, one for acceptance.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.exit;

public interface AdListener {

    void onDismiss();
    void onAccept();
}
