package app.logging;

/**
 * A picture chooser row: key (name) and value (image path).
 */
public class BaseRecord {
    public String key;
    public String value;

    public BaseRecord(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
