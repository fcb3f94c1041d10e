/*
 * Part of the IntelliJ IDEA stand-in (IntelliJ IDEA itself can't be had here): one object plays
 * the application, the project over a folder, and the services that the plugin asks them for.
 */
package ideahost;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataConstants;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowType;
import com.intellij.psi.PsiFile;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;

import org.picocontainer.PicoContainer;

/**
 * One object answers for the application, the project, their component container and the managers
 * the plugin looks up: each is a StandIn over the host, so calls on any of them reach the host's
 * methods of the same name, which share the editors kept by file path and the tool windows kept by
 * id.
 */
public class Host extends ApplicationManager {
    private final Map<Class<?>, Object> components = new HashMap<Class<?>, Object>();
    private final Map<String, HostEditor> editors = new HashMap<String, HostEditor>();
    private final Map<String, ToolWindow> toolWindows = new HashMap<String, ToolWindow>();
    private final JFrame frame = new JFrame("IntelliJ IDEA stand-in");
    private final Project project = StandIn.of(Project.class, this);

    /**
     * Makes the host the running application, with a logger that prints on the console.
     */
    public Host() {
        ourApplication = StandIn.of(Application.class, this);
        Logger.setFactory(StandIn.of(Logger.Factory.class, this));
    }

    public Project getProject() {
        return project;
    }

    public JFrame getFrame() {
        return frame;
    }

    /**
     * An action event as the project view (editor null) or an editor hands it to an action.
     */
    public AnActionEvent createEvent(final Editor editor, final VirtualFile... files) {
        DataContext dataContext = StandIn.of(DataContext.class, new Object() {
            public Object getData(String dataId) {
                if (DataConstants.PROJECT.equals(dataId)) return project;
                if (DataConstants.EDITOR.equals(dataId)) return editor;
                if (DataConstants.VIRTUAL_FILE_ARRAY.equals(dataId)) return files.length == 0 ? null : files;
                return null;
            }
        });
        return new AnActionEvent(null, dataContext, "ProjectViewPopup", new Presentation(), null, 0);
    }

    // Application, Project and PicoContainer

    public synchronized Object getComponent(Class<?> type) {
        Object component = components.get(type);
        if (component == null) {
            component = StandIn.of(type, this);
            components.put(type, component);
        }
        return component;
    }

    public PicoContainer getPicoContainer() {
        return StandIn.of(PicoContainer.class, this);
    }

    public Object getComponentInstance(Object key) throws ClassNotFoundException {
        return getComponent(Class.forName((String) key));
    }

    public void runWriteAction(Runnable action) {
        // The action runs at once on the calling thread with no write lock taken, unlike IntelliJ
        // IDEA, which runs write actions under its write lock.
        action.run();
    }

    // CommandProcessor, WindowManager, FileTypeManager

    public void executeCommand(Project project, Runnable command, String name, Object groupId) {
        // The command runs at once, with no undo step recorded under its name, as IntelliJ IDEA
        // records one.
        command.run();
    }

    public JFrame suggestParentWindow(Project project) {
        return frame;
    }

    /**
     * No file types are registered here.
     */
    public FileType getFileTypeByFile(VirtualFile file) {
        // IntelliJ IDEA gives its unknown file type for a file it does not recognise, never null
        // as here.
        return null;
    }

    // FileDocumentManager, FileEditorManager

    public synchronized void saveAllDocuments() throws IOException {
        for (HostEditor editor : editors.values()) editor.save();
    }

    public synchronized Document getCachedDocument(VirtualFile file) {
        HostEditor editor = editors.get(file.getPath());
        return editor == null ? null : editor.getDocument();
    }

    public synchronized Editor openTextEditor(OpenFileDescriptor descriptor, boolean focusEditor) throws IOException {
        String path = descriptor.getFile().getPath();
        if (!editors.containsKey(path)) editors.put(path, new HostEditor(new File(path)));
        return StandIn.of(Editor.class, editors.get(path));
    }

    // PsiDocumentManager, PsiManager

    /**
     * The host keeps no syntax trees, so documents need no committing.
     */
    public void commitAllDocuments() {
    }

    public PsiFile findFile(VirtualFile file) {
        return StandIn.of(PsiFile.class, new HostFile(new File(file.getPath())));
    }

    // ToolWindowManager

    public synchronized ToolWindow registerToolWindow(String id, JComponent component, ToolWindowAnchor anchor) {
        toolWindows.put(id, StandIn.of(ToolWindow.class, new ToolWindowFrame(id, component)));
        return toolWindows.get(id);
    }

    public synchronized ToolWindow getToolWindow(String id) {
        return toolWindows.get(id);
    }

    /**
     * A tool window in a window of its own, so it has no dock and no anchor.
     */
    public static class ToolWindowFrame extends JFrame {
        public ToolWindowFrame(String id, JComponent component) {
            super(id);
            getContentPane().add(component, BorderLayout.CENTER);
            setSize(600, 200);
        }

        public void show(Runnable runnable) {
            setVisible(true);
        }

        public void hide(Runnable runnable) {
            setVisible(false);
        }

        public void setIcon(Icon icon) {
            // Only an ImageIcon works here: any other icon throws ClassCastException, where
            // IntelliJ IDEA takes any Icon.
            setIconImage(((ImageIcon) icon).getImage());
        }

        public void setType(ToolWindowType type, Runnable runnable) {
        }

        public void setAnchor(ToolWindowAnchor anchor, Runnable runnable) {
        }
    }

    // Logger.Factory: the IDE's log, on the console

    public Logger getLoggerInstance(final String category) {
        return StandIn.of(Logger.class, new Object() {
            public void info(String message) {
                System.out.println("INFO - " + category + " - " + message);
            }

            public void error(String message, Throwable throwable, String... details) {
                // The throwable and the details are dropped, where IntelliJ IDEA's log also writes
                // the throwable.
                System.out.println("ERROR - " + category + " - " + message);
            }
        });
    }
}
