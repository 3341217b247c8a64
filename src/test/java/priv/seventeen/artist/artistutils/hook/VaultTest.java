/*
 * Loads a plugin named Vault, then registers an in-memory Bank through the test server as the
 * Economy service and checks VaultHooker's balance reads and withdrawals against it.
 */
package priv.seventeen.artist.artistutils.hook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import priv.seventeen.artist.artistutils.TestServer;
import standin.StandInPlayer;
import standin.StandInServer;

/**
 * With a plugin named Vault and an economy; see NoHooksTest for the case without.
 */
class VaultTest {

    public static class VaultPlugin extends JavaPlugin {
    }

    /**
     * Holds balances by UUID, 0 for unknown players; withdrawPlayer always succeeds and may go
     * negative, so any refusal must come from VaultHooker.
     */
    static class Bank implements Economy {
        final Map<UUID, Double> balances = new HashMap<>();

        @Override
        public double getBalance(OfflinePlayer player) {
            return balances.getOrDefault(player.getUniqueId(), 0D);
        }

        @Override
        public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
            balances.put(player.getUniqueId(), getBalance(player) - amount);
            return new EconomyResponse(EconomyResponse.ResponseType.SUCCESS);
        }
    }

    @Test
    void takesMoneyOnlyWhenTheBalanceCoversIt(@TempDir Path folder) throws Exception {
        StandInServer server = TestServer.start(folder);
        TestServer.plugin(server, "name: Vault\nversion: 1\nmain: " + VaultPlugin.class.getName());
        StandInPlayer player = server.addPlayer("Steve");
        // Vault without an economy yet: no money, and the economy is still found once provided.
        assertEquals(-9999D, VaultHooker.getPlayerMoney(player));
        Bank bank = new Bank();
        server.provide(Economy.class, bank);
        bank.balances.put(player.getUniqueId(), 100D);

        assertEquals(100D, VaultHooker.getPlayerMoney(player));
        // 100.5 exceeds the balance of 100, and the balance stays 100, so withdrawPlayer was never
        // called.
        assertFalse(VaultHooker.takePlayerMoney(player, 100.5));
        assertEquals(100D, VaultHooker.getPlayerMoney(player));
        assertTrue(VaultHooker.takePlayerMoney(player, 30));
        // 30 leaves 70, and taking exactly the remaining 70 is allowed, ending at 0.
        assertTrue(VaultHooker.takePlayerMoney(player, 70));
        assertEquals(0D, VaultHooker.getPlayerMoney(player));
    }
}
