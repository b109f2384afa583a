/*
 * Shows a list of DownloadItem entries, one row each, with alternating row backgrounds, an icon
 * that depends on the entry's available flag, and a title built from its url. Rows are inflated
 * once and then recycled: a ViewHolder stored as the view's tag keeps the looked-up views, so
 * rebinding only sets colors, icon and text. The adapter holds the caller's list itself, and
 * getCount and getItem read it on each call.
 */
package app.sticker.data;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import droid.photokeypad.myphotokeyboard.R;

import java.util.ArrayList;

public class DictionaryAdapter extends BaseAdapter {

    Activity activity = null;

    /**
     * The constructor replaces this empty list with the caller's list.
     */
    ArrayList<DownloadItem> entries = new ArrayList<DownloadItem>();


    public DictionaryAdapter(
            Activity activity,
            ArrayList<DownloadItem> entries) {
        super();
        this.activity = activity;
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        // Only a newly inflated row looks up its child views; a recycled row gets them back from
        // its tag.
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            vi = inflater.inflate(R.layout.sdictionary_item, null);


            holder = new ViewHolder();

            holder.iconView = (ImageView) vi.findViewById(R.id.imageView1);
            holder.titleText = (TextView) vi.findViewById(R.id.textView1);
            holder.container = (RelativeLayout) vi.findViewById(R.id.rl_item);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        DownloadItem currentEntry = (DownloadItem) getItem(position);


        // Both branches set a color, because a recycled row may still carry the other stripe. Even
        // rows use setting_colors and odd rows are transparent.
        if (position % 2 == 0) {
            holder.container.setBackgroundColor(activity.getResources().getColor(R.color.setting_colors));
        } else {
            holder.container.setBackgroundColor(Color.TRANSPARENT);
        }

        // Both branches set an icon, so a recycled row never keeps the previous entry's icon.
        if (currentEntry.available) {
            holder.iconView.setBackgroundResource(R.drawable.ic_available);
        } else {
            holder.iconView.setBackgroundResource(R.drawable.ic_download);
        }


        if (currentEntry.url.contains("http:")) {
            holder.titleText.setText(currentEntry.url.substring(currentEntry.url.lastIndexOf("/") + 1, currentEntry.url.lastIndexOf(".")));
        } else {
            holder.titleText.setText(currentEntry.url);
        }


        return vi;
    }

    private class ViewHolder {
        private ImageView iconView;
        private TextView titleText;
        RelativeLayout container;
    }

}
