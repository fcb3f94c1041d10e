/*
 * Saves the editor's caret line and column in beforeFormat and sets the same numbers again in
 * afterFormat. The numbers stay the same even if the text at that spot moves during formatting.
 */
package jindent.plugin.command;

import jindent.JindentSettings;
import jindent.formatter.InternalFormatter;
import jindent.plugin.PresentationContext;
import jindent.plugin.editor.PluginEditor;
import jindent.plugin.file.PluginFile;
import jindent.plugin.report.ReportList;

/**
 * Formats a file open in an editor, keeping the caret's line and column.
 */
public class FormatEditorFile extends AbstractFormatFile {
    /**
     * These fields carry state from beforeFormat to afterFormat, so one instance should serve one
     * run at a time.
     */
    private int caretLine;
    private int caretColumn;

    public FormatEditorFile(PluginFile file) {
        super(file);
    }

    public void beforeFormat(InternalFormatter internalFormatter, JindentSettings jindentSettings,
            ReportList reportList, PresentationContext pluginContext) {
        PluginEditor editor = getSourceFile().getEditor();
        // The caret is read before formatting, because writing the new content can move it.
        caretLine = editor.getCaretLine();
        caretColumn = editor.getCaretColumn();
    }

    public void afterFormat(InternalFormatter formatter, JindentSettings jindentSettings,
            ReportList reportList, PresentationContext pluginContext) {
        // Runs only when the formatted text was written. On a syntax error or a read-only file,
        // the caret is left alone.
        getSourceFile().getEditor().setCaret(caretLine, caretColumn);
    }
}
