/*
 * Pairs a url with an availability flag, which DictionaryAdapter shows as an icon.
 */
package app.sticker.data;

public class DownloadItem {

	public String url;
	public boolean available;
	
	public DownloadItem(String url, boolean available){
		this.url = url;
		this.available = available;
	}
}
