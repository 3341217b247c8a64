package priv.seventeen.artist.artistutils.language;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import priv.seventeen.artist.artistutils.hook.PlaceholderAPIHooker;
import priv.seventeen.artist.artistutils.message.MessageSender;
import priv.seventeen.artist.artistutils.utils.ChatColorUtils;

/**
 * 语言管理器<br>
 * 这里用于完成对语言的读取操作<br>
 * 直接在其子类定义其泛型也就是语言API枚举<br>
 * 参考配置Language.yml和对应的语言枚举<br>
 *
 * @param <T> 语言枚举
 */
public abstract class ArtistLanguageManager<T extends Language> {

    /**
     * 语言配置文件
     */
    private final File file;

    /**
     * 插件
     */
    private JavaPlugin plugin;

    /**
     * 默认文件夹
     * @param plugin 插件
     */
    public ArtistLanguageManager(JavaPlugin plugin) {
        // The plugin must be set before load(), because write() uses it to report a failed save.
        this.plugin = plugin;
        file = new File(plugin.getDataFolder(), "Language.yml");
        load();
    }

    /**
     * 可选文件夹
     * @param plugin 插件
     * @param folder 配置文件所在文件夹
     */
    public ArtistLanguageManager(JavaPlugin plugin, String folder) {
        this.plugin = plugin;
        File f = new File(plugin.getDataFolder(), folder);
        // Creates the folder first so that save() can create Language.yml inside it.
        f.mkdirs();
        file = new File(f, "Language.yml");
        load();
    }

    /**
     * 获取某一条语言并转换
     * @param sender 命令执行者
     * @param language 语言内容
     * @param args 目标参数所属及值
     * @return 结果
     */
    public String getMessage(CommandSender sender, T language, Object... args) {
        String message = language.getEnumMessage();
        // PlaceholderAPI parsing applies only to players; the console sender gets none.
        if(sender instanceof Player){
            message = PlaceholderAPIHooker.parsePlaceholders((Player) sender,message);
        }
        message = ChatColorUtils.replaceColorChar(message);
        // Arguments are read as name/value pairs, e.g. ("player", "Bob") turns {player} into Bob;
        // an odd count skips all replacements.
        if (args.length % 2 != 0) {
            return message;
        }
        for (int i = 0; i < args.length; i += 2) {
            message = message.replace("{" + args[i] + "}", String.valueOf(args[i + 1]));
        }
        return message;
    }

    /**
     * 获取发送给控制台的消息
     * @param language 语言
     * @param args 目标参数所属及值
     * @return 结果
     */
    public String getMessage(T language,Object... args){
        // The console sender is not a Player, so no PlaceholderAPI parsing happens here.
        return getMessage(Bukkit.getConsoleSender(),language,args);
    }

    /**
     * 自动发送消息
     * @param sender 命令执行者
     * @param language 语言内容
     * @param args 目标参数所属及值
     */
    public void send(CommandSender sender, T language, Object... args) {
        sender.sendMessage(getMessage(sender,language, args));
    }

    /**
     * 重载该语言
     */
    public void reload() {
        load();
    }

    /**
     * 加载配置
     */
    private void load() {
        // On first run the enum defaults are written out. Otherwise every constant takes its
        // message from the file, and a key missing from the file keeps the message it has.
        if (!file.exists()) {
            write();
        } else {
            YamlConfiguration configuration = YamlConfiguration.loadConfiguration(file);
            if (getLanguageClass() != null && getLanguageClass().isEnum()) {
                // Messages live on the enum constants, so every manager using the same enum shares
                // them.
                for (Language language : getLanguageClass().getEnumConstants()) {
                    language.setEnumMessage(configuration.getString(language.getEnumName(), language.getEnumMessage()));
                }
            }
        }
    }

    /**
     * 首次写入
     */
    private void write() {
        YamlConfiguration configuration = new YamlConfiguration();
        if (getLanguageClass() != null && getLanguageClass().isEnum()) {
            for (Language language : getLanguageClass().getEnumConstants()) {
                configuration.set(language.getEnumName(), language.getEnumMessage());
            }
        }
        try {
            configuration.save(file);
        } catch (IOException e) {
            MessageSender.getSender(plugin).sendException("Language file write", e);
        }
    }


    /**
     * 获取枚举类型
     * @return 枚举类型
     */
    private Class<T> getLanguageClass() {
        // Only the direct superclass is read. A subclass must extend this class with a concrete
        // type argument; otherwise the result is null, nothing is loaded, and an empty file is
        // written.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            return checkType(parameterizedType.getActualTypeArguments()[0]);
        }
        return null;
    }

    /**
     * 检查类型
     * @param type 反射类型
     * @return 枚举类型
     */
    private Class<T> checkType(Type type) {

        // A parameterized argument is unwrapped to its first type argument, recursively, until a
        // Class is reached.
        if (type instanceof Class) {
            return (Class<T>) type;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            return checkType(parameterizedType.getActualTypeArguments()[0]);
        }
        return null;
    }
}
