/*
 * Plugin base class whose final onEnable and onDisable wrap subclass hooks: onStart runs before
 * expansions are loaded from getJarFile, and onEnd runs before they are disabled, inside a block
 * synchronized on the plugin.
 */
package priv.seventeen.artist.artistutils.expansion;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class ExpandablePlugin extends JavaPlugin implements Expandable {

    private final ExpansionLoader expansionLoader = new ExpansionLoader();

    public void onStart(){}

    public void onEnd(){}

    @Override
    public final void onEnable() {
        super.onEnable();
        this.onStart();
        this.expansionLoader.loadExpansion(this,this.getJarFile());
    }

    @Override
    public final void onDisable() {
        synchronized (this) {

            this.onEnd();
            this.expansionLoader.deleteExpansion(this);

        }
        super.onDisable();
    }

    public ExpansionLoader getExpansionLoader() {
        return expansionLoader;
    }

}
