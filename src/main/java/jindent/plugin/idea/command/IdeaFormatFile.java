/*
 * Formats a file that is not open in an editor, leaving every lifecycle hook except afterFormat
 * empty. doNotFormat, startCommand, endCommand, beforeFormat and showReport do nothing here, so
 * only the formatting done by the base class plus an optional import optimization take place.
 * afterFormat reads the java.optimizeImports flag from the connected settings of the shared data
 * holder and, when set, runs the IDE's import optimizer inside a command and write action. Any
 * failure is recorded in the formatter's message list rather than thrown.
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
import jindent.plugin.command.AbstractFormatFile;
import jindent.plugin.file.PluginFile;
import jindent.plugin.idea.file.IdeaPluginFile;
import jindent.plugin.report.Report;
import jindent.plugin.report.ReportList;

public class IdeaFormatFile extends AbstractFormatFile
{
    public IdeaFormatFile(PluginFile file)
    {
        super(file);
    }

    /**
     * Left empty, so skipping a file produces no output or report from this command.
     */
    protected void doNotFormat(final JindentSettings jindentSettings,
            final ReportList reportList, final PresentationContext pluginContext)
    {
    }

    public void startCommand(final InternalFormatter internalFormatter, final JindentSettings jindentSettings,
            final ReportList reportList, final PresentationContext pluginContext)
    {
    }

    public void endCommand(final InternalFormatter internalFormatter, final JindentSettings jindentSettings,
            final ReportList reportList, final PresentationContext pluginContext)
    {
    }

    public void beforeFormat(InternalFormatter internalFormatter, JindentSettings jindentSettings,
        ReportList reportList, PresentationContext pluginContext)
    {
    }


    /**
     * Unlike the editor variant, this does not call the superclass afterFormat; only the import
     * step below runs.
     */
    public void afterFormat(InternalFormatter formatter, final JindentSettings jindentSettings,
        ReportList reportList, PresentationContext pluginContext)
    {
        final MessageList messageList = formatter.getMessageList();

        final IdeaPluginFile ideaFile = (IdeaPluginFile)getSourceFile();
        PluginDataHolder pluginDataHolder = PluginDataHolder.getInstance();
        JindentSettings settings = pluginDataHolder.getCustomizerData().getConnectedJindentSettings();
        // The flag comes from the holder's connected settings, so the jindentSettings argument has
        // no say in whether imports are optimized.
        if(settings.getBoolean("java.optimizeImports"))
        {
            final Project project = ideaFile.getProject();
            CommandProcessor.getInstance().executeCommand(project, new Runnable()
                {
                    public void run()
                    {
                        // The PSI changes happen inside a write action wrapped in a command, so
                        // the IDE records them as one editable change.
                        ApplicationManager.getApplication().runWriteAction(new Runnable()
                        {
                            public void run()
                            {
                                try
                                {
                                    // Committing every document first makes the syntax tree
                                    // reflect the text the formatter just wrote before imports are
                                    // rewritten.
                                    PsiDocumentManager.getInstance(project).commitAllDocuments();
                                    PsiManager manager = PsiManager.getInstance(ideaFile.getProject());
                                    // The PSI file is looked up from the virtual file; if none
                                    // exists, nothing is optimized and no message is added.
                                    PsiFile psiFile = manager.findFile(ideaFile.getVirtualFile());
                                    if(psiFile != null)
                                    {
                                        JavaCodeStyleManager.getInstance(project).optimizeImports(psiFile);
                                    }
                                }
                                catch(Throwable e)
                                {
                                    // Any Throwable is reported under the "IDEA" source with its
                                    // message, and formatting still counts as done.
                                    messageList.addMessage(new ErrorMessage("IDEA", e.getMessage()));
                                }
                            }
                        });
                    }
                }, null, null);
        }
    }

    public void showReport(Report report)
    {
    }
}
