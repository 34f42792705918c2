package app.logging;

/**
 * A picture folder: key = folder name, value = path of its first image, extra text, size = bucket id,
 * revision = number of images in it.
 */
public class Record extends BaseRecord {
    public String extra;
    public int size;
    public int revision = 1;

    public Record(String key, String value, String extra, int size) {
        super(key, value);
        this.extra = extra;
        this.size = size;
    }
}
