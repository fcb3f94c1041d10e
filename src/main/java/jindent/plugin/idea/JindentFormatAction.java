/*
 * Formats the files selected in the IDE when the menu action fires. update shows the entry only
 * when there is a selection and labels it by whether one file, one directory or several items are
 * picked. actionPerformed lazily creates one shared background thread and parent frame, hands the
 * thread the current settings, walks the selection recursively into directories to queue one
 * format command per file, and then starts the thread. Files opened through an active editor get
 * the editor variant of the command; the rest are formatted as plain files.
 */
package jindent.plugin.idea;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.psi.codeStyle.CodeStyleManager;

import javax.swing.JFrame;

import jindent.JindentSettings;
import jindent.plugin.PluginDataHolder;
import jindent.plugin.PluginUtils;
import jindent.plugin.idea.command.IdeaFormatEditorFile;
import jindent.plugin.idea.command.IdeaFormatFile;
import jindent.plugin.idea.file.IdeaPluginFile;

public class JindentFormatAction extends AnAction
{
    /**
     * Static, so a single thread object is shared by every invocation of the action; each run adds
     * its commands to it before calling start.
     */
    private static IdeaJindentThread jindentThread = null;
    private static JFrame mainFrame = null;

    public JindentFormatAction()
    {
    }

    public void actionPerformed(AnActionEvent event)
    {
        if(mainFrame == null)
        {
            // If the mainFrame reference is not already set, set it here
            Project project = IdeaUtils.getProject(event);
            // Resolved only once, from the project of the first event; the cast requires the
            // suggested parent window to be a JFrame or it throws ClassCastException.
            mainFrame = (JFrame)WindowManager.getInstance().suggestParentWindow(project);
        }
        if(jindentThread == null) jindentThread = new IdeaJindentThread();

        // Set the JindentSettings of the created JindentThread
        PluginDataHolder pluginDataHolder = PluginDataHolder.getInstance();
        // Settings are read from the shared holder on every invocation, so the thread gets
        // whatever is current at that moment.
        JindentSettings settings = pluginDataHolder.getJindentSettings();

        jindentThread.setJindentSettings(settings);

        VirtualFile[] selectedFiles = IdeaUtils.getVirtualFiles(event);
        // All commands are queued before start is called, so the thread receives the whole
        // selection at once.
        addVirtualFiles(event, selectedFiles);
        jindentThread.start();
    }

    private void addVirtualFiles(AnActionEvent event, VirtualFile[] selectedFiles)
    {
        // A null array, meaning no selection or a node with no children, queues nothing.
        if(selectedFiles != null)
        {
            // Saving every open document first writes unsaved editor changes to disk before any
            // file is handed to the formatter; this also repeats for each directory level visited.
            FileDocumentManager.getInstance().saveAllDocuments();
            for(int i = 0; i < selectedFiles.length; i++)
            {
                addVirtualFile(event, selectedFiles[i]);
            }
        }
    }

    private void addVirtualFile(AnActionEvent event, final VirtualFile file)
    {
        if(file.isDirectory())
        {
            // Recursion through addVirtualFiles means a selected folder queues every file beneath
            // it, at any depth.
            addVirtualFiles(event, file.getChildren());
        }
        else
        {
            final Project project = IdeaUtils.getProject(event);
            final Editor editor = IdeaUtils.getEditor(event);
            // Project and editor come from the event, not from the file, so while an editor is
            // active every queued file receives that editor and its document.
            final Document document = editor == null ? null : editor.getDocument();
            CodeStyleManager codeStyleManager = IdeaUtils.getCodeStyleManager(event);
            final IdeaPluginFile pluginFile = new IdeaPluginFile(project, document, file, codeStyleManager, editor);
            // The queueing runs as an IDE command with no name or group id, and each file
            // overwrites the thread's project, so the last file decides which project the report
            // window uses.
            CommandProcessor.getInstance().executeCommand(project, new Runnable()
            {
                public void run()
                {
                    if(editor != null)
                    {
                        jindentThread.addCommand(new IdeaFormatEditorFile(pluginFile));
                    }
                    else
                    {
                        jindentThread.addCommand(new IdeaFormatFile(pluginFile));
                    }
                    jindentThread.setCurrentProject(project);
                }
            }, null, null);
        }
    }

    /**
     * One selected item gets the node text if it is a directory and the file text otherwise; two
     * or more get the selected-files text; null hides and disables the entry. An empty array
     * matches no branch and leaves the presentation unchanged.
     */
    public void update(AnActionEvent event)
    {
        FileTypeManager typeMng = FileTypeManager.getInstance();
        VirtualFile[] selectedFiles = IdeaUtils.getVirtualFiles(event);
        Presentation presentation = event.getPresentation();
        if(selectedFiles != null)
        {
            if(selectedFiles.length == 1)
            {
                VirtualFile file = selectedFiles[0];
                typeMng.getFileTypeByFile(file);
                if(file.isDirectory())
                {
                    updateVisiblePresentation(presentation, PluginUtils.createFormatNodeString(file.getName()));
                }
                else
                {
                    updateVisiblePresentation(presentation, PluginUtils.createFormatFileString(file.getName()));
                }
            }
            else if(selectedFiles.length > 1)
            {
                updateVisiblePresentation(presentation, PluginUtils.createFormatSelectedFilesString());
            }
        }
        else
        {
            updateInVisiblePresentation(presentation);
        }
    }

    /**
     * Enables, shows, labels and adds the small icon in one step; the returned presentation is the
     * same object that was passed in.
     */
    private static Presentation updateVisiblePresentation(Presentation presentation, String text)
    {
        presentation.setEnabled(true);
        presentation.setVisible(true);
        presentation.setText(text);
        presentation.setIcon(PluginUtils.getIcon16());
        return presentation;
    }

    private static Presentation updateInVisiblePresentation(Presentation presentation)
    {
        presentation.setEnabled(false);
        presentation.setVisible(false);
        return presentation;
    }
}
