/*
 * Reports the Back key to a listener while the soft keyboard still gets keys first, passing this
 * view and its current text; the event then goes on through normal key dispatch.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.photocollage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditTextBackEvent extends EditText {

    private ImeBackListener imeBackListener;

    public EditTextBackEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        // Fires once per press, on release, not on the matching ACTION_DOWN.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (imeBackListener != null)
                imeBackListener.onImeBack(EditTextBackEvent.this,
                        getText().toString());
        }
        return super.dispatchKeyEvent(event);
    }

    public void setOnEditTextImeBackListener(ImeBackListener eventListener) {
        imeBackListener = eventListener;
    }

}
