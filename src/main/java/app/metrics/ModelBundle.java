package app.metrics;

import bundles.ComponentBundle;

public final class ModelBundle
{
    public final ModelMetadata modelMetadata;
    public final ModelOptions modelOptions;
    public final ModelSettings modelSettings;

    /**
     * The casts throw ClassCastException if the bundle holds parts of other types.
     */
    public ModelBundle(ComponentBundle componentBundle) {
        this.modelOptions = (ModelOptions)componentBundle.options;
        this.modelSettings = (ModelSettings)componentBundle.settings;
        this.modelMetadata = (ModelMetadata)componentBundle.metadata;
    }
}
