/*
 * Single-method interface through which callers obtain a Config.
 */
package app.core;

import app.config.Config;

public interface ConfigProvider {
    Config getConfig();
}
