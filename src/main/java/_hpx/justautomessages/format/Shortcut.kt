/*
 * Holds one shortcut's display text and its optional click and hover data. The predicates report
 * which optional fields are set, and shortText turns & codes into § codes, e.g. "&aShop" into
 * "§aShop".
 */
package _hpx.justautomessages.format

class Shortcut(
    val ref: String,
    val text: String,
    val clicklink: String? = null,
    val clicktext: String? = null,
    command: String? = null,
    hover: String? = null
) {
    val clickcmd = command
    val hovertext = hover

    fun isHoverable(): Boolean {
        return hovertext != null
    }

    fun runCmd(): Boolean {
        return clickcmd != null
    }

    fun runText(): Boolean {
        return clicktext != null
    }

    fun openLink(): Boolean {
        return clicklink != null
    }

    val shortText: String
        get() = text.replace("&","§")
}
