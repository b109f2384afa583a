/*
 * Stand-in for the material tab library's tab strip (not served on Maven Central): a row of equal
 * tabs. A tap selects a tab and tells the listeners; setSelectedNavigationItem only marks one.
 */
package it.neokree.materialtabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class MaterialTabHost extends LinearLayout {
	private final ArrayList<MaterialTab> tabs = new ArrayList<MaterialTab>();
	private int selected = -1;

	public MaterialTabHost(Context context) {
		this(context, null);
	}

	public MaterialTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public MaterialTab newTab() {
		return new MaterialTab(getContext());
	}

	public void addTab(MaterialTab tab) {
		tab.setPosition(tabs.size());
		tabs.add(tab);
		addView(tab.getView(), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		if (selected < 0)
			setSelectedNavigationItem(0);
	}

	public MaterialTab getTabAt(int position) {
		return tabs.get(position);
	}

	public void setSelectedNavigationItem(int position) {
		selected = position;
		for (int i = 0; i < tabs.size(); i++)
			tabs.get(i).setSelected(i == position);
	}

	public void onTabClicked(MaterialTab tab) {
		if (tab.getPosition() == selected) {
			tab.notifyListener(1);
			return;
		}
		if (selected >= 0 && selected < tabs.size())
			tabs.get(selected).notifyListener(2);
		setSelectedNavigationItem(tab.getPosition());
		tab.notifyListener(0);
	}
}
