/*
 * Runs the same test helpers against the plug-in whose main class is _hpx.smessages.main.Main,
 * which is passed to runServer. Each test asserts on that plug-in's chat packets and console
 * lines: default announces, help and info output, JSON built from codes, and announce filtering by
 * permissions and worlds across a reload.
 */
package _hpx.smessages

import _hpx.justautomessages.chat
import _hpx.justautomessages.filteredAnnounces
import _hpx.justautomessages.runServer
import _hpx.justautomessages.writeFiles
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class OlderVersionTest {
    @TempDir
    lateinit var plugins: File

    private val main = "_hpx.smessages.main.Main"

    @Test
    fun `a first start announces the defaults that need no permission, info counts them, help needs jamsg commands`() {
        // Waiting 180 seconds gives Steve three announces, with %website and <star> left as typed.
        // Info prints three lines and help prints only reload and info; Steve lacks jamsg.commands
        // and gets the refusal.
        val printed = runServer(plugins, "join Steve world", "join Alex world jamsg.commands", "wait 180",
            "as Alex /justautomessages info", "as Alex /justautomessages", "as Steve /justautomessages", main = main)
        assertEquals(listOf("News and rules are on our %website", "Welcome to the server <star>", "News and rules are on our %website"), chat(printed, "Steve"))
        assertEquals(listOf(
            "[Alex] §aPlugin JustAutoMessage version: 1.0", "[Alex] §aDeveloped by §nExampleDev", "[Alex] §7The plugin have 4 messages loaded !",
            "[Alex] §e/justautomessages reload §7to reload the config", "[Alex] §e/justautomessages info §7to see informations about the plugin",
            "[Steve] §cSorry but you don't have to permission to do this.",
            "[Steve] /justautomessages [reload|info|list|listshortcuts|listsymboles|view|viewshortcut]"), printed.filter { !it.contains("{") })
    }

    @Test
    fun `text before the first code, format codes, quotes and backslashes become valid chat JSON`() {
        // "Say " has no code and no keys. "hi " is bold only. The green quoted path drops bold, so
        // codes do not carry over. A message with no code at all becomes a single text object.
        // Comparing as a set means nothing else may be printed.
        writeFiles(plugins, "time-between-messages: 1\n", "a:\n  message: 'Say &lhi &a\"C:\\dir\"'\nb:\n  message: 'plain \"q\" \\'\n")
        val printed = runServer(plugins, "join Steve world", "wait 2", main = main)
        assertEquals(setOf("[Steve] {\"text\":\"\",\"extra\":[\"\",{\"text\":\"Say \"},{\"text\":\"hi \",\"bold\":true},{\"text\":\"\\\"C:\\\\dir\\\"\",\"color\":\"green\"}]}",
            "[Steve] {\"text\":\"plain \\\"q\\\" \\\\\"}"), printed.toSet())
    }

    @Test
    fun `announces follow perm, -perm, dollar perm and worlds, reload reads them again`() {
        writeFiles(plugins, "time-between-messages: 1\n", "a:\n  message: '&aA'\n")
        val printed = runServer(plugins,
            "join Steve world vip", "join Alex world_nether muted", "join Quiet world_nether quiet", "join Bob world_nether muted jamsg.adminbypass.perm",
            { File(plugins, "JustAutoMessages/announces.yml").writeText(filteredAnnounces + "d:\n  message: '&dD'\n  permissions: ['${'$'}quiet']\n") },
            "/justautomessages reload", "wait 4", main = main)
        assertTrue(printed.contains("[console] §aPlugin reloaded !"))
        assertEquals(listOf("A", "B", "D", "A"), chat(printed, "Steve"))
        assertEquals(listOf("C", "D", "C", "D"), chat(printed, "Alex"))
        assertEquals(listOf("C", "C"), chat(printed, "Quiet"))
        assertEquals(listOf("A", "C", "D", "A"), chat(printed, "Bob"))
    }
}
