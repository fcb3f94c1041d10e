/*
 * The start of the IntelliJ IDEA stand-in (IntelliJ IDEA itself can't be had here): loads the
 * plugin from META-INF/plugin.xml as IDEA does and runs one of its jobs.
 *
 *   format [--editor LINE] PATH...   format files or folders from the project view, or with
 *                                    --editor the one file in an editor, caret at line LINE
 *   settings                         show the settings page with OK and Cancel
 */
package ideahost;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.components.ApplicationComponent;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class Main {

    public static void main(String[] args) throws Exception {
        Host host = new Host();
        Element plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(Main.class.getResourceAsStream("/META-INF/plugin.xml")).getDocumentElement();
        ApplicationComponent component = (ApplicationComponent) create(plugin, "implementation-class");
        component.initComponent();
        if (args.length > 0 && args[0].equals("format")) {
            format(host, (AnAction) create(plugin, "action"), args);
        }
        else if (args.length > 0 && args[0].equals("settings")) {
            settings(host, (Configurable) component);
        }
        else {
            System.out.println("usage: format [--editor LINE] PATH... | settings");
        }
        component.disposeComponent();
        System.exit(0);
    }

    private static Object create(Element plugin, String tag) throws Exception {
        // Only the first element with the tag is used; IntelliJ IDEA creates every component and
        // action that plugin.xml declares.
        Element element = (Element) plugin.getElementsByTagName(tag).item(0);
        String className = tag.equals("action") ? element.getAttribute("class") : element.getTextContent();
        return Class.forName(className.trim()).getConstructor().newInstance();
    }

    private static void format(Host host, AnAction action, String[] args) throws Exception {
        boolean inEditor = args.length > 2 && args[1].equals("--editor");
        List<VirtualFile> files = new ArrayList<VirtualFile>();
        for (int i = inEditor ? 3 : 1; i < (inEditor ? 4 : args.length); i++) {
            files.add(new HostFile(new File(args[i])).getVirtualFile());
        }
        Editor editor = null;
        if (inEditor) {
            editor = FileEditorManager.getInstance(host.getProject())
                    .openTextEditor(new OpenFileDescriptor(host.getProject(), files.get(0)), true);
            editor.getCaretModel().moveToLogicalPosition(new LogicalPosition(Integer.parseInt(args[2]) - 1, 0));
        }
        AnActionEvent event = host.createEvent(editor, files.toArray(new VirtualFile[files.size()]));
        action.update(event);
        System.out.println("Menu text: " + (event.getPresentation().isVisible() ? event.getPresentation().getText() : "(hidden)"));
        action.actionPerformed(event);
        awaitRun();
        FileDocumentManager.getInstance().saveAllDocuments();
        ToolWindow toolWindow = ToolWindowManager.getInstance(host.getProject()).getToolWindow("Jindent");
        System.out.println("Report tool window shown: " + (toolWindow != null && toolWindow.isVisible()));
        if (editor != null) System.out.println("Caret line: " + (editor.getCaretModel().getLogicalPosition().line + 1));
    }

    /**
     * Waits until the plugin's run has ended: its worker is the thread named "PluginThread".
     */
    public static void awaitRun() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("PluginThread")) thread.join();
        }
    }

    /**
     * As IDEA's settings dialog: reset, then the page in a window with OK (apply) and Cancel.
     */
    private static void settings(Host host, Configurable page) throws ConfigurationException {
        page.reset();
        if (JOptionPane.showConfirmDialog(host.getFrame(), page.createComponent(), page.getDisplayName(),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            page.apply();
        }
    }
}
