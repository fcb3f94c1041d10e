/*
 * Formats a file that is open in an editor and then, if enabled, optimizes its imports through the
 * IDE. The java.optimizeImports flag is read from the connected settings of the shared data
 * holder, not from the settings argument. Optimization runs inside an IDE command and write
 * action: every document is committed first so the syntax tree matches the formatted text, then
 * the file's PSI is looked up and its imports are optimized. Any failure is added as an error
 * message to the formatter's message list instead of propagating.
 */
package jindent.plugin.idea.command;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;

import jindent.JindentSettings;
import jindent.MessageList;
import jindent.formatter.InternalFormatter;
import jindent.message.ErrorMessage;
import jindent.plugin.PluginDataHolder;
import jindent.plugin.PresentationContext;
import jindent.plugin.command.FormatEditorFile;
import jindent.plugin.file.PluginFile;
import jindent.plugin.idea.file.IdeaPluginFile;
import jindent.plugin.report.Report;
import jindent.plugin.report.ReportList;

public class IdeaFormatEditorFile extends FormatEditorFile
{
    public IdeaFormatEditorFile(PluginFile file)
    {
        super(file);
    }

    /**
     * Empty override, so this command shows no report of its own.
     */
    public void showReport(Report report)
    {
    }

    public void afterFormat(InternalFormatter formatter, final JindentSettings jindentSettings,
        ReportList reportList, PresentationContext pluginContext)
    {
        // The inherited post-format step runs first, before imports are touched.
        super.afterFormat(formatter, jindentSettings, reportList, pluginContext);
        
        final MessageList messageList = formatter.getMessageList();

        // The cast requires the source file to be an IdeaPluginFile, which is what the format
        // action creates.
        final IdeaPluginFile ideaFile = (IdeaPluginFile)getSourceFile();
        PluginDataHolder pluginDataHolder = PluginDataHolder.getInstance();
        JindentSettings settings = pluginDataHolder.getCustomizerData().getConnectedJindentSettings();
        if(settings.getBoolean("java.optimizeImports"))
        {
            final Project project = ideaFile.getProject();
            CommandProcessor.getInstance().executeCommand(project, new Runnable()
                {
                    public void run()
                    {
                        ApplicationManager.getApplication().runWriteAction(new Runnable()
                        {
                            public void run()
                            {
                                try
                                {
                                    PsiDocumentManager.getInstance(project).commitAllDocuments();
                                    PsiManager manager = PsiManager.getInstance(ideaFile.getProject());
                                    PsiFile psiFile = manager.findFile(ideaFile.getVirtualFile());
                                    // When no PSI file is found for the virtual file, imports are
                                    // left as they are and no message is recorded.
                                    if(psiFile != null)
                                    {
                                        JavaCodeStyleManager.getInstance(project).optimizeImports(psiFile);
                                    }
                                }
                                catch(Throwable e)
                                {
                                    // Catching Throwable also turns errors into messages; the text
                                    // is whatever getMessage returns, which may be null.
                                    messageList.addMessage(new ErrorMessage("IDEA", e.getMessage()));
                                }
                            }
                        });
                    }
                }, null, null);
        }
    }
}
