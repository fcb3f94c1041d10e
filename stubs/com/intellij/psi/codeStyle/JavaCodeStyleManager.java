/*
 * Stands in for IntelliJ IDEA's class of this name, which openapi 7.0.3 lacks (it came with IDEA 8).
 * optimizeImports hands on to google-java-format.
 */
package com.intellij.psi.codeStyle;

import com.google.googlejavaformat.java.FormatterException;
import com.google.googlejavaformat.java.ImportOrderer;
import com.google.googlejavaformat.java.RemoveUnusedImports;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;

import java.io.IOException;

public class JavaCodeStyleManager {

    public static JavaCodeStyleManager getInstance(Project project) {
        return (JavaCodeStyleManager) project.getComponent(JavaCodeStyleManager.class);
    }

    /**
     * Removes the unused imports and orders the others, in the file's open document when an editor
     * has one, else in the file.
     */
    public void optimizeImports(PsiFile file) throws IncorrectOperationException {
        VirtualFile vFile = file.getVirtualFile();
        Document document = FileDocumentManager.getInstance().getCachedDocument(vFile);
        try {
            if (document != null) {
                document.setText(optimize(document.getText()));
            }
            else {
                String text = new String(vFile.contentsToByteArray(), vFile.getCharset());
                vFile.setBinaryContent(optimize(text).getBytes(vFile.getCharset()));
            }
        }
        catch (IOException e) {
            throw new IncorrectOperationException(e.getMessage(), e);
        }
        catch (FormatterException e) {
            throw new IncorrectOperationException(e.getMessage(), e);
        }
    }

    private static String optimize(String text) throws FormatterException {
        return ImportOrderer.reorderImports(RemoveUnusedImports.removeUnusedImports(text));
    }
}
