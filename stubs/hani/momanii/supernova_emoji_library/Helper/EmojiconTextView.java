package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for SuperNova-Emoji's EmojiconTextView (served on JitPack only, not on Maven Central):
 * a TextView whose text keeps its emoji as characters. With setUseSystemDefault(true) the
 * platform's emoji font draws them, which is what this stand-in always does.
 */
public class EmojiconTextView extends TextView {

    private boolean useSystemDefault = false;

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }
}
