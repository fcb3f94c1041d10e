/*
 * A checked exception that wraps the failure to read or write a plugin file's content.
 */
package jindent.plugin.file;

public class PluginFileException extends Exception {
    public PluginFileException(Throwable cause) {
        super(cause);
    }
}
