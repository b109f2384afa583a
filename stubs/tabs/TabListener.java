/*
 * Stand-in for the material tab library's listener (not served on Maven Central): told when the
 * user taps a tab of a MaterialTabHost.
 */
package tabs;

public interface TabListener {
	void onTabSelected(Tab tab);

	void onTabReselected(Tab tab);

	void onTabUnselected(Tab tab);
}
