/*
 * Binds a list of Sticker records to download rows, each showing a numbered and capitalised name,
 * a fixed "Click to Download" label, a thumbnail fetched with Picasso, and a download button. Rows
 * are recycled through a view holder kept as the view's tag. Every bind rebuilds the thumbnail
 * address from the sticker's name, resolution and variant. Pressing the button passes the row
 * position to the download activity's static instance, which must already be set by then.
 */
package app.sticker.data;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import droid.photokeypad.myphotokeyboard.MPKStickerDownloadActivity;
import droid.photokeypad.myphotokeyboard.R;
import app.evdalix.ImageFileCache;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OnlineStickerAdapter extends BaseAdapter {

    ArrayList<Sticker> stickers = null;
    Context context = null;
    private LayoutInflater inflater;
    Display display;
    /**
     * This single field is shared by all rows and reassigned on every getView call, so it only
     * refers to the row currently being bound.
     */
    ImageView thumbView;

    /**
     * Keeps a reference to the caller's list rather than a copy, so the caller can change the list
     * and then notify the adapter.
     */
    public OnlineStickerAdapter(Context context, ArrayList<Sticker> items, int custWidth) {
        this.context = context;
        this.stickers = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        if (metrics.widthPixels > 720) {
            if (metrics.widthPixels > 1080) {
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(metrics.widthPixels/3-25 ,metrics.widthPixels/3-25);
            } else {
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(metrics.widthPixels/3-20 ,metrics.widthPixels/3-20);
            }
        } else if (metrics.widthPixels > 320) {
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(metrics.widthPixels/3-15 ,metrics.widthPixels/3-15);
        } else {
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(metrics.widthPixels/3-5 ,metrics.widthPixels/3-5);
        }

        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams((int) (context.getResources().getDimension(R.dimen.keyboard_height) / 2), display.getWidth() / 4);
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public String getItem(int position) {
        // Returns only the sticker's name, not the Sticker itself, so callers that need the
        // resolution or variant must index stickers directly.
        return stickers.get(position).name;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    /**
     * Caches the three child views that are found once per inflated row; the thumbnail is looked
     * up again on every bind.
     */
    class OnlineViewHolder {
        TextView categoryName;
        TextView totalCount;
        ImageButton downloadButton;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OnlineViewHolder holder = null;
        if (convertView == null) {
            holder = new OnlineViewHolder();
            convertView = inflater.inflate(R.layout.sticker_item_online, null);
            holder.categoryName = (TextView) convertView.findViewById(R.id.categoryName);
            holder.totalCount = (TextView) convertView.findViewById(R.id.totalSticker);
            holder.downloadButton = (ImageButton) convertView.findViewById(R.id.download);
            convertView.setTag(holder);
        } else {
            holder = (OnlineViewHolder) convertView.getTag();
        }

        thumbView = (ImageView) convertView.findViewById(R.id.imageView1);

        Sticker sticker = stickers.get(position);

        // The thumbnail address is built as downloadPath1, then the package name, the server token and
        // "/StickerThumb/", then name_resolution_variant.png. For example, name "cats", resolution
        // "hd" and variant "1" end in "/StickerThumb/cats_hd_1.png".
        String thumbUrl = context.getResources().getString(R.string.downloadPath1) + context.getPackageName() + "/" + ImageFileCache.prefix + "/StickerThumb/" + sticker.name + "_" + sticker.resolution + "_" + sticker.variant + ".png";
        // Picasso drops any earlier request for the same ImageView, so a recycled row does not end
        // up showing the previous sticker's thumbnail.
        Picasso.with(this.context).load(thumbUrl).into(thumbView);

        // Upper-cases only the first character, so "cats" becomes "Cats"; the name must be
        // non-empty or substring(0, 1) throws.
        String title = sticker.name.substring(0, 1).toUpperCase() + sticker.name.substring(1, sticker.name.length());
        // Numbering starts at one, so position 0 with name "cats" shows "1. Cats".
        holder.categoryName.setText((position + 1) + ". " + title);
        holder.totalCount.setText("Click to Download");
        // The listener is replaced on every bind so that a recycled row reports its new position,
        // not the one it was first built for.
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static instance must be non-null when the button is pressed, otherwise this
                // call throws.
                MPKStickerDownloadActivity.instance.onStickerClick(position);
            }
        });

        // Even positions get the stripe drawable and odd ones are cleared, so row 0 is striped;
        // both branches are needed because a recycled view keeps its old background.
        if (position % 2 == 0)
            convertView.setBackgroundResource(R.drawable.sticker_thumb_line);
        else
            convertView.setBackgroundColor(Color.TRANSPARENT);

        return convertView;
    }
}
