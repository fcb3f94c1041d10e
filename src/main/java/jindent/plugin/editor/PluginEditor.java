package jindent.plugin.editor;

import jindent.plugin.report.Report;

/**
 * The editor of a file; lines and columns start with one.
 */
public interface PluginEditor {
    int getCaretLine();

    int getCaretColumn();

    /**
     * Takes one-based line and column, as the getters return them.
     */
    void setCaret(int line, int col);

    /**
     * Opens the report's file in the editor.
     */
    void show(Report report);
}
