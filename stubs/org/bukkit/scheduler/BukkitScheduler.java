// Stand-in for the Bukkit API, which no registry serves here: runs plug-ins' timers tick by tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask timer = new BukkitTask(plugin, task, currentTick + Math.max(delay, 1), Math.max(period, 1));
        tasks.add(timer);
        return timer;
    }

    public void cancelTasks(Plugin plugin) { tasks.removeIf(task -> task.owner == plugin); }

    /** Lets the given number of ticks (20 a second) pass, running each task that is due. */
    public void runTicks(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (BukkitTask task : new ArrayList<>(tasks)) {
                if (task.nextTick <= currentTick && tasks.contains(task)) {
                    task.nextTick += task.period;
                    task.task.run();
                }
            }
        }
    }
}
