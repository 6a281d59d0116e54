/*
 * AlertDialog builder whose setMessage takes HTML text and renders it with HtmlCompat in legacy
 * mode before passing it on. It returns this builder, so calls still chain.
 */
package util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;

/**
 * The app's dialog builder. Messages carry links and line breaks as HTML, so they are rendered.
 */
public class MessageDialog extends AlertDialog.Builder {

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog setMessage(String message) {
        super.setMessage(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY));
        return this;
    }
}
