// Stand-in for the Bukkit API's org.bukkit.entity.Player (1.18.2); standin.StandInPlayer implements it.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {

    void damage(double amount);
}
