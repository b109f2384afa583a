/*
 * A TextView subclass that XML inflation can build through its two-argument constructor. The
 * constructor passes the context and attributes to TextView and keeps the context in a field.
 */
package droid.photokeypad.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class MPKEmojiTextView extends TextView {

    /**
     * Holds the constructor's context; code in this class reads it through MPKEmojiTextView.this
     * when it needs the package name.
     */
    private Context context;

    public MPKEmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Loads drawables by name, scaled to 125% of their intrinsic size; not used yet
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id;
                id = getResources().getIdentifier(source, "drawable", MPKEmojiTextView.this.context.getPackageName());
                Drawable d = MPKEmojiTextView.this.getResources().getDrawable(id);

                d.setBounds(0, 0, (int)(d.getIntrinsicWidth() * 1.25), (int)(d.getIntrinsicHeight() * 1.25));

                return d;
            }
        };

        // Set after the getter object is built; the getter reads the field each time it is called,
        // not when it is created.
        this.context = context;
    }
}
