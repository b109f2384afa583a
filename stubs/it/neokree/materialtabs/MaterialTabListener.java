/*
 * Stand-in for the material tab library's listener (not served on Maven Central): told when the
 * user taps a tab of a MaterialTabHost.
 */
package it.neokree.materialtabs;

public interface MaterialTabListener {
	void onTabSelected(MaterialTab tab);

	void onTabReselected(MaterialTab tab);

	void onTabUnselected(MaterialTab tab);
}
