/*
 * Adapts an IDE text editor to the plugin's editor interface. It converts caret positions between
 * the plugin's one-based lines and columns and the IDE's zero-based logical positions. While no
 * editor is held, caret and selection queries return -1 (hasSelection returns false) and the
 * setters do nothing. show opens the file and keeps the editor it gets, so later calls act on that
 * editor. Caret moves and file opening run inside an IDE command that wraps a write action.
 */
package jindent.plugin.idea.editor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import jindent.plugin.editor.PluginEditor;
import jindent.plugin.report.Report;

public class IdeaPluginEditor implements PluginEditor {
    private Project project;
    private VirtualFile vFile;
    /**
     * May be null at construction. show replaces it with the editor it opens.
     */
    private Editor editor;

    public IdeaPluginEditor(Editor editor, Project project, VirtualFile vFile) {
        this.project = project;
        this.vFile = vFile;
        this.editor = editor;
    }

    /**
     * Converts the IDE's zero-based logical line to one-based, so line index 0 is reported as 1.
     * getCaretColumn does the same for columns.
     */
    public int getCaretLine() {
        if (editor != null) {
            return editor.getCaretModel().getLogicalPosition().line + 1;
        }
        else {
            return -1;
        }
    }

    public int getCaretColumn() {
        if (editor != null) {
            return editor.getCaretModel().getLogicalPosition().column + 1;
        }
        else {
            return -1;
        }
    }

    /**
     * Returns the position in number of chars, starting with 0, of the caret.
     *
     * @return -1 if no editor is available
     */
    public int getCaretOffset() {
        if (editor != null) {
            return editor.getCaretModel().getOffset();
        }
        else {
            return -1;
        }
    }

    /**
     * Sets the caret to the given position, defined by the number of
     * chars, starting with zero, at which the caret should be located.
     *
     * @param offset
     */
    public void setCaret(final int offset) {
        if (editor != null) {
            // The move runs as a command inside a write action because the empty-string insert
            // that follows goes through the editor's document-editing path.
            CommandProcessor.getInstance().executeCommand(project, new Runnable() {
                public void run() {
                    ApplicationManager.getApplication().runWriteAction(new Runnable() {
                        public void run() {
                            editor.getCaretModel().moveToOffset(offset);
                            // Inserting an empty string leaves the text unchanged.
                            EditorModificationUtil.insertStringAtCaret(editor, "", false, true);
                        }
                    });
                }
            }, null, null);
        }
    }

    /**
     * Sets the caret to the given position, defined by a line and column,
     * starting with one, at which the caret should be located.
     *
     * @param line
     * @param col
     */
    public void setCaret(final int line, final int col) {
        if (editor != null) {
            CommandProcessor.getInstance().executeCommand(project, new Runnable() {
                public void run() {
                    ApplicationManager.getApplication().runWriteAction(new Runnable() {
                        public void run() {
                            LogicalPosition lp = new LogicalPosition(line - 1, col - 1);
                            editor.getCaretModel().moveToLogicalPosition(lp);
                            EditorModificationUtil.insertStringAtCaret(editor, "", false, true);
                        }
                    });
                }
            }, null, null);
        }
    }

    /**
     * Ignores the report. It opens the held file in a text editor with focus requested and keeps
     * that editor as the one all other methods use.
     */
    public void show(Report report) {
        CommandProcessor.getInstance().executeCommand(project, new Runnable() {
            public void run() {
                ApplicationManager.getApplication().runWriteAction(new Runnable() {
                    public void run() {
                        OpenFileDescriptor descriptor = new OpenFileDescriptor(project, vFile);
                        // Overwrites the editor given to the constructor, so caret and selection
                        // calls that were no-ops before can now reach an editor.
                        editor = FileEditorManager.getInstance(project).openTextEditor(descriptor, true);
                    }
                });
            }
        }, null, null);
    }

    public boolean hasSelection() {
        if (editor != null) {
            return editor.getSelectionModel().hasSelection();
        }
        else {
            return false;
        }
    }

    public void setSelection(int offsetStart, int offsetEnd) {
        if (editor != null) {
            editor.getSelectionModel().setSelection(offsetStart, offsetEnd);
        }
    }

    /**
     * Keeps the current selection start and moves only the end. This lets a selection be extended
     * or shrunk to a new offset.
     */
    public void setSelectionEnd(int offset) {
        if (editor != null) {
            SelectionModel selectionModel = editor.getSelectionModel();
            int selectionStart = selectionModel.getSelectionStart();
            selectionModel.setSelection(selectionStart, offset);
        }
    }

    public int getSelectionStart() {
        if (editor != null) {
            return editor.getSelectionModel().getSelectionStart();
        }
        else {
            return -1;
        }
    }

    public int getSelectionEnd() {
        if (editor != null) {
            return editor.getSelectionModel().getSelectionEnd();
        }
        else {
            return -1;
        }
    }

    public Project getProject() {
        return project;
    }
}
