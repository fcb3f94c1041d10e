/*
 * Wraps one project file for the formatter. Its text is read once at construction, and new text is
 * written back through the open document when there is one, or straight to disk otherwise. Path,
 * name and writability are also captured at construction, so they do not follow later changes to
 * the file. A companion editor adapter for the same file is built from the editor that is passed
 * in.
 */
package jindent.plugin.idea.file;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.codeStyle.CodeStyleManager;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import jindent.plugin.editor.PluginEditor;
import jindent.plugin.file.PluginFile;
import jindent.plugin.file.PluginFileException;
import jindent.plugin.file.StringDestinationFile;
import jindent.plugin.file.StringSourceFile;
import jindent.plugin.idea.editor.IdeaPluginEditor;

public class IdeaPluginFile implements PluginFile, StringSourceFile, StringDestinationFile {
    /**
     * Decoded text captured at construction. It stays null if reading failed, in which case
     * readError holds the cause.
     */
    private String content;
    private Project project;
    private Document document;
    private VirtualFile vFile;
    private String fullFilename;
    private String shortFilename;
    private boolean isWritable;
    private CodeStyleManager codeStyleManager;
    private IdeaPluginEditor pluginEditor;
    private Editor editor;
    private IOException readError;

    public IdeaPluginFile(Project project, Document document, VirtualFile vFile, CodeStyleManager codeStyleManager, Editor editor) {
        this.project = project;
        this.document = document;
        this.vFile = vFile;
        this.codeStyleManager = codeStyleManager;
        // The text is decoded with the file's own charset; if reading fails, getContent throws the error.
        try {
            Charset charset = vFile.getCharset();
            byte[] bytes = vFile.contentsToByteArray();
            content = charset.decode(ByteBuffer.wrap(bytes)).toString();
        }
        catch (IOException e) {
            readError = e;
        }
        fullFilename = vFile.getPath();
        shortFilename = vFile.getName();
        isWritable = vFile.isWritable();
        this.editor = editor;
        pluginEditor = new IdeaPluginEditor(editor, project, vFile);
    }

    public String getFullFilename() {
        return fullFilename;
    }

    public String getShortFilename() {
        return shortFilename;
    }

    /**
     * A read failure from construction surfaces here, wrapped in PluginFileException, instead of
     * null being returned.
     */
    public String getContent() throws PluginFileException {
        if (content == null) throw new PluginFileException(readError);
        return content;
    }

    public void setContent(final String content) throws PluginFileException {
        // With an open document, the whole text is replaced as one named, undoable command inside
        // a write action. Without a document, the text is written to the file on disk.
        if (document != null) {
            CommandProcessor.getInstance().executeCommand(project, new Runnable() {
                public void run() {
                    ApplicationManager.getApplication().runWriteAction(new Runnable() {
                        public void run() {
                            // clear the selection before replacing the whole text
                            editor.getSelectionModel().setSelection(0, 0);
                            // IDE documents hold only LF line breaks. Because CRLF is tried first,
                            // it collapses to a single LF, so "a\r\nb\rc" becomes "a\nb\nc".
                            String newContent = content.replaceAll("\\r\\n|\\r", "\n");
                            // Replaces the full range from 0 to the current length in a single
                            // edit.
                            document.replaceString(0, document.getTextLength(), newContent);
                        }
                    });
                }
            }, "JindentFormat", "Format Source Code");
        }
        else {
            // A one-element array lets the inner Runnable hand an exception back out, since a
            // captured local must be final.
            final Exception[] writeError = new Exception[1];
            ApplicationManager.getApplication().runWriteAction(new Runnable() {
                public void run() {
                    try {
                        // Writes with the file's own charset, the one used when reading.
                        BufferedWriter bw = new BufferedWriter(new FileWriter(vFile.getPath(), vFile.getCharset()));
                        try {
                            bw.write(content);
                        }
                        finally {
                            bw.close();
                        }
                    }
                    catch (Exception e) {
                        writeError[0] = e;
                    }
                    // A synchronous, non-recursive refresh runs even after a failed write, so the
                    // virtual file matches what is on disk.
                    vFile.refresh(false, false);
                }
            });
            // The write error is rethrown only once the write action has finished.
            if (writeError[0] != null) throw new PluginFileException(writeError[0]);
        }
    }

    public boolean isWritable() {
        return isWritable;
    }

    public Project getProject() {
        return project;
    }

    public VirtualFile getVirtualFile() {
        return vFile;
    }

    public CodeStyleManager getCodeStyleManager() {
        return codeStyleManager;
    }

    public PluginEditor getEditor() {
        return pluginEditor;
    }

    /**
     * Standalone check of the line-break regex with x as the replacement. "bla\rblub\n\r\ny"
     * prints "blaxblub\nxy": the lone CR and the CRLF each become x, and the lone LF is kept.
     */
    public static void main(String[] args) {
        String content = "bla\rblub\n\r\ny";
        String newContent = content.replaceAll("\\r\\n|\\r", "x");
        System.out.println(newContent);
    }
}
