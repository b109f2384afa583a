/*
 * Holds one sticker's public, mutable fields; the constructor sets all of them except selected,
 * which starts false.
 */
package app.sticker.data;

public class Sticker {

	public String name;
	public int type;
	public String resolution;
	public String variant;
	public boolean animated;
	public boolean selected;

	public Sticker(String name, boolean animated, int type, String resolution, String variant) {
		this.name = name;
		this.animated = animated;
		this.type = type;
		this.resolution = resolution;
		this.variant = variant;
	}

}
