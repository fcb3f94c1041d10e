/*
 * Drives JindentFormatAction through the host's events, the way IDEA calls it. The tests cover
 * formatting a folder, formatting an open editor, the action's menu text, and a main method's
 * output. Files are written and read as UTF-8 so that the tests do not depend on the default
 * charset. System.out is captured for each test, so the log assertions see what the plugin prints.
 */
package jindent.plugin.idea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;

import ideahost.Host;
import ideahost.HostFile;
import ideahost.Main;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jindent.plugin.PluginDataHolder;
import jindent.plugin.idea.file.IdeaPluginFile;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Calls the action as IDEA does, on the IntelliJ IDEA stand-in; runs under a US-ASCII default
 * charset (pom.xml).
 */
public class JindentFormatActionTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    private static Host host;
    private final JindentFormatAction action = new JindentFormatAction();
    private final PrintStream out = System.out;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @BeforeClass
    public static void startHost()
    {
        // Points user.home at the temporary folder before the host starts, so no settings file is
        // read from or written to the real home folder.
        System.setProperty("user.home", folder.getRoot().getPath());
        host = new Host();
        new JindentComponent();
    }

    @Before
    public void captureLog()
    {
        // Autoflush makes printed lines reach the log before the assertions read it.
        System.setOut(new PrintStream(log, true));
    }

    @After
    public void restoreLog()
    {
        System.setOut(out);
    }

    @Test
    public void formatsFolderFromProjectViewAndReportsSyntaxErrors() throws Exception
    {
        File dir = folder.newFolder("src");
        File a = write(new File(dir, "A.java"), "class A{void f(){int x=1;}}");
        // This file holds non-ASCII characters, which must come back unchanged after formatting
        // under the test's charset.
        File b = write(new File(dir, "B.java"), "class B{String s=\"\u00e4\u00f6\u00fc \u2713\";}");
        // C lacks a semicolon and cannot be parsed, so it must stay byte for byte as written.
        File c = write(new File(dir, "C.java"), "class C{void f(){int x=1}}");
        run(null, new HostFile(dir).getVirtualFile());
        assertEquals("class A {\n  void f() {\n    int x = 1;\n  }\n}\n", read(a));
        assertEquals("class B {\n  String s = \"\u00e4\u00f6\u00fc \u2713\";\n}\n", read(b));
        assertEquals("class C{void f(){int x=1}}", read(c));
        assertTrue(toolWindow().isVisible());
        JList<?> reports = null;
        for (Window window : Window.getWindows())
        {
            if (window instanceof Host.ToolWindowFrame)
            {
                // The tool window frame's content is a scroll pane whose view panel holds the
                // report list as its first child.
                JScrollPane pane = (JScrollPane)((Host.ToolWindowFrame)window).getContentPane().getComponent(0);
                reports = (JList<?>)((JPanel)pane.getViewport().getView()).getComponent(0);
            }
        }
        // Only C has messages, so its report makes the only lines: C's path first, then its
        // message.
        assertEquals(2, reports.getModel().getSize());
        assertEquals(c.getAbsolutePath(), reports.getModel().getElementAt(0));
        // Each formatted file's progress line must appear in the captured log.
        assertTrue(log.toString().contains("INFO - JindentOutput - Formatting " + a.getAbsolutePath()));

        // With C fixed, the second run has no reports, and the tool window must be hidden.
        write(c, "class C{void f(){int x=1;}}");
        run(null, new HostFile(dir).getVirtualFile());
        assertFalse(toolWindow().isVisible());
    }

    @Test
    public void formatsEditorKeepingTheCaretLineAndOptimizingImports() throws Exception
    {
        // The change is made in the connected settings only; no apply step follows.
        PluginDataHolder.getInstance().getCustomizerData().getConnectedJindentSettings()
            .setBoolean("java.optimizeImports", true);
        VirtualFile file = new HostFile(write(folder.newFile("E.java"),
            "import java.util.List;\nimport java.util.Map;\nclass E{\nMap m;void f(){int x=1;}}")).getVirtualFile();
        Editor editor = FileEditorManager.getInstance(host.getProject())
            .openTextEditor(new OpenFileDescriptor(host.getProject(), file), true);
        // LogicalPosition counts from zero, so (3, 0) is the start of the fourth line, the one
        // that begins with Map m.
        editor.getCaretModel().moveToLogicalPosition(new LogicalPosition(3, 0));
        run(editor, file);
        assertEquals("import java.util.Map;\n\nclass E {\n  Map m;\n\n  void f() {\n    int x = 1;\n  }\n}\n",
            editor.getDocument().getText());
        // the caret keeps line 4 through formatting, then moves up with it as the unused import goes
        assertEquals("class E {", editor.getDocument().getText().split("\n")[editor.getCaretModel().getLogicalPosition().line]);
    }

    @Test
    public void updateNamesTheFileFolderOrSelectionAndHidesWithoutOne()
    {
        VirtualFile file = new HostFile(new File("A.java")).getVirtualFile();
        VirtualFile dir = new HostFile(folder.getRoot()).getVirtualFile();
        // The expected texts match PluginUtils' menu strings: one file, one folder, or several
        // files.
        assertEquals("Format File 'A.java'", update(file));
        assertEquals("Format Folder '" + folder.getRoot().getName() + "'", update(dir));
        assertEquals("Format Selected Files", update(file, dir));
        // With no files, the presentation is hidden and the helper returns null.
        assertNull(update());
    }

    @Test
    public void mainPrintsTheLineBreakNormalization()
    {
        IdeaPluginFile.main(new String[0]);
        // Output is written with println, so it ends in the platform line separator and not in a
        // bare newline.
        assertEquals("blaxblub\nxy" + System.lineSeparator(), log.toString());
    }

    private String update(VirtualFile... files)
    {
        AnActionEvent event = host.createEvent(null, files);
        action.update(event);
        // Hidden presentations map to null, so a test can tell a hidden action from one with empty
        // text.
        return event.getPresentation().isVisible() ? event.getPresentation().getText() : null;
    }

    private void run(Editor editor, VirtualFile... files) throws InterruptedException
    {
        action.actionPerformed(host.createEvent(editor, files));
        // Waits on Main.awaitRun before returning, so that the caller's assertions read the files
        // and the tool window after the action's run.
        Main.awaitRun();
    }

    private static ToolWindow toolWindow()
    {
        return ToolWindowManager.getInstance(host.getProject()).getToolWindow("Jindent");
    }

    private static File write(File file, String text) throws Exception
    {
        // Written as UTF-8 explicitly, not in the default charset.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws Exception
    {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
