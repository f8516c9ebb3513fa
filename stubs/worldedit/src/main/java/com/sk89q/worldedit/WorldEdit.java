package com.sk89q.worldedit;

/** Stand-in for WorldEdit (see README): the one instance, which holds the configuration. */
public class WorldEdit {
    private static final WorldEdit instance = new WorldEdit();
    private final LocalConfiguration configuration = new LocalConfiguration();

    public static WorldEdit getInstance() {
        return instance;
    }

    public LocalConfiguration getConfiguration() {
        return configuration;
    }
}
