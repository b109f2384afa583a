/*
 * Pages through tutorial images bundled as assets, one page per name in imageNames.
 * instantiateItem inflates spager_item, adds it to the pager and returns the view itself as the
 * page key. destroyItem removes that same view.
 */
package droid.photokeypad.myphotokeyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import com.squareup.picasso.Picasso;

class TutorialPagerAdapter extends PagerAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<String> imageNames;

    public TutorialPagerAdapter(Context context, ArrayList<String> imageNames) {
        this.context = context;
        this.imageNames = imageNames;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int item, Object obj) {
        viewGroup.removeView((LinearLayout) obj);
    }

    @Override
    public int getCount() {
        // The count comes from the list at call time, so the pager only follows a change to
        // imageNames after notifyDataSetChanged.
        return imageNames.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int item) {
        View itemView = inflater.inflate(R.layout.spager_item, viewGroup, false);
        ImageView imageView = itemView.findViewById(R.id.imageView);
        // Each name is trimmed before it is joined to the tutorial asset path. Picasso loads the
        // image asynchronously after the page is added.
        Picasso.with(context).load("file:///android_asset/tutorial/" + imageNames.get(item).trim()).into(imageView);
        viewGroup.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // The page object is the inflated view itself, so identity comparison matches. destroyItem
        // casts it to LinearLayout, so the root of spager_item must be one.
        return v == obj;
    }
}
