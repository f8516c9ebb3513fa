package com.sk89q.worldedit.bukkit;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

import com.sk89q.worldedit.WorldEdit;

/** Stand-in for WorldEdit (see README): the plugin; it makes plugins/WorldEdit/schematics. */
public class WorldEditPlugin extends JavaPlugin {
    @Override
    public void onEnable() {
        new File(getDataFolder(), WorldEdit.getInstance().getConfiguration().saveDir).mkdirs();
    }
}
