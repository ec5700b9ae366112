/*
 * Copies text to the system clipboard and shows a short "Copied" toast, using a context stored in
 * a static field. setContext must be called before copyToClipboard, or the context lookup fails.
 */
package app.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class ClipboardHelper {
    public static Context context;

    public static void setContext(Context context) {
        ClipboardHelper.context = context;
    }

    public static void copyToClipboard(String data){
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("clipboard",data);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context,"Copied",Toast.LENGTH_SHORT).show();
    }
}
