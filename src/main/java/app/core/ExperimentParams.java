/*
 * Immutable holder that copies five values from a ParamsBuilder and casts each to its declared
 * type; any value the builder left null stays null.
 */
package app.core;

import app.net.ParamsBuilder;

public final class ExperimentParams {

    public final TimeSource payload;
    public final Boolean isForeground;
    public final Boolean isBackground;
    public final Boolean isCached;
    public final Long timeMillis;

    public ExperimentParams(ParamsBuilder builder) {
        this.timeMillis = (Long) builder.timeMillis;
        this.payload = (TimeSource) builder.payload;
        this.isForeground = (Boolean) builder.isForeground;
        this.isBackground = (Boolean) builder.isBackground;
        this.isCached = (Boolean) builder.isCached;
    }
}
