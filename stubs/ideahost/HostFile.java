/*
 * Part of the IntelliJ IDEA stand-in (IntelliJ IDEA itself can't be had here): a virtual file, and
 * its PSI file, over a java.io.File; files are read in UTF-8.
 */
package ideahost;

import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class HostFile {
    private final File file;

    public HostFile(File file) {
        this.file = file;
    }

    public VirtualFile getVirtualFile() {
        return StandIn.of(VirtualFile.class, this);
    }

    public String getName() {
        return file.getName();
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public VirtualFile[] getChildren() {
        File[] files = file.listFiles();
        Arrays.sort(files);
        VirtualFile[] children = new VirtualFile[files.length];
        for (int i = 0; i < files.length; i++) children[i] = new HostFile(files[i]).getVirtualFile();
        return children;
    }

    public byte[] contentsToByteArray() throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /**
     * Always UTF-8, where IntelliJ IDEA's virtual file gives the charset detected or set for it.
     */
    public Charset getCharset() {
        return StandardCharsets.UTF_8;
    }

    public boolean isWritable() {
        return file.canWrite();
    }

    public OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp)
            throws IOException {
        return new FileOutputStream(file);
    }

    /**
     * Nothing of the file is cached here, so there is nothing to refresh.
     */
    public void refresh(boolean asynchronous, boolean recursive) {
    }
}
