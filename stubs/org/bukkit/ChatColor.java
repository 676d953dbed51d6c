// Stand-in for the Bukkit API, which no registry serves here: Minecraft's § colour and format codes.
package org.bukkit;

/**
 * Maps each code character to a colour or format; getLastColors walks back from the text's end,
 * collecting formats until it meets a colour or reset.
 */
public enum ChatColor {
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'),
    DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
    MAGIC('k', true), BOLD('l', true), STRIKETHROUGH('m', true), UNDERLINE('n', true), ITALIC('o', true), RESET('r');

    private final char code;
    private final boolean format;

    ChatColor(char code) { this(code, false); }

    ChatColor(char code, boolean format) {
        this.code = code;
        this.format = format;
    }

    @Override
    public String toString() { return "§" + code; }

    public static ChatColor getByChar(String code) {
        if (code == null || code.isEmpty()) throw new IllegalArgumentException("Code cannot be empty");
        for (ChatColor color : values()) {
            if (color.code == Character.toLowerCase(code.charAt(0))) return color;
        }
        return null;
    }

    /** The last colour code of the text and the format codes after it, e.g. "§a§lHi" gives "§a§l". */
    public static String getLastColors(String input) {
        StringBuilder result = new StringBuilder();
        for (int i = input.length() - 2; i >= 0; i--) {
            if (input.charAt(i) != '§') continue;
            ChatColor color = getByChar(String.valueOf(input.charAt(i + 1)));
            if (color == null) continue;
            result.insert(0, color);
            if (!color.format) break;
        }
        return result.toString();
    }

    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll("(?i)§[0-9a-fk-or]", "");
    }
}
