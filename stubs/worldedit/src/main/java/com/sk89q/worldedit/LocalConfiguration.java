package com.sk89q.worldedit;

/** Stand-in for WorldEdit (see README): its settings; schematics lie in its data folder's saveDir. */
public class LocalConfiguration {
    public String saveDir = "schematics";
}
