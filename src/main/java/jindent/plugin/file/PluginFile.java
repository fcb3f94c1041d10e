package jindent.plugin.file;

import jindent.plugin.editor.PluginEditor;

/**
 * A file that the plugin formats, as the host IDE hands it in.
 */
public interface PluginFile {
    String getFullFilename();

    String getShortFilename();

    /**
     * When false the file is reported and left unformatted, never read.
     */
    boolean isWritable();

    PluginEditor getEditor();
}
