/*
 * Fills a strip of sticker thumbnails from one folder and highlights the sticker whose name
 * matches the app-wide selected name. Types 0 and 1 both load the folder's PNG through Ion, and
 * type 2 shows a bundled drawable. Any other type sets no image at all, so a recycled view keeps
 * whatever image it had before.
 */
package app.sticker.data;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import droid.photokeypad.myphotokeyboard.AppConfig;
import droid.photokeypad.myphotokeyboard.R;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class StickerListAdapter extends BaseAdapter {

    ArrayList<Sticker> stickers = null;
    Context context = null;
    String stickerFolder;
    private LayoutInflater inflater;

    /**
     * Stores the caller's list itself, not a copy.
     */
    public StickerListAdapter(Context context, ArrayList<Sticker> items, String folder) {
        this.context = context;
        this.stickerFolder = folder;
        this.stickers = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public String getItem(int position) {
        return stickers.get(position).name;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Both fields are filled on every bind rather than at inflation, so the holder only saves
     * allocating a new one each time.
     */
    class StickerViewHolder {
        ImageView thumbnail;
        RelativeLayout background;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StickerViewHolder holder = null;
        if (convertView == null) {
            holder = new StickerViewHolder();
            convertView = inflater.inflate(R.layout.sticker_list_item, null);
            convertView.setTag(holder);
        } else {
            holder = (StickerViewHolder) convertView.getTag();
        }

        holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageView1);

        holder.background = (RelativeLayout) convertView.findViewById(R.id.lybg);

        Sticker sticker = stickers.get(position);
        // AppConfig.selectedStickerName must be non-null because equals is called on it; the match
        // is by exact, case-sensitive name.
        if(AppConfig.selectedStickerName.equals(sticker.name)) {
            // Both branches set a background because a recycled row may still carry the highlight
            // from a previous sticker.
            holder.background.setBackgroundResource(R.drawable.select_patti);
        } else {
            holder.background.setBackgroundColor(Color.TRANSPARENT);
        }

        if (sticker.type == 0) {
            // This address has no "/sticker/" segment: folder "pack" with name "smile" gives
            // stickerBaseUrl followed by "/pack/smile.png".
            Ion.with(context)
                    .load(AppConfig.stickerBaseUrl + "/" + stickerFolder + "/" + sticker.name + ".png")
                    .intoImageView(holder.thumbnail);
        } else if (sticker.type == 1) {
            Ion.with(context)
                    .load(AppConfig.stickerBaseUrl + "/" + stickerFolder + "/" + sticker.name + ".png")
                    .intoImageView(holder.thumbnail);
        } else if (sticker.type == 2) {
            // Uses a bundled drawable, so no network request is made for this type.
            holder.thumbnail.setImageResource(R.drawable.more_gif_unpresed);
        }

        return convertView;
    }
}
