package jindent.plugin.file;

public class PluginFileException extends Exception {
}
