/*
 * Builds one image page for each preview URL. The code that creates the page calls setPreviewData,
 * which puts the URL, index and pack name into the fragment arguments. onCreateView reads them
 * back and has Picasso load the URL into a plain ImageView. setPreviewData must run before the
 * page is shown, because onCreateView reads getArguments() without a null check.
 */
package w4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import droid.photokeypad.onlineViewPager.MPKOnlineViewPagerActivity;

/**
 * One page of the theme preview pager: shows one preview image of a theme pack. The loading
 * dialog of the preview screen closes once the first page's image has loaded or failed.
 */
public class ThemeItem extends Fragment {

    /**
     * Kept in the arguments Bundle rather than in fields, because the fragment manager keeps that
     * bundle when it recreates a fragment, so a restored page still has its URL and index.
     */
    public void setPreviewData(String imageUrl, int index, String packName) {
        Bundle args = new Bundle();
        args.putString("imageUrl", imageUrl);
        args.putInt("index", index);
        args.putString("packName", packName);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(inflater.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setAdjustViewBounds(true);
        // Final so that the Picasso callback can capture it; only index 0 may close the dialog.
        final int index = getArguments().getInt("index");
        Picasso.with(inflater.getContext()).load(getArguments().getString("imageUrl")).into(image, new Callback() {
            @Override
            public void onSuccess() {
                if (index == 0)
                    MPKOnlineViewPagerActivity.dismissLoadingDialog();
            }

            @Override
            public void onError() {
                if (index == 0)
                    MPKOnlineViewPagerActivity.dismissLoadingDialog();
            }
        });
        return image;
    }
}
