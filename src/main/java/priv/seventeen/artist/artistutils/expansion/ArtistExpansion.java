/*
 * Abstract base that each expansion extends, supplying enable and disable hooks and reading its
 * YAML settings.
 */
package priv.seventeen.artist.artistutils.expansion;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * 拓展
 */
public abstract class ArtistExpansion {

    /**
     * Assigned by ExpansionLoader just before onEnable, so it is still null inside the subclass
     * constructor.
     */
    protected YamlConfiguration setting;

    /**
     * 当拓展被加载时调用 , 通常在这里完成对Bukkit的事件注册等
     */
    public abstract void onEnable();

    /**
     * 当拓展被卸载时调用 , 一般在这里执行一些数据保存等操作
     */
    public abstract void onDisable();

    /**
     * @return 此拓展相匹配的Yaml配置
     */
    public YamlConfiguration getSetting(){
        return setting;
    }

}
