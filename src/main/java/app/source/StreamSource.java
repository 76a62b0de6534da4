/*
 * Write-side source contract joining WritableConfig and ConfigWriter, and exposing its
 * SourceConfig.
 */
package app.source;

import app.settings.ConfigWriter;
import app.settings.WritableConfig;

public interface StreamSource extends WritableConfig, ConfigWriter {

    SourceConfig getConfig();
}
