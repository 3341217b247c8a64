// Stand-in for the Bukkit API's org.bukkit.plugin.ServicesManager (1.18.2); standin.StandInServer implements it.
package org.bukkit.plugin;

public interface ServicesManager {

    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
