/*
 * Stand-in for the material tab library's tab (not served on Maven Central): one labelled cell of a
 * MaterialTabHost; a tap selects it and tells its listener.
 */
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class MaterialTab implements View.OnClickListener {
	private final TextView view;
	private MaterialTabListener listener;
	private int position;
	private boolean selected;

	public MaterialTab(Context context) {
		view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setPadding(16, 24, 16, 24);
		view.setOnClickListener(this);
		setSelected(false);
	}

	public MaterialTab setText(CharSequence text) {
		view.setText(text);
		return this;
	}

	public MaterialTab setTabListener(MaterialTabListener listener) {
		this.listener = listener;
		return this;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public View getView() {
		return view;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		view.setTextColor(selected ? Color.WHITE : Color.argb(170, 255, 255, 255));
		view.setBackgroundColor(selected ? Color.rgb(0, 105, 92) : Color.rgb(0, 150, 136));
	}

	@Override
	public void onClick(View v) {
		if (view.getParent() instanceof MaterialTabHost)
			((MaterialTabHost) view.getParent()).onTabClicked(this);
	}

	public void notifyListener(int what) {
		if (listener == null)
			return;
		if (what == 0)
			listener.onTabSelected(this);
		else if (what == 1)
			listener.onTabReselected(this);
		else
			listener.onTabUnselected(this);
	}
}
