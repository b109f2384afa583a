/*
 * A plain mutable record: the constructor copies its six arguments into public, non-final fields
 * without checks, so null strings, or a source other than the three names, are stored as given.
 */
package u4;

/**
 * One wallpaper of the wallpaper grid: its thumbnail, the image to open or download (fileName),
 * its bare file name (location), whether it is on the device, whether it is a bundled asset, and
 * where it comes from ("ASSET", "SD" or "ONLINE").
 */
public class EvdaLix {
    public String thumb;
    public String fileName;
    public String location;
    public boolean local;
    public boolean isAsset;
    public String source;

    public EvdaLix(String thumb, String fileName, String location, boolean local, boolean isAsset, String source) {
        this.thumb = thumb;
        this.fileName = fileName;
        this.location = location;
        this.local = local;
        this.isAsset = isAsset;
        this.source = source;
    }
}
