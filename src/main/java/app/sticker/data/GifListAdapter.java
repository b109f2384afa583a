/*
 * Shows a grid of Sticker GIFs. Each cell loads, through Ion, the file
 * baseUrl/gifData/folderName/name.gif into its ImageView, and a tap calls
 * MPKSimpleIME.activeService.shareArtFile with the position and the folder url. Cell sizes are
 * computed once in the constructor and shared by all cells: width comes from the display width
 * split into columns, and image height is half of the height argument. Because orientation is read
 * only at construction, rowParams keeps the column count of that moment.
 */
package app.sticker.data;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import droid.photokeypad.myphotokeyboard.MPKSimpleIME;
import droid.photokeypad.myphotokeyboard.R;
import droid.photokeypad.myphotokeyboard.Settings2;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class GifListAdapter extends BaseAdapter {

    ArrayList<Sticker> gifs = null;
    Context context = null;
    LinearLayout.LayoutParams rowParams;

    RelativeLayout.LayoutParams itemParams;

    String folderName;
    Display display;
    private LayoutInflater inflater;


    public GifListAdapter(Context context, ArrayList<Sticker> gifs, int width, int height, String folderName) {
        super();

        this.context = context;
        this.folderName = folderName;

        this.gifs = gifs;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();

        // For a height argument of 400, each image is 200 pixels tall.
        int itemHeight = height / 2;
        itemParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight);


        // Three columns in portrait, four in landscape
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Each cell takes a third of the display width, minus dpToPx(context, 4): if that
            // returns 12 on a 1080-pixel display, cells are 360 - 12 = 348 pixels wide.
            rowParams = new LinearLayout.LayoutParams(display.getWidth() / 3 - Settings2.dpToPx(context, 4.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            rowParams = new LinearLayout.LayoutParams(display.getWidth() / 4 - Settings2.dpToPx(context, 4.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * This returns the sticker's name, not the Sticker object.
     */
    @Override
    public String getItem(int position) {
        return gifs.get(position).name;
    }

    @Override
    public int getCount() {
        return gifs.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            vi = inflater.inflate(R.layout.sgif_item, null);

            holder.imageView = (ImageView) vi.findViewById(R.id.imageView1);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // The container is looked up and sized on every bind, not only when the row is inflated.
        holder.container = (RelativeLayout) vi.findViewById(R.id.lybg);
        holder.container.setLayoutParams(rowParams);

        // Every cell's image uses this same LayoutParams instance.
        holder.imageView.setLayoutParams(itemParams);


        Sticker currentGIF = gifs.get(position);


        // With folderName "funny" and name "cat", this loads baseUrl + "/gifData/funny/cat.gif". A
        // new load starts on every bind, including for recycled cells.
        Ion.with(context).load(Settings2.baseUrl + "/gifData/" + folderName + "/" + currentGIF.name + ".gif").intoImageView(holder.imageView).setCallback(new FutureCallback<ImageView>() {
            @Override
            public void onCompleted(Exception e, ImageView result) {
                // Load results are ignored
            }
        });

        vi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This passes the folder url, ending in "/", plus the position, not the full file
                // url.
                String gifsUrl = Settings2.baseUrl + "/gifData/" + folderName + "/";
                ((MPKSimpleIME) MPKSimpleIME.activeService).shareArtFile(position, gifsUrl);
            }
        });


        return vi;
    }

    class ViewHolder {
        RelativeLayout container;
        ImageView imageView;
    }
}
