package com.sk89q.worldedit;

/**
 * Stand-in for WorldEdit (see README): a cuboid of blocks read from a schematic, each at index
 * (y * length + z) * width + x of the id and data arrays.
 */
public class CuboidClipboard {
    private final int width, height, length;
    private final byte[] blocks, data;

    public CuboidClipboard(int width, int height, int length, byte[] blocks, byte[] data) {
        this.width = width;
        this.height = height;
        this.length = length;
        this.blocks = blocks;
        this.data = data;
    }

    /** Sets each block at origin + (x, y, z); with noAir, the world keeps its own block where this has air. */
    public void place(EditSession session, Vector origin, boolean noAir) throws MaxChangedBlocksException {
        for (int y = 0; y < height; y++) {
            for (int z = 0; z < length; z++) {
                for (int x = 0; x < width; x++) {
                    int index = (y * length + z) * width + x;
                    int type = blocks[index] & 0xFF;
                    if (type != 0 || !noAir) {
                        session.setBlock(origin.getBlockX() + x, origin.getBlockY() + y, origin.getBlockZ() + z, type, data[index]);
                    }
                }
            }
        }
    }
}
