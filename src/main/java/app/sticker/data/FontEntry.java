package app.sticker.data;

/**
 * Holds a font path with an enabled flag. It is a plain mutable value holder.
 */
public class FontEntry {

	public String path;
	public boolean enabled;
	
	public FontEntry(String path, boolean enabled){
		this.path = path;
		this.enabled = enabled;
	}
}
