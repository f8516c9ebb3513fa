package com.sk89q.worldedit;

/** Stand-in for WorldEdit (see README): an edit would change more blocks than its session allows. */
public class MaxChangedBlocksException extends Exception {
    public MaxChangedBlocksException(int maxBlocks) {
        super("More than " + maxBlocks + " blocks would change");
    }
}
