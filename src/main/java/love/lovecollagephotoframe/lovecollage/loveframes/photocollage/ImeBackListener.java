/*
 * Callback that receives EditTextBackEvent's Back-key notice with the typed text.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.photocollage;

interface ImeBackListener {
    public void onImeBack(EditTextBackEvent ctrl, String text);
}
