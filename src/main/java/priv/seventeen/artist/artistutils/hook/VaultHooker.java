/*
 * Static Vault facade that checks once for the Vault plugin and forwards balance lookups and
 * withdrawals to VaultHookerImp by player UUID.
 */
package priv.seventeen.artist.artistutils.hook;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

import priv.seventeen.artist.artistutils.hook.imp.VaultHookerImp;

public abstract class VaultHooker {

    /**
     * -1 until first checked, then 0 or 1; the answer is cached for all later calls.
     */
    private static int state = -1;

    public static boolean hasVault(){
        if(state == -1) state = Bukkit.getPluginManager().getPlugin("Vault") == null ? 0 : 1;
        return state == 1;
    }

    public static double getPlayerMoney(OfflinePlayer target){
        if(hasVault())
            return VaultHookerImp.getPlayerMoney(target.getUniqueId());
        return -9999D;
    }

    public static boolean takePlayerMoney(OfflinePlayer target,double count){
        if(hasVault())
            return VaultHookerImp.costPlayerMoney(target.getUniqueId(),count);
        return false;
    }

}
