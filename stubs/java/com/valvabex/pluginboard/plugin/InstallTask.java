/*
 * Stand-in for InstallTask of the maker's separate plugin-board SDK (com.valvabex.pluginboard),
 * which the tree only calls: records an app package as installed, on the task pool.
 */
package com.valvabex.pluginboard.plugin;

public class InstallTask implements Runnable {

    private final PluginEntry entry;

    /**
     * force: install even when the same version is recorded; recording is the same either way.
     */
    public InstallTask(PluginEntry entry, boolean force) {
        this.entry = entry;
    }

    @Override
    public void run() {
        entry.install();
    }
}
