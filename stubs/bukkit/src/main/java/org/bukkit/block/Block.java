package org.bukkit.block;

import java.util.Map;

import org.bukkit.stub.ConsoleServer;

/** Stand-in for the Bukkit API (see README): one block of the world, its type id and data. */
public class Block {
    private final String key;
    private final int y;
    private final Map<String, Integer> blocks;

    public Block(int x, int y, int z, Map<String, Integer> blocks) {
        this.key = x + " " + y + " " + z;
        this.y = y;
        this.blocks = blocks;
    }

    private int stored() {
        Integer block = blocks.get(key);
        return block != null ? block : y < 64 ? 1 << 8 : 0;
    }

    public int getTypeId() {
        return stored() >> 8;
    }

    public byte getData() {
        return (byte) stored();
    }

    /**
     * applyPhysics is ignored here, whereas Bukkit runs block physics when it is true.
     */
    public boolean setTypeIdAndData(int type, byte data, boolean applyPhysics) {
        ConsoleServer.checkMainThread("block change");
        blocks.put(key, type << 8 | data & 0xFF);
        return true;
    }
}
