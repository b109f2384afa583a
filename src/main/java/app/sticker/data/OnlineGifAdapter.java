/*
 * Adapter for the online GIF sticker list. Each row shows a GIF thumbnail that Picasso loads from
 * the server's GifThumb folder, the sticker name numbered from 1 with its first letter
 * capitalised, a fixed "Click to Download" label, and a download button that reports the row
 * position to MPKGifDownloadActivity.instance. getItem returns the sticker's name and getItemId
 * returns the position. Rows are recycled through StickerViewHolder, and every bind resets the
 * listener and the background so nothing carries over from the row's previous use.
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

import droid.photokeypad.myphotokeyboard.MPKGifDownloadActivity;
import droid.photokeypad.myphotokeyboard.R;

import app.evdalix.ImageFileCache;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One row per online sticker, with a GIF thumbnail, a numbered name and a download button.
 */
public class OnlineGifAdapter extends BaseAdapter {
    Context context = null;
    /**
     * The caller's list is held by reference, so changes to it appear after notifyDataSetChanged.
     */
    ArrayList<Sticker> stickers = null;

    private LayoutInflater inflater;
    /**
     * Overwritten on every getView call, so it only refers to the image view of the row bound
     * last.
     */
    ImageView thumbnailView;
    Display display;

    public OnlineGifAdapter(Context context, ArrayList<Sticker> stickers, int gridWidth) {
        this.context = context;
        this.stickers = stickers;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        LinearLayout.LayoutParams params;
        // The thumbnail side is a third of the screen width minus a margin that grows with width;
        // for example, a 1080 px screen takes the middle branch and gets 360 - 20 = 340.
        if(metrics.widthPixels > 720){
            if(metrics.widthPixels > 1080){
                params = new LinearLayout.LayoutParams(metrics.widthPixels/3-25, metrics.widthPixels/3-25);
            }else{
                params = new LinearLayout.LayoutParams(metrics.widthPixels/3-20, metrics.widthPixels/3-20);
            }
        }else if(metrics.widthPixels > 320){
            params = new LinearLayout.LayoutParams(metrics.widthPixels/3-15, metrics.widthPixels/3-15);
        }else{
            params = new LinearLayout.LayoutParams(metrics.widthPixels/3-5, metrics.widthPixels/3-5);
        }

        // Width is half the keyboard_height dimension and height a quarter of the display width.
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams((int) (context.getResources().getDimension(R.dimen.keyboard_height) / 2), display.getWidth() / 4);
    }

    @Override
    public String getItem(int position) {

        // Returns the sticker's name rather than the Sticker object.
        return stickers.get(position).name;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class StickerViewHolder {
        TextView categoryName;
        TextView totalSticker;
        ImageButton downloadButton;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final StickerViewHolder holder;
        // Rows are recycled. A new view gets a holder stored with setTag, and a reused view gets
        // its holder back through getTag.
        if (convertView == null) {
            holder = new StickerViewHolder();
            convertView = inflater.inflate(R.layout.sticker_item_online, null);
            holder.categoryName = (TextView) convertView.findViewById(R.id.categoryName);
            holder.totalSticker = (TextView) convertView.findViewById(R.id.totalSticker);
            holder.downloadButton = (ImageButton) convertView.findViewById(R.id.download);
            convertView.setTag(holder);
        } else
            holder = (StickerViewHolder) convertView.getTag();


        // The thumbnail view is looked up again on every bind because the holder does not keep it.
        thumbnailView = (ImageView) convertView.findViewById(R.id.imageView1);

        Sticker sticker = stickers.get(position);
        // The thumbnail address joins downloadPath1, the package name, the server token, "/GifThumb/" and
        // name_resolution_variant.gif. For example, name cat, resolution hd and variant 1 end in
        // "/GifThumb/cat_hd_1.gif".
        Picasso.with(context).load(context.getResources().getString(R.string.downloadPath1)+context.getPackageName()+"/"+ImageFileCache.prefix+"/GifThumb/"+sticker.name+"_"+sticker.resolution+"_"+sticker.variant+".gif").into(thumbnailView);


        // Upper-cases only the first character, so "animals" becomes "Animals". An empty name
        // throws StringIndexOutOfBoundsException.
        String name = stickers.get(position).name.substring(0, 1).toUpperCase() + stickers.get(position).name.substring(1, stickers.get(position).name.length());
        // Numbering is one-based: position 0 shows "1. Animals".
        holder.categoryName.setText((position + 1) + ". " + name);
        holder.totalSticker.setText("Click to Download");
        // The listener is replaced on every bind so that a recycled button reports this row's
        // position.
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on MPKGifDownloadActivity.instance being set while this list is shown.
                MPKGifDownloadActivity.instance.onStickerClicked(position);
            }
        });

        // Even rows get the stripe drawable and odd rows are reset to transparent. Both branches
        // are needed because a recycled row keeps its old background.
        if (position % 2 == 0)
            convertView.setBackgroundResource(R.drawable.sticker_thumb_line);
        else
            convertView.setBackgroundColor(Color.TRANSPARENT);

        return convertView;
    }
}
