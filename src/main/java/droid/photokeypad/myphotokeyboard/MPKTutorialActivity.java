/*
 * Shows the four images named in pageImages in an auto-scrolling pager with a circle indicator,
 * and closes on any tap on the root layout through onBackPressed.
 */
package droid.photokeypad.myphotokeyboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import droid.photokeypad.onlineViewPager.CirclePageIndicator;
import droid.photokeypad.onlineViewPager.MPKAutoScrollViewPager;

import java.util.ArrayList;
import java.util.Arrays;

public class MPKTutorialActivity extends Activity {

    public MPKAutoScrollViewPager viewPager;
    private TutorialPagerAdapter pagerAdapter;
    private CirclePageIndicator indicator;
    RelativeLayout rootLayout;

    /**
     * The file names are copied into a new list for TutorialPagerAdapter.
     */
    String[] pageImages = {"1.png", "2.png", "3.png", "4.png"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sactivity_tutorial);
        viewPager = (MPKAutoScrollViewPager) findViewById(R.id.pager1);
        pagerAdapter = new TutorialPagerAdapter(getApplicationContext(), new ArrayList<String>(Arrays.asList(pageImages))
        );
        viewPager.setAdapter(pagerAdapter);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator1);
        indicator.setViewPager(viewPager);
        // Auto-scroll starts only after both the adapter and the indicator are attached.
        viewPager.startAutoScroll();
        rootLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
        rootLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
