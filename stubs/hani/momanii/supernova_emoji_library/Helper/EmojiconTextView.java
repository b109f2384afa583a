package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for SuperNova-Emoji's EmojiconTextView (not on Maven Central): a TextView that shows
 * emoji with the system font; setUseSystemDefault is kept for callers.
 */
public class EmojiconTextView extends TextView {
    private boolean useSystemDefault = true;

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }
}
