package priv.seventeen.artist.artistutils.language;

/**
 * 语言接口
 * 请参看ArtistLanguageManager
 */
public interface Language {
    /**
     * 获取枚举类名字
     * @return 名字
     */
    String getEnumName();

    /**
     * 设置对应名称的值
     */
    void setEnumMessage(String message);

    /**
     * 获取对应名称的值
     */
    String getEnumMessage();
}
