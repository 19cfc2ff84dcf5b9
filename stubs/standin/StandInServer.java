// Stand-in for a Minecraft server, not a server: it loads the plug-in from plugin.yml and reads
// console lines that play the players (see README.md).
package standin;

import java.io.*;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.inventory.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.*;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer implements Server, PluginManager, BukkitScheduler {

    private final File folder;
    private final PrintStream out;
    /** Online players by lower-case name. */
    private final Map<String, ConsolePlayer> players = new LinkedHashMap<String, ConsolePlayer>();
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
    /** The permissions that plugin.yml gives with "default: true". */
    private final Set<String> defaults = new HashSet<String>();
    private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();
    private final CommandSender console = new Sender("console", true);
    private List<Runnable> tasks = new ArrayList<Runnable>();
    private JavaPlugin plugin;

    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "server"),
                new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.dispatch(line);
        }
        server.stop();
    }

    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Bukkit.setServer(this);
        Map<String, Object> description;
        try (InputStream stream = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(stream);
        }
        for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
            commands.put(name, new PluginCommand());
        }
        for (Map.Entry<String, Map<String, Object>> permission
                : ((Map<String, Map<String, Object>>) description.get("permissions")).entrySet()) {
            if (Boolean.TRUE.equals(permission.getValue().get("default"))) {
                defaults.add(permission.getKey());
            }
        }
        String name = (String) description.get("name");
        plugin = Class.forName((String) description.get("main")).asSubclass(JavaPlugin.class).newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
    }

    /**
     * Runs one console line as one tick: the line, then the tasks scheduled during it.
     */
    public void dispatch(String line) {
        String[] words = line.split(" ");
        String rest = line.substring(Math.min(line.length(), words[0].length() + 1));
        ConsolePlayer player = players.get(words[0].toLowerCase(Locale.ROOT));
        try {
            if (words[0].equals("join")) {
                players.put(words[1].toLowerCase(Locale.ROOT), new ConsolePlayer(words[1], line.endsWith(" op")));
            } else if (rest.startsWith("/")) {
                command(words[0].equals("console") ? console : player, rest.substring(1), false);
            } else if (rest.startsWith("tab /")) {
                command(player, rest.substring(5), true);
            } else if (words[1].equals("click")) {
                player.click(Integer.parseInt(words[2]), ClickType.valueOf(words[3].toUpperCase(Locale.ROOT)));
            } else if (words[1].equals("drag")) {
                call(new InventoryDragEvent(player.top, player));
            } else {
                throw new IllegalArgumentException("unknown line");
            }
            List<Runnable> due = tasks;
            tasks = new ArrayList<Runnable>();
            for (Runnable task : due) {
                task.run();
            }
        } catch (RuntimeException exception) {
            out.println("[server] cannot run \"" + line + "\": " + exception);
        }
    }

    // For completion a trailing space gives an empty last argument, as in the game.
    private void command(CommandSender sender, String commandLine, boolean complete) {
        String[] words = commandLine.split(" ", complete ? -1 : 0);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (complete) {
            print(sender.getName(), "tab: " + String.join(", ", command.tabComplete(sender, words[0], args)));
        } else {
            command.execute(sender, words[0], args);
        }
    }

    /**
     * An exception thrown by a handler is passed on to dispatch, which reports the whole line as
     * failed; Bukkit instead logs it and goes on with the other handlers.
     */
    private void call(InventoryInteractEvent event) {
        for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
            if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getKey().invoke(handler.getValue(), event);
                } catch (ReflectiveOperationException exception) {
                    throw new IllegalStateException(exception.getCause());
                }
            }
        }
        if (event.isCancelled()) {
            out.println("cancelled");
        }
    }

    private void print(String name, String message) {
        out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<ConsolePlayer>(players.values());
    }

    @Override
    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * The holder is dropped and any size is accepted, whereas Bukkit keeps the holder and rejects
     * a chest size that is not a multiple of 9.
     */
    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new SlotInventory(InventoryType.CHEST, size, title);
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /**
     * Only public methods are taken, and event priority and ignoreCancelled are ignored, so
     * handlers run in the order reflection lists them; Bukkit also registers non-public handlers
     * and orders them by priority.
     */
    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
                handlers.put(method, listener);
            }
        }
    }

    /**
     * Tasks here wait only until the current console line ends, not for the next server tick, and
     * the returned task has no id and cannot be cancelled, unlike Bukkit's.
     */
    @Override
    public BukkitTask runTask(Plugin owner, Runnable task) {
        tasks.add(task);
        return new BukkitTask() {
        };
    }

    /**
     * An inventory with its title. Once opened it is also the view.
     */
    private static final class SlotInventory extends InventoryView implements Inventory {

        private final InventoryType type;
        private final ItemStack[] items;
        private final String title;

        SlotInventory(InventoryType type, int size, String title) {
            this.type = type;
            this.items = new ItemStack[size];
            this.title = title;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public InventoryType getType() {
            return type;
        }

        @Override
        public void setItem(int index, ItemStack item) {
            items[index] = item;
        }
    }

    /**
     * The console, and the base of each player.
     */
    private class Sender implements CommandSender {

        private final String name;
        private final boolean op;

        Sender(String name, boolean op) {
            this.name = name;
            this.op = op;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void sendMessage(String message) {
            print(name, message);
        }

        /**
         * Ops pass every check and others pass only permissions with default: true, so an op even
         * gets a permission set to default: false, which Bukkit would deny.
         */
        @Override
        public boolean hasPermission(String permission) {
            return op || defaults.contains(permission);
        }
    }

    private final class ConsolePlayer extends Sender implements Player {

        private final Location location = new Location();
        private final SlotInventory own = new SlotInventory(InventoryType.PLAYER, 36, "Inventory");
        private SlotInventory top;

        ConsolePlayer(String name, boolean op) {
            super(name, op);
        }

        @Override
        public UUID getUniqueId() {
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public Location getLocation() {
            return location;
        }

        @Override
        public void playSound(Location at, Sound sound, float volume, float pitch) {
            print(getName(), "sound " + sound);
        }

        @Override
        public InventoryView openInventory(Inventory inventory) {
            top = (SlotInventory) inventory;
            print(getName(), "opens " + top.title);
            for (int slot = 0; slot < top.items.length; slot++) {
                if (top.items[slot] != null) {
                    ItemMeta meta = top.items[slot].getItemMeta();
                    String lore = meta.getLore() == null ? "" : " | " + String.join(" | ", meta.getLore());
                    out.println(ChatColor.stripColor("  " + slot + " " + top.items[slot].getType() + " " + meta.getDisplayName() + lore));
                }
            }
            return top;
        }

        // Slots past the opened inventory are in the player's own.
        void click(int slot, ClickType click) {
            SlotInventory clicked = slot < top.items.length ? top : own;
            ItemStack item = clicked.items[clicked == top ? slot : slot - top.items.length];
            call(new InventoryClickEvent(top, this, clicked, item, click));
        }
    }
}
