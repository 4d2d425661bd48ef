// Stands in for a Minecraft server: loads the plug-in that plugin.yml names and plays one player's lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();

	// The server is its own plugin manager
	public Server getPluginManager() {
		return this;
	}

	/**
	 * The plugin argument is ignored here, unlike Bukkit, which ties each registered handler to
	 * its plugin.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class))
				handlers.put(method, listener);
	}

	// The argument "deop" plays a player who is no operator
	public static void main(String[] args) throws Exception {
		new Server().run(new File("plugins"), !Arrays.asList(args).contains("deop"),
				new BufferedReader(new InputStreamReader(System.in)), System.out);
	}

	public void run(File plugins, boolean op, BufferedReader in, PrintStream out) throws Exception {
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		Map<String, Map<String, String>> commands = (Map<String, Map<String, String>>) description.get("commands");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.init(this, new File(plugins, (String) description.get("name")));
		plugin.onEnable();
		// An operator has every permission
		CommandSender player = new CommandSender() {
			public boolean hasPermission(String permission) {
				return op;
			}

			public void sendMessage(String message) {
				out.println(message);
			}
		};
		for (String line; (line = in.readLine()) != null;) {
			if (line.startsWith("/")) {
				String[] words = line.substring(1).split(" ");
				String name = null;
				for (String command : commands.keySet())
					if (command.equalsIgnoreCase(words[0]))
						name = command;
				if (name == null)
					out.println("Unknown command");
				// False shows the command's usage line
				else if (!plugin.onCommand(player, new Command(name), words[0],
						Arrays.copyOfRange(words, 1, words.length)))
					out.println(commands.get(name).get("usage").replace("<command>", words[0]));
			} else {
				// Handlers run in registration order, with no priorities, unlike Bukkit, which
				// orders them by EventPriority.
				AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(line);
				// Each method whose parameter takes the event gets it
				for (Map.Entry<Method, Listener> handler : handlers.entrySet())
					if (handler.getKey().getParameterTypes()[0].isInstance(event))
						handler.getKey().invoke(handler.getValue(), event);
				out.println("<Player> " + event.getMessage());
			}
		}
		plugin.onDisable();
	}
}
