package com.sk89q.worldedit.schematic;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

import com.flowpowered.nbt.CompoundTag;
import com.flowpowered.nbt.Tag;
import com.flowpowered.nbt.stream.NBTInputStream;
import com.sk89q.worldedit.CuboidClipboard;

/** Stand-in for WorldEdit (see README): reads MCEdit schematics, gzipped NBT files. */
public class SchematicFormat {
    public static final SchematicFormat MCEDIT = new SchematicFormat();

    /** Throws for a file that is missing or is not a schematic. */
    public CuboidClipboard load(File file) throws IOException {
        NBTInputStream in = new NBTInputStream(new FileInputStream(file));
        try {
            Map<String, Tag<?>> tags = ((CompoundTag) in.readTag()).getValue();
            return new CuboidClipboard(((Number) tags.get("Width").getValue()).intValue(),
                    ((Number) tags.get("Height").getValue()).intValue(),
                    ((Number) tags.get("Length").getValue()).intValue(),
                    (byte[]) tags.get("Blocks").getValue(), (byte[]) tags.get("Data").getValue());
        } finally {
            in.close();
        }
    }
}
