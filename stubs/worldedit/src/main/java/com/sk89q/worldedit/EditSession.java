package com.sk89q.worldedit;

import com.sk89q.worldedit.bukkit.BukkitWorld;

/** Stand-in for WorldEdit (see README): one edit of a world, changing at most maxBlocks blocks. */
public class EditSession {
    private final BukkitWorld world;
    private final int maxBlocks;
    private int changed;

    public EditSession(BukkitWorld world, int maxBlocks) {
        this.world = world;
        this.maxBlocks = maxBlocks;
    }

    public void setBlock(int x, int y, int z, int type, int data) throws MaxChangedBlocksException {
        if (++changed > maxBlocks) {
            throw new MaxChangedBlocksException(maxBlocks);
        }
        world.getWorld().getBlockAt(x, y, z).setTypeIdAndData(type, (byte) data, false);
    }
}
