/*
 * Builds one grid cell per color in the int array: a RelativeLayout with 10-pixel padding that
 * centers a square ImageView of swatchSize pixels. The ImageView's background is a private copy of
 * the circular_shape GradientDrawable, filled with that color. getItem boxes the color as an
 * Integer, and getView unboxes it again. convertView is ignored, so each call builds a new cell
 * and both views are recreated as the grid scrolls.
 */
package app.sticker.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import droid.photokeypad.myphotokeyboard.R;

public class ColorSwatchAdapter extends BaseAdapter {

    int[] colors;
    int swatchSize;
    Context context = null;

    public ColorSwatchAdapter(Context context, int[] colors) {
        super();
        this.context = context;
        this.colors = colors;
        // getDimension returns pixels as a float, and the cast truncates it; the value is read
        // once and used for every cell.
        this.swatchSize = (int) context.getResources().getDimension(
                R.dimen.color_size);
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout layout = new RelativeLayout(context);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        // Padding is in raw pixels, not dp, so it looks smaller on denser screens.
        layout.setPadding(10, 10, 10, 10);


        ImageView colorSwatchView = new ImageView(context);

        Drawable background;
        // Both branches build the same drawable; only the setter differs, since setBackground
        // exists from API 16 and setBackgroundDrawable is used below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // mutate() gives this cell its own drawable state, so setColor does not recolor other
            // swatches loaded from the same resource; the cast requires circular_shape to be a
            // shape drawable.
            GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(
                    R.drawable.circular_shape).mutate();
            drawable.setColor((Integer) getItem(position));
            background = drawable;
            colorSwatchView.setBackground(background);
        } else {
            GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(
                    R.drawable.circular_shape).mutate();
            drawable.setColor(((Integer) getItem(position)).intValue());
            background = drawable;
            colorSwatchView.setBackgroundDrawable(background);
        }


        // Equal width and height keep the circle from stretching.
        RelativeLayout.LayoutParams swatchParams = new RelativeLayout.LayoutParams(swatchSize, swatchSize);
        swatchParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        colorSwatchView.setLayoutParams(swatchParams);
        layout.addView(colorSwatchView);

        return layout;
    }
}
