/*
 * Read-side source contract joining ReadableConfig and ConfigProvider, with access to SourceConfig
 * and SourceOptions.
 */
package app.source;

import app.settings.ConfigProvider;
import app.settings.ReadableConfig;

public interface ExtendedSource extends ReadableConfig, ConfigProvider {

    SourceConfig getConfig();

    SourceOptions getOptions();
}
