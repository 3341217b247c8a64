// Stand-in for the Bukkit API's org.bukkit.command.CommandSender (1.18.2).
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    boolean isOp();

    boolean hasPermission(String name);
}
