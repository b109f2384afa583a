/*
 * Feeds a grid with one row per FontInfo, showing the item's image fetched by Picasso and its name
 * in a custom typeface. The constructor reads the pixel size of the theme_item_frame drawable
 * once, and getView resizes every thumbnail to that size, so all cells share one frame size. Rows
 * are recycled through a view holder kept in each row's tag.
 */
package app.evdalix;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import droid.photokeypad.myphotokeyboard.R;

import java.util.ArrayList;

import com.squareup.picasso.Picasso;
import y3.ThemeInitializer;

public class EvdaLixAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<FontInfo> themes;
    /**
     * Because this is static, every instance shares it, and the inflater from the latest
     * constructor call is the one used.
     */
    private static LayoutInflater inflater = null;
    int itemWidth, itemHeight;

    Typeface font;

    public EvdaLixAdapter(Activity activity, ArrayList<FontInfo> themes) {

        this.activity = activity;
        this.themes = themes;
        font = Typeface.createFromAsset(activity.getAssets(), "rob.ttf");
        ThemeInitializer.initialize();
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the drawable's dimensions are decoded into outWidth and outHeight, so no bitmap is
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(activity.getResources(), R.drawable.theme_item_frame, options);

        itemWidth = options.outWidth;
        itemHeight = options.outHeight;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(itemWidth,
                itemHeight);

    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the FontInfo itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class EvdaLixViewHolder {
        ImageView thumbnail;

        TextView title;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowview = convertView;
        EvdaLixViewHolder holder;

        FontInfo theme = themes.get(position);

        if (rowview == null) {
            rowview = inflater.inflate(R.layout.sonline_raw_item, null);
            holder = new EvdaLixViewHolder();
            // initialize views here

            holder.thumbnail = (ImageView) rowview.findViewById(R.id.imageView1);

            holder.title = (TextView) rowview.findViewById(R.id.textView1);
            // The font is set only when a row is first inflated, and recycled rows keep it from
            // then on.
            holder.title.setTypeface(this.font);

        } else
            holder = (EvdaLixViewHolder) rowview.getTag();

        Picasso.with(activity).load(theme.imageUrl).resize(itemWidth, itemHeight)
                .into(holder.thumbnail);
        // String concatenation turns a null name into the text null.
        holder.title.setText("" + theme.name);
        rowview.setTag(holder);

        return rowview;
    }

}
