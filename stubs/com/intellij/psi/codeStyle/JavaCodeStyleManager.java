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

/**
 * Unlike IntelliJ IDEA's own optimizeImports, which follows the project's code style settings,
 * this one removes and orders imports by google-java-format's rules.
 */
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
                // only the changed part is replaced, as a change of the imports' syntax tree does
                String text = document.getText();
                String optimized = optimize(text);
                int start = 0;
                int end = 0;
                int length = Math.min(text.length(), optimized.length());
                while (start < length && text.charAt(start) == optimized.charAt(start)) start++;
                while (end < length - start
                        && text.charAt(text.length() - 1 - end) == optimized.charAt(optimized.length() - 1 - end)) end++;
                document.replaceString(start, text.length() - end, optimized.substring(start, optimized.length() - end));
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
