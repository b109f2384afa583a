/*
 * A plain holder of three public strings for one list entry, set once in the constructor and read
 * directly by the lists.
 */
package app.evdalix;

/**
 * One item of a server list: its title, its image URL and its link (for a theme, the store page
 * whose "id=" names the package).
 */
public class FontInfo {

	public String name;
	public String imageUrl;
	public String link;

	public FontInfo(String name, String imageUrl, String link) {
		this.name = name;
		this.imageUrl = imageUrl;
		this.link = link;
	}
}
