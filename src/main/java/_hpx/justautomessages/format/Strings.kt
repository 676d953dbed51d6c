/*
 * Turns a §-coded chat line into a JSON text component: an object with an empty text and an extra
 * array holding one entry per coloured run. Symbol tags are replaced first, then the text is split
 * on §. Formatting codes pile up until a run with text is written. %-references to shortcuts are
 * rendered by calling this function again on the shortcut's text, with isAShortCuts set, which
 * drops the outer wrapper and the white prefix and adds the shortcut's click and hover keys to its
 * entries.
 */
package _hpx.justautomessages.format

import _hpx.justautomessages.settings.PluginSettings

import org.bukkit.ChatColor

fun String.toJSONFormat(settings: PluginSettings, customShortCut : HashMap<String, Shortcut>? = null,isAShortCuts: Boolean = false, lastColorFormat: String? = null, shortcut: Shortcut? = null): String {
    var jsonText = if(isAShortCuts) "" else "{\"text\":\"\",\"extra\":[\"\""
    var colorformat: String? = lastColorFormat
    var txt = Symboles.format(this)

    // Text that already holds a JSON component is returned as is at the top level. Inside a
    // shortcut it adds nothing.
    if(this.contains("{\"text\":")){
       return  if (isAShortCuts) jsonText else this
    }
    txt = if (!isAShortCuts) {
        // The white prefix makes the first split piece empty and gives the first run an explicit
        // colour.
        ChatColor.WHITE.toString() + txt
    } else {
        txt
    }

    // Backslashes and quotes are escaped before splitting. Each piece but the first starts with its
    // code character, e.g. "§aHi §lyou" splits into "", "aHi " and "lyou".
    for ((j, splited_string) in txt.escapeJSON().split("§").withIndex()
    ) {
        if (splited_string.isNotEmpty()) {

            // A code character with no ChatColor makes getLastColors return an empty string, and
            // getByChar then throws, so the run falls back to white.
            val c = try {
                ChatColor.getByChar(ChatColor.getLastColors("§$splited_string").replace("§", ""))
                    ?: ChatColor.WHITE
            } catch (e: IllegalArgumentException) {
                ChatColor.WHITE
            }
            // Codes accumulate, e.g. "§l§aHi" splits into "l" and "aHi", so the run "Hi" gets bold
            // plus green.
            colorformat = (colorformat ?: "") + when (c) {

                ChatColor.BOLD -> {
                    ",\"bold\":true"
                }
                ChatColor.ITALIC -> {
                    ",\"italic\":true"
                }
                ChatColor.UNDERLINE -> {
                    ",\"underlined\":true"
                }
                ChatColor.STRIKETHROUGH -> {
                    ",\"strikethrough\":true"
                }
                ChatColor.MAGIC -> {
                    ",\"obfuscated\":true"
                }
                else -> {
                    ",\"color\":\"${c.name.lowercase()}\""
                }
            }
            // A one-character piece is a bare code: it only adds to colorformat and writes
            // nothing.
            if (splited_string.length > 1) {
                var formated_splited_string = splited_string
                if (!isAShortCuts) {
                    // surround shortcut references with "||" so they can be split out below
                    for (sh in (customShortCut ?: settings.shortCuts).keys) {
                        formated_splited_string = formated_splited_string.replace("%$sh", "||$sh||")
                    }
                }
                for ((i, vl) in formated_splited_string.split("||").withIndex()
                ) {
                    if (vl.isNotEmpty()) {
                        // A key match renders the shortcut text recursively. Otherwise the leading
                        // code character of a piece is stripped, e.g. "aHi" gives "Hi"; the text
                        // after a shortcut has none. Each set click field adds its own clickEvent key.
                        jsonText += (customShortCut ?: settings.shortCuts)[vl]?.let {
                            // The nested call returns comma-led entries with no wrapper, which
                            // slot straight into this extra array.
                            it.shortText.toJSONFormat(
                                settings,
                                isAShortCuts = true,
                                lastColorFormat = lastColorFormat,
                                shortcut = (customShortCut ?: settings.shortCuts)[vl]
                            )
                        }
                            ?: ",{\"text\":\"${ChatColor.stripColor((if (i == 0 && j > 0) "§" else "") + vl)}\"${
                                if (txt.contains("§")) {
                                    (colorformat ?: "")
                                } else {
                                    ""
                                }
                            }${
                                if (isAShortCuts) (
                                    (if (shortcut != null && shortcut.runCmd()) ",\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/${shortcut.clickcmd?.escapeJSON()}\"}" else "") +
                                            (if (shortcut != null && shortcut.runText()) ",\"clickEvent\":{\"action\":\"run_command\",\"value\":\"${shortcut.clicktext?.escapeJSON()}\"}" else "") +
                                            (if (shortcut != null && shortcut.openLink()) ",\"clickEvent\":{\"action\":\"open_url\",\"value\":\"${shortcut.clicklink?.escapeJSON()}\"}" else "") +
                                            (if (shortcut != null && shortcut.isHoverable())
                                                ",\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"${
                                                    shortcut.hovertext?.replace(
                                                        "&",
                                                        "§"
                                                    )?.escapeJSON()
                                                }\"}" else "") +
                                            "}"
                                )
                                else "}"
                            }"
                    }
                }
                // Reset once a run is written, so codes apply only to the next run.
                colorformat = null
            }
        }
    }

    if(!isAShortCuts){
        // Closes the extra array and the outer object opened at the start.
        jsonText+="]}"
    }
    return jsonText
}

/** Escapes backslashes and quotes for a JSON string value. */
fun String.escapeJSON() = replace("\\", "\\\\").replace("\"", "\\\"")
