/*
 * Writes a file's whole content as one string; AbstractFormatFile casts its files to this type.
 */
package jindent.plugin.file;

public interface StringDestinationFile {
    void setContent(String content) throws PluginFileException;
}
