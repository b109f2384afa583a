/*
 * Shows theme thumbnails in a grid, with a checkbox on the theme whose key equals selectedKey.
 * Local themes are drawn by a ThumbnailLoader task started with the key. Remote ones are drawn by
 * Picasso, which loads the key as a path or URL and fits the image to the view. Rows are recycled
 * through a holder in each row's tag.
 */
package app.evdalix;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import droid.photokeypad.myphotokeyboard.R;

import java.util.ArrayList;

import com.squareup.picasso.Picasso;
import app.download.ThumbnailLoader;

public class ThemeAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<ThemeItem> themes;
    /**
     * Because this is static, all instances share it, and each constructor call replaces it.
     */
    private static LayoutInflater inflater = null;

    String selectedKey;


    ThumbnailLoader imageTask;

    public ThemeAdapter(Activity activity, ArrayList<ThemeItem> themes, String selectedKey) {
        this.selectedKey = selectedKey;
        this.activity = activity;
        this.themes = themes;
        activity.getPackageManager();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Building an ImageLoader also prepares the image cache directory.
        new ImageLoader(activity.getApplicationContext());
    }

    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the ThemeItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ThemeViewHolder {
        ImageView thumbnail, checkBox;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowview = convertView;
        ThemeViewHolder holder;

        ThemeItem theme = themes.get(position);

        if (rowview == null) {
            rowview = inflater.inflate(R.layout.sraw_item_themes, null);
            holder = new ThemeViewHolder();
            // initialize views here
            holder.thumbnail = (ImageView) rowview.findViewById(R.id.btnAlbum);

            holder.checkBox = (ImageView) rowview.findViewById(R.id.checkbox);

            rowview.setTag(holder);
        } else
            holder = (ThemeViewHolder) rowview.getTag();

        // theme.key must be non-null here, while a null selectedKey simply marks no row.
        if (theme.key.equals(selectedKey))

            holder.checkBox.setVisibility(View.VISIBLE);
        else
            holder.checkBox.setVisibility(View.GONE);

        if (!theme.remote) {
            // A new task starts on every bind, and the field keeps only the latest one.
            imageTask = new ThumbnailLoader(activity, holder.thumbnail);
            imageTask.execute(theme.key);
        } else {
            // fit() waits for the view's measured size and scales the image to it.
            Picasso.with(activity).load(theme.key).fit().into(holder.thumbnail);
        }

        return rowview;
    }

}
