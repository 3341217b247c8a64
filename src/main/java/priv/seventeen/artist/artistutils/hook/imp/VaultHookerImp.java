package priv.seventeen.artist.artistutils.hook.imp;

import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;

import priv.seventeen.artist.artistutils.ArtistLib;

public abstract class VaultHookerImp {

    private static int state = -1;

    private static Economy economy = null;

    /**
     * The provider is looked up only while state is -1, until Vault has one registered. Once
     * found, the Economy is cached, and the result depends on that cached value.
     */
    private static boolean hasVault(){
        if(state == -1)
            if (Bukkit.getPluginManager().getPlugin("Vault") != null) {
                // Requires ArtistLib.Instance to be set before the first money call.
                RegisteredServiceProvider<Economy> economyProvider = ArtistLib.Instance.getServer().getServicesManager().getRegistration(Economy.class);
                if (economyProvider != null) {
                    economy = economyProvider.getProvider();
                    state = 1;
                }
            }
        return economy != null;
    }

    public static double getPlayerMoney(UUID playerUUID){
        if(hasVault()){
            return economy.getBalance(Bukkit.getOfflinePlayer(playerUUID));
        }
        return -9999D;
    }

    public static boolean costPlayerMoney(UUID playerUUID,double count){
        if(hasVault()){
            // A balance below count refuses the withdrawal. A balance equal to count is allowed,
            // leaving zero.
            if(getPlayerMoney(playerUUID) < count)
                return false;
            // The economy may still refuse; its answer is what is returned.
            return economy.withdrawPlayer(Bukkit.getOfflinePlayer(playerUUID),count).transactionSuccess();
        }
        //可能是没有Vault挂钩
        return false;
    }

}
