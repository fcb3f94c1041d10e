package jindent.plugin.idea;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.codeStyle.CodeStyleManager;

/**
 * Reads what an action event is about from its data context.
 */
public class IdeaUtils
{
    public static Project getProject(AnActionEvent event)
    {
        // Null when the event's data context holds no project.
        return event.getData(DataKeys.PROJECT);
    }

    /**
     * @return null when the action was not invoked in an editor
     */
    public static Editor getEditor(AnActionEvent event)
    {
        return event.getData(DataKeys.EDITOR);
    }

    /**
     * @return null when nothing is selected
     */
    public static VirtualFile[] getVirtualFiles(AnActionEvent event)
    {
        return event.getData(DataKeys.VIRTUAL_FILE_ARRAY);
    }

    public static CodeStyleManager getCodeStyleManager(AnActionEvent event)
    {
        // Uses getProject, so this is meant for events that come with a project.
        return CodeStyleManager.getInstance(getProject(event));
    }
}
