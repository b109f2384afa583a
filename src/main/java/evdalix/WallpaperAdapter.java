/*
 * Feeds a GridView-style list from the caller's own ArrayList of EvdaLix items, building each cell
 * in code as an image with a "Download" strip laid over its bottom. getView chooses where Picasso
 * loads the picture from by the item's source field, and shows the strip only while the item's
 * local flag is false. setItems and markDownloaded change that shared list in place and ask the
 * grid to redraw.
 */
package evdalix;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import u4.EvdaLix;

/**
 * The wallpaper grid: bundled, downloaded and server wallpapers, in the order they were added.
 * Items not yet on the device carry a "Download" mark.
 */
public class WallpaperAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<EvdaLix> items;

    public WallpaperAdapter(Context context, ArrayList<EvdaLix> items) {
        this.context = context;
        this.items = items;
    }

    /** Appends to the list the adapter was made with, which the screen's click handler indexes. */
    public void setItems(ArrayList<EvdaLix> more) {
        // Appends to the same list object the caller passed in, so the caller's reference sees the
        // new items too.
        items.addAll(more);
        notifyDataSetChanged();
    }

    public void markDownloaded(int position) {
        // Flips local on the shared item and redraws, which hides its Download strip; position
        // must be a valid index.
        items.get(position).local = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is taken to be a cell built below: child 0 is the image, child 1 the
        // strip.
        FrameLayout cell = (FrameLayout) convertView;
        if (cell == null) {
            cell = new FrameLayout(context);
            // 110 dp tall, e.g. density 3 gives 330 px.
            int size = (int) (110 * context.getResources().getDisplayMetrics().density);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.DKGRAY);
            cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            TextView mark = new TextView(context);
            mark.setText("Download");
            mark.setTextColor(Color.WHITE);
            mark.setBackgroundColor(Color.argb(170, 0, 0, 0));
            mark.setGravity(Gravity.CENTER);
            cell.addView(mark, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        EvdaLix item = items.get(position);
        ImageView image = (ImageView) cell.getChildAt(0);
        // "ASSET" builds an asset path from location, "SD" uses fileName as it is, and any other
        // source, null included, uses the thumb URL; calling equals on the literal avoids a null
        // source throwing.
        String uri = "ASSET".equals(item.source) ? "file:///android_asset/Wallpaper/" + item.location
                : "SD".equals(item.source) ? item.fileName : item.thumb;
        // Picasso replaces any earlier request on a recycled ImageView, so a quick scroll does not
        // leave an old picture in a new cell.
        Picasso.with(context).load(uri).fit().centerCrop().into(image);
        // Set both ways every time, because a recycled cell keeps the previous item's visibility.
        cell.getChildAt(1).setVisibility(item.local ? View.GONE : View.VISIBLE);
        return cell;
    }
}
