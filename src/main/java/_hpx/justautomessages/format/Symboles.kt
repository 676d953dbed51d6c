/*
 * Maps symbol names to the characters they stand for, so chat text can name a symbol in angle
 * brackets instead of typing it. toJSONFormat applies format to each line before splitting it into
 * runs. Every tag of a lowercased constant name is replaced, e.g. "<bstar> Top" becomes "★ Top".
 */
package _hpx.justautomessages.format

enum class Symboles(val symbole: String) {

    N1("\u2780"),
    N2("\u2781"),
    N3("\u2782"),
    N4("\u2783"),
    N5("\u2784"),
    N6("\u2785"),
    N7("\u2786"),
    N8("\u2787"),
    N9("\u2788"),
    N10("\u2789"),
    BN1("\u278a"),
    BN2("\u278b"),
    BN3("\u278c"),
    BN4("\u278d"),
    BN5("\u278e"),
    BN6("\u278f"),
    BN7("\u2790"),
    BN8("\u2791"),
    BN9("\u2792"),
    BN10("\u2793"),

    CROSSCIRCLE("⊗"),
    CIRCLE("○"),
    DCIRCLE("◎"),
    BCIRCLE("●"),
    BIGCIRCLE("◯"),

    PEACE("☮"),
    YINGYANG("☯"),
    KING("♕"),
    QUEEN("♔"),

    BSTAR("★"),
    STAR("☆"),
    STAR2("✮"),
    STAR3("✯"),
    STAR4("✦"),
    STAR5("✧"),

    MOONRIGHT("☾"),
    MOONLEFT("☽"),
    SUN("☀"),
    CLOUD("☁"),
    UMBRELLA("☂"),
    SNOWMEN("☃"),

    SMILEY1("☻"),
    SMILEY2("☺"),


    BSCISSORS("✂"),
    SCISSORS("✄"),
    LETTER("✉"),
    INFINITY("∞"),
    MALE("♂"),
    FEMALE("♀"),

    TEAM("™"),
    TRADEMARK("®"),
    COPYRIGHT("©"),
    CROSS1("✗"),
    CROSS2("✘"),
    CROSS3("✕"),
    CROSS4("✖"),
    SQUARE("▢"),
    UPBTRIANGLE("▲"),
    UPTRIANGLE("△"),
    DOWNBTRIANGLE("▼"),
    DOWNTRIANGLE("▽"),
    TRIANGLE("Δ"),
    BLOZENGE1("◆"),
    BLOZENGE2("♦"),
    LOZENGE1("◇"),
    LOZENGE2("♢"),
    LIGHTNING("ϟ"),

    PHONE1("✆"),
    PHONE2("☏"),
    BPHONE("☎"),

    CHECK1("✓"),
    CHECK2("✔"),
    RADIOACTIVE("☢"),
    BIOHAZARD("☣"),

    BFINGERLEFT("☚"),
    BFINGERRIGHT("☛"),
    FINGERLEFT("☜"),
    FINGERRIGHT("☞"),
    FINGERDOWN("☟"),
    WRITING("✍"),
    YO("✌"),

    FLOWER("❀"),
    BFLOWER("✿"),
    PENCILE1("✎"),
    KEYBOARD("⌨"),
    SKULLBONES("☠");


    companion object {
        /**
         * Tags are case-sensitive and only the lowercase form matches, so "<BSTAR>" is left as is.
         * Each constant makes its own pass over the whole string, in declaration order.
         */
        fun format(string: String): String {
            var str = string
                enumValues<Symboles>().forEach {
                    str = str.replace("<${it.name.lowercase()}>", it.symbole)
                }
            return str
        }
    }
}
