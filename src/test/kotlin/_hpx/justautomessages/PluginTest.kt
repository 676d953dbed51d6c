/*
 * Runs the plug-in end to end: each test hands runServer console steps and asserts on the printed
 * lines. "join" takes a name, a world and permissions; "as" runs a command for that player; a bare
 * command comes from the console; "wait" takes seconds; a function step edits files mid-run. Lines
 * starting with a player's name in brackets are what that player received, and chat reduces that
 * player's JSON packets to their text. @TempDir gives each test an empty plugins folder, so the
 * default files are copied anew unless writeFiles put its own there first.
 */
package _hpx.justautomessages

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class PluginTest {
    @TempDir
    lateinit var plugins: File

    /**
     * Five help lines, compared with their § codes left in; the first test expects them twice in a
     * row.
     */
    private val help = listOf(
        "[Steve] §8<> = obligatory | [] = optional",
        "[Steve] §e/justautomessages reload        §7to reload the config",
        "[Steve] §e/justautomessages info            §7to see informations about the plugin",
        "[Steve] §e/justautomessages list §8[index]  §7to see all loaded messages",
        "[Steve] §e/justautomessages view §8<msg>   §7to preview a specified message")
    private val refusal = listOf(
        "[Alex] §cSorry but you don't have to permission to do this.",
        "[Alex] /justautomessages [reload|info|list|listshortcuts|listsymboles|view|viewshortcut]")

    @Test
    fun `the command answers with the help, or the refusal without jamsg commands`() {
        // Steve holds jamsg.commands, so both the bare command and the unknown argument give the
        // full help. Alex holds no permission and gets the two-line refusal.
        val printed = runServer(plugins, "join Steve world jamsg.commands", "join Alex world",
            "as Steve /justautomessages", "as Steve /justautomessages unknown", "as Alex /justautomessages")
        assertEquals(help + help + refusal, printed)
    }

    @Test
    fun `the first start copies the default files, loads them and starts the timer, a later one keeps edited files`() {
        // With the default 60 second period, wait 59 followed by wait 1 reaches the first
        // announce, and the test expects exactly one chat line for Steve.
        val first = runServer(plugins, "join Steve world", "/justautomessages info", "wait 59", "wait 1")
        val folder = File(plugins, "JustAutoMessages")
        assertEquals(setOf("config.yml", "announces.yml", "shortcuts.yml"), folder.list()!!.toSet())
        assertTrue(File(folder, "config.yml").readText().let { it.contains("random-message: false") && it.contains("time-between-messages: 60") })
        assertTrue(first.containsAll(listOf("[console] §a4§7 messages loaded !", "[console] §a1§7 shortcuts loaded !")))
        assertEquals(1, chat(first, "Steve").size)

        // The rewritten config.yml holds only the period, so the second start must keep that value
        // and the one-entry announces.yml; Steve's single line "Only" within 2 seconds confirms
        // the shorter period.
        File(folder, "announces.yml").writeText("only:\n  message: '&aOnly'\n")
        File(folder, "config.yml").writeText("time-between-messages: 2\n")
        val second = runServer(plugins, "join Steve world", "/justautomessages info", "wait 2")
        assertEquals("only:\n  message: '&aOnly'\n", File(folder, "announces.yml").readText())
        assertTrue(File(folder, "config.yml").readText().contains("time-between-messages: 2"))
        assertTrue(second.contains("[console] §a1§7 messages loaded !"))
        assertEquals(listOf("Only"), chat(second, "Steve"))
    }

    @Test
    fun `announces go in turn to the players that their permissions and worlds allow`() {
        // The expected lists follow from filteredAnnounces. Steve (world, vip) may get a and b but
        // not c, which forbids world. Alex (nether, muted) may get only c. Bob's perm bypass lets
        // a's vip and b's -muted through, but b still needs world. Eve's worldonly bypass lets b
        // through, but a still needs vip.
        writeFiles(plugins, "time-between-messages: 1\n", filteredAnnounces)
        val printed = runServer(plugins,
            "join Steve world vip", "join Alex world_nether muted",
            "join Bob world_nether muted jamsg.adminbypass.perm", "join Eve world_the_end jamsg.adminbypass.worldonly",
            "wait 4")
        assertEquals(listOf("A", "B", "A"), chat(printed, "Steve"))
        assertEquals(listOf("C", "C", "C", "C"), chat(printed, "Alex"))
        assertEquals(listOf("A", "C", "A", "C"), chat(printed, "Bob"))
        assertEquals(listOf("B", "C", "B", "C"), chat(printed, "Eve"))
    }

    @Test
    fun `random mode sends only allowed announces`() {
        writeFiles(plugins, "random-message: true\ntime-between-messages: 1\n", filteredAnnounces)
        // Over 40 random sends Alex still gets only C, and both A and B must show up for Steve at
        // least once.
        val printed = runServer(plugins, "join Steve world vip", "join Alex world_nether muted", "wait 40")
        assertEquals(List(40) { "C" }, chat(printed, "Alex"))
        assertEquals(setOf("A", "B"), chat(printed, "Steve").toSet())
    }

    @Test
    fun `a message becomes chat JSON with colours, formats, symbols and shortcuts, and bad JSON gets the format error`() {
        // In the first message, &a&l makes "Hi ☆ " green and bold, with <star> given as a symbol.
        // %site is replaced by the shortcut's own blue text, its clickcmd spawn becomes "/spawn",
        // and its &e hover becomes §e. The " now" after it keeps green and bold, because the codes
        // are cleared only after the whole segment. The raw and bad messages already hold a text
        // key and are passed on unchanged. The bad one's unclosed brace fails the JSON parse,
        // which gives the format error line.
        writeFiles(plugins, "", "hi:\n  message: '&a&lHi <star> %site now'\nslash:\n  message: '&aback\\slash \"q\"'\n" +
            "raw:\n  message: '{\"text\":\"raw\"}'\nbad:\n  message: '{\"text\":\"bad\"'\n",
            "site:\n  text: '&9site'\n  hovertext: '&eHover'\n  clickcmd: spawn\n")
        val printed = runServer(plugins, "join Steve world jamsg.commands", "as Steve /justautomessages view hi",
            "as Steve /justautomessages view slash", "as Steve /justautomessages view raw", "as Steve /justautomessages view bad")
        assertEquals(listOf("[Steve] {\"text\":\"\",\"extra\":[\"\",{\"text\":\"Hi ☆ \",\"color\":\"green\",\"bold\":true}," +
            "{\"text\":\"site\",\"color\":\"blue\",\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/spawn\"}," +
            "\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"§eHover\"}},{\"text\":\" now\",\"color\":\"green\",\"bold\":true}]}",
            "[Steve] {\"text\":\"\",\"extra\":[\"\",{\"text\":\"back\\\\slash \\\"q\\\"\",\"color\":\"green\"}]}",
            "[Steve] {\"text\":\"raw\"}", "[JustAutoMessage] [ERROR] A format error occured with the message: bad"), printed.subList(0, 4))
    }

    @Test
    fun `view shows a message to a player, and errors to the console, a missing and an unknown name`() {
        // The console may not view and gets the usage line after its error. "see" without a name
        // and "show" with an unknown name each give two red lines plus the usage. dropLast removes
        // the final chat packet, which holds the welcome text.
        val printed = runServer(plugins, "join Steve world jamsg.commands", "/justautomessages view welcome",
            "as Steve /justautomessages see", "as Steve /justautomessages show nope", "as Steve /justautomessages view welcome")
        assertEquals(listOf(
            "[console] Sorry but only players can use this commande", "[console] /justautomessages [reload|info|list|listshortcuts|listsymboles|view|viewshortcut]",
            "[Steve] §cUse /justautomessages view <message>", "[Steve] §cYou can see the loaded message using /justautomessages list [index]",
            "[Steve] /justautomessages [reload|info|list|listshortcuts|listsymboles|view|viewshortcut]",
            "[Steve] §cUnable to find the message nope", "[Steve] §cYou can see the loaded message using /justautomessages list [index]",
            "[Steve] /justautomessages [reload|info|list|listshortcuts|listsymboles|view|viewshortcut]"), printed.dropLast(1))
        assertEquals(listOf("Welcome to the server ☆"), chat(printed, "Steve"))
    }

    @Test
    fun `viewshortcut shows a shortcut to a player, and errors to the console, a missing and an unknown name`() {
        val printed = runServer(plugins, "join Steve world jamsg.commands", "/justautomessages viewshortcut website",
            "as Steve /justautomessages seeshortcut", "as Steve /justautomessages showshortcut nope", "as Steve /justautomessages viewshortcut website")
        assertEquals("[console] Sorry but only players can use this commande", printed[0])
        assertEquals("[Steve] §cUse /justautomessages viewshortcut <shortcut>", printed[2])
        assertEquals("[Steve] §cUnable to find the shortcut nope", printed[5])
        assertTrue(printed.last().contains("{\"text\":\"website\",\"color\":\"blue\",\"underlined\":true,\"clickEvent\":{\"action\":\"open_url\",\"value\":\"https://example.com\"}"))
    }

    @Test
    fun `reload needs its permission, reads the files again and leaves one timer`() {
        writeFiles(plugins, "time-between-messages: 1\n", "a:\n  message: '&aA'\n")
        // Alex holds jamsg.commands yet is refused, so reload needs more than that permission. One
        // A arrives before the console reload. Afterwards wait 4 adds exactly A, B, A, B. A second
        // timer left running would add extra lines.
        val printed = runServer(plugins, "join Steve world jamsg.commands", "join Alex world jamsg.commands",
            "as Alex /justautomessages reload", "wait 1",
            { File(plugins, "JustAutoMessages/announces.yml").appendText("b:\n  message: '&bB'\n") },
            "/justautomessages rl", "/justautomessages info", "wait 4")
        assertEquals(refusal, printed.subList(0, 2))
        assertTrue(printed.containsAll(listOf("[console] §aPlugin reloaded !", "[console] §a2§7 messages loaded !")))
        assertEquals(listOf("A", "A", "B", "A", "B"), chat(printed, "Steve"))
    }

    @Test
    fun `list pages ten names without repeat, players click through to view, bad pages get the error`() {
        // 25 messages make three pages of 10, 10 and 5. Equal counts of set and list prove that no
        // name repeats across pages. Page 4 and "x" both get the invalid number error. Steve's
        // page 3 comes as five clickable JSON lines, so those lines are left out of the console
        // names.
        writeFiles(plugins, "", (1..25).joinToString("") { "m$it:\n  message: '&am$it'\n" })
        val printed = runServer(plugins, "join Steve world jamsg.commands",
            "/justautomessages list", "/justautomessages l 2", "/justautomessages list 3", "/justautomessages list 4",
            "/justautomessages list x", "as Steve /justautomessages list 3")
        val names = printed.filter { Regex("\\[console] m\\d+").matches(it) }
        assertEquals((1..25).map { "[console] m$it" }.toSet(), names.toSet())
        assertEquals(25, names.size)
        assertTrue(printed.containsAll((1..3).map { "[console] §e§m       §e Page §6$it§e/§63 §e§m       " }))
        assertTrue(printed.containsAll(listOf("[console] §cSorry but 4 is not a valide number", "[console] §cSorry but x is not a valide number")))
        val clicks = printed.filter { it.startsWith("[Steve] {") }
        assertEquals(5, clicks.size)
        assertTrue(clicks.all { it.contains("\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/justautomessages view m") })
    }

    @Test
    fun `info shows a player the version and clickable counts`() {
        val printed = runServer(plugins, "join Steve world jamsg.commands", "as Steve /justautomessages infos")
        assertEquals("[Steve] §8Plugin JustAutoMessage version: 1.0", printed[0])
        // The three counts arrive as JSON chat packets, and the packet at index 4 carries a click
        // that runs listshortcuts.
        assertEquals(listOf("4 messages loaded !", "1 shortcuts loaded !", "86 symboles loaded !"), chat(printed, "Steve"))
        assertTrue(printed[4].contains("\"value\":\"/justautomessages listshortcuts\""))
    }

    @Test
    fun `listshortcuts and listsymboles show a page, and a page past the end gets the error`() {
        // One shortcut makes a single page, so page 2 fails and is followed by the usage line. 86
        // symbols make nine pages, the last holding 86 − 80 = 6 names, so page 10 fails.
        val printed = runServer(plugins, "join Steve world jamsg.commands", "/justautomessages lsh", "/justautomessages listshortcuts 2",
            "/justautomessages lsy 9", "/justautomessages listsymboles 10", "as Steve /justautomessages lsy 9")
        assertEquals(listOf("[console] §e§m       §e Page §61§e/§61 §e§m       ", "[console] website", "[console] §e§m                             ",
            "[console] §cSorry but 2 is not a valide number", "[console] /justautomessages [reload|info|list|listshortcuts|listsymboles|view|viewshortcut]",
            "[console] §e§m       §e Page §69§e/§69 §e§m       ",
            "[console] yo", "[console] flower", "[console] bflower", "[console] pencile1", "[console] keyboard", "[console] skullbones",
            "[console] §e§m                             ",
            "[console] §cSorry but 10 is not a valide number"), printed.subList(0, 14))
        // Steve's page 9 shows each symbol's name in gold, with the symbol itself as its hover
        // text.
        assertTrue(printed.any { it.contains("{\"text\":\"skullbones\",\"color\":\"gold\",\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"☠\"}}") })
    }
}
