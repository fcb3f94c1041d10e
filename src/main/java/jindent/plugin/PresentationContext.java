package jindent.plugin;

/**
 * What commands are run for, e.g. a plugin thread.
 */
public interface PresentationContext {
}
