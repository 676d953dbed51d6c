package _hpx.justautomessages

import org.bukkit.craftbukkit.v1_12_R1.CraftServer
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.io.StringReader

/**
 * Runs the stand-in server with the plug-in (its data folder in [plugins]) on the console lines
 * given, a function among them running at that point; returns all that was printed, line by line.
 */
fun runServer(plugins: File, vararg steps: Any, main: String? = null): List<String> {
    val next = steps.iterator()
    val console = object : BufferedReader(StringReader("")) {
        override fun readLine(): String? {
            while (next.hasNext()) {
                val step = next.next()
                if (step is String) return step
                @Suppress("UNCHECKED_CAST")
                (step as () -> Unit)()
            }
            return null
        }
    }
    val printed = ByteArrayOutputStream()
    val out = System.out
    System.setOut(PrintStream(printed, true, "UTF-8"))
    try {
        CraftServer.run(main, plugins, console)
    } finally {
        System.setOut(out)
    }
    return printed.toString("UTF-8").lines().filter { it.isNotEmpty() }
}

/** Writes the plug-in's three files before a start, so none of the defaults is copied. */
fun writeFiles(plugins: File, config: String, announces: String, shortcuts: String = "") {
    val folder = File(plugins, "JustAutoMessages").apply { mkdirs() }
    File(folder, "config.yml").writeText(config)
    File(folder, "announces.yml").writeText(announces)
    File(folder, "shortcuts.yml").writeText(shortcuts)
}

/** The texts of each chat packet that a player received, e.g. "[Steve] {...}" gives "Hi you". */
fun chat(printed: List<String>, player: String): List<String> =
    printed.filter { it.startsWith("[$player] {") }
        .map { line -> Regex("\"text\":\"([^\"]*)\"").findAll(line).joinToString("") { it.groupValues[1] } }

/** Announces filtered by a needed and a forbidden permission, a world and a forbidden world. */
val filteredAnnounces = """
    a:
      message: '&aA'
      permissions: [vip]
    b:
      message: '&bB'
      permissions: ['-muted']
      worlds: [world]
    c:
      message: '&cC'
      worlds: ['-world']
""".trimIndent() + "\n"
