/*
 * Reads a file's whole content as one string; AbstractFormatFile casts its files to this type.
 */
package jindent.plugin.file;

public interface StringSourceFile {
    String getContent() throws PluginFileException;
}
