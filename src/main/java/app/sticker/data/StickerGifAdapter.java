/*
 * Shows the stickers of one server folder as a grid of image cells, each loaded with Ion and
 * scaled in from its centre once the load finishes. Cell and image sizes are computed once in the
 * constructor from the orientation at that moment, so a later rotation keeps the old sizes until a
 * new adapter is created. Tapping a cell passes its position and the folder's address to the
 * current input service's shareArtFile.
 */
package app.sticker.data;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import droid.photokeypad.myphotokeyboard.AppConfig;
import droid.photokeypad.myphotokeyboard.AppConfig2;
import droid.photokeypad.myphotokeyboard.MPKSimpleIME;
import droid.photokeypad.myphotokeyboard.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class StickerGifAdapter extends BaseAdapter {

    ArrayList<Sticker> stickers = null;
    Context context = null;
    private LayoutInflater inflater;
    Display display;
    /**
     * Path segment placed between "/sticker/" and the file name, both when loading images and when
     * sharing.
     */
    String stickerFolder;
    /**
     * These two LayoutParams objects are created once and applied to every cell, so all cells
     * share the same instances.
     */
    LinearLayout.LayoutParams itemParams;
    RelativeLayout.LayoutParams imageParams;

    /**
     * Each cell is a third of the display width in portrait or a quarter in landscape, minus 4dp.
     * For example, a 1080px portrait display gives 360px minus the pixel size of 4dp. The image
     * height is half of the height argument.
     */
    public StickerGifAdapter(final Context context, final ArrayList<Sticker> items, int width, int height, String folder) {
        this.context = context;
        this.stickerFolder = folder;
        this.stickers = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height / 2);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            itemParams = new LinearLayout.LayoutParams(display.getWidth() / 3 - AppConfig2.dpToPixels(context, 4), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            itemParams = new LinearLayout.LayoutParams(display.getWidth() / 4 - AppConfig2.dpToPixels(context, 4), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the name rather than the Sticker.
        return stickers.get(position).name;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only imageView is filled when the row is inflated; background is looked up again on every
     * bind.
     */
    class GifViewHolder {
        ImageView imageView;
        RelativeLayout background;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GifViewHolder holder = null;
        if (convertView == null) {
            holder = new GifViewHolder();
            convertView = inflater.inflate(R.layout.sgif_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
            convertView.setTag(holder);
        } else {
            holder = (GifViewHolder) convertView.getTag();
        }

        holder.background = (RelativeLayout) convertView.findViewById(R.id.lybg);
        // Both sets of params are applied on every bind, so recycled views always end up with the
        // sizes chosen in the constructor.
        holder.background.setLayoutParams(itemParams);
        holder.imageView.setLayoutParams(imageParams);

        final Sticker sticker = stickers.get(position);
        // An effectively final copy is needed because holder is reassigned above and the anonymous
        // callback can only capture final locals.
        final GifViewHolder finalHolder = holder;
        // For folder "love" and name "heart", the address is stickerBaseUrl followed by
        // "/sticker/love/heart.png".
        Ion.with(context)
                .load(AppConfig.stickerBaseUrl + "/sticker/" + stickerFolder + "/" + sticker.name + ".png")
                .intoImageView(holder.imageView)
                .setCallback(new FutureCallback<ImageView>() {
                    @Override
                    public void onCompleted(Exception exception, ImageView result) {
                        // Scales from zero to full size around the view's centre over 200 ms; the
                        // exception argument is not checked, so the animation plays on failure as
                        // well as success.
                        ScaleAnimation scaleIn = new ScaleAnimation(0f,//START SIZE
                                1f,   //END SIZE
                                0f,
                                1f,
                                Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleIn.setDuration(200);
                        finalHolder.imageView.startAnimation(scaleIn);
                    }
                });

        // The whole cell is clickable, and the listener is rebuilt on each bind so it captures the
        // current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // currentInputService must be a non-null MPKSimpleIME here, or the cast or the
                // call fails.
                MPKSimpleIME service = (MPKSimpleIME) MPKSimpleIME.currentInputService;
                // Only the folder address, ending in a slash, is passed; shareArtFile receives the
                // position rather than the file name.
                String folderUrl = AppConfig.stickerBaseUrl + "/sticker/" + stickerFolder + "/";
                service.shareArtFile(position, folderUrl);
            }
        });

        return convertView;
    }
}
