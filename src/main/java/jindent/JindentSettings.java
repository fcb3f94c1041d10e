package jindent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Named settings of the formatter; a setting that was never set reads as false.
 */
public class JindentSettings {
    private final Properties properties = new Properties();

    public boolean getBoolean(String name) {
        // A name never set gives null, which parseBoolean reads as false, as it does any text
        // other than "true" in any case.
        return Boolean.parseBoolean(properties.getProperty(name));
    }

    public void setBoolean(String name, boolean value) {
        properties.setProperty(name, String.valueOf(value));
    }

    /**
     * Replaces all settings with those of the given ones.
     */
    public void setAll(JindentSettings settings) {
        // Clearing first drops names the given settings lack, so afterwards both hold exactly the
        // same entries.
        properties.clear();
        properties.putAll(settings.properties);
    }

    public void load(InputStream in) throws IOException {
        properties.clear();
        properties.load(in);
    }

    public void store(OutputStream out) throws IOException {
        properties.store(out, "Jindent settings");
    }
}
