/*
 * Routes plugin messages and errors to the IDE log under one fixed logger name; init must run
 * before either print method, because the logger field starts null.
 */
package jindent.plugin.idea.debugger;

import com.intellij.openapi.diagnostic.Logger;

import jindent.plugin.debugger.PluginDebugger;

public class IdeaDebugger implements PluginDebugger {
    private Logger logger;

    public void init() {
        logger = Logger.getInstance("JindentOutput");
    }

    public void printlnMessage(String message) {
        logger.info(message);
        logger.info("\n");
    }

    public void printlnError(String message) {
        logger.error(message);
        logger.info("\n");
    }
}
