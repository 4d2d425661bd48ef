package me.SyroLia.chatfilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatFilter extends JavaPlugin implements Listener {

	// Filter settings
	Boolean toggle;
	List<String> badWords;
	String replaceChar;

	// Begin main loading setup
	public void onEnable() {
		// Loads config
		loadConfig();
		// Registers events
		getServer().getPluginManager().registerEvents(this, this);
		// Shows message in console
		getLogger().info("Now enabled");
	}

	public void onDisable() {
		// Saves to config
		saveConfigFile();
		// Shows message in console
		getLogger().info("Now disabled");
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// Permission check
		if (sender.hasPermission("chatfilter.admin")
				&& cmd.getName().equalsIgnoreCase("filter")) {
			// Main command
			if (args.length == 0) {
				// Sends sender help message
				sender.sendMessage(ChatColor.GOLD + "ChatFilter Commands");
				sender.sendMessage(ChatColor.GOLD + "/filter" + ChatColor.WHITE
						+ ": Displays the command menu");
				sender.sendMessage(ChatColor.GOLD + "/filter toggle"
						+ ChatColor.WHITE + ": Toggles the plugin");
				sender.sendMessage(ChatColor.GOLD + "/filter list"
						+ ChatColor.WHITE + ": View all filtered words");
				sender.sendMessage(ChatColor.GOLD + "/filter add 'word'"
						+ ChatColor.WHITE + ": Add a new word");
				sender.sendMessage(ChatColor.GOLD + "/filter remove 'word'"
						+ ChatColor.WHITE + ": Remove a word");
			}
			// Commands "toggle" and "list"
			else if (args.length == 1) {
				// Checks if "toggle" is the arguments
				if (args[0].equalsIgnoreCase("toggle")) {
					// Flips toggle
					toggle = !toggle;
					// Checks toggle and sends message
					if (toggle)
						sender.sendMessage(ChatColor.GREEN
								+ "ChatFilter now enabled");
					else
						sender.sendMessage(ChatColor.GREEN
								+ "ChatFilter now disabled");
					// Saves to file
					saveConfigFile();
				}
				// Checks if "list" is the arguments
				else if (args[0].equalsIgnoreCase("list")) {
					sender.sendMessage(ChatColor.GOLD + "ChatFilter"
							+ ChatColor.WHITE + ": Filtered words");
					// Creates string of words
					String allWords = "None";
					// Words are joined with ", "; an empty list shows "None".
					if (badWords.size() >= 1) {
						allWords = badWords.get(0);
						if (badWords.size() >= 2)
							for (int i = 1; i < badWords.size(); i++)
								allWords += ", " + badWords.get(i);
					}
					// Sends out the words
					sender.sendMessage(ChatColor.WHITE + allWords);
				}
			}
			// Commands "add" and "remove"
			else if (args.length >= 2) {
				if (args[0].equalsIgnoreCase("add")) {
					// Adds the word to the filter
					String newWord = args[1];
					Boolean addWord = true;
					// Checks to see if the word was already added
					for (int i = 0; i < badWords.size(); i++) {
						// Duplicates are refused regardless of case, so "Cat" is not added when
						// "cat" is listed.
						if (badWords.get(i).equalsIgnoreCase(newWord)) {
							sender.sendMessage(ChatColor.GREEN
									+ "That word is already being filtered");
							addWord = false;
							break;
						}
					}
					// Successfully adds the word to the list
					if (addWord) {
						badWords.add(newWord);
						sender.sendMessage(ChatColor.GREEN
								+ "Word added to filtering list");
					}
				} else if (args[0].equalsIgnoreCase("remove")) {
					String removeWord = args[1];
					// Checks if the word is currently in the filter
					Boolean found = false;
					for (int i = 0; i < badWords.size(); i++) {
						if (badWords.get(i).equalsIgnoreCase(removeWord)) {
							// Only the first case-insensitive match is removed; breaking right
							// away avoids stepping past the element shifted into this index.
							badWords.remove(i);
							sender.sendMessage(ChatColor.GREEN
									+ "Word removed from filtering list");
							found = true;
							break;
						}
					}
					if (!found)
						sender.sendMessage(ChatColor.GREEN
								+ "Word not found in filtering list");
				}
				// Saves to config file
				saveConfigFile();
			}
			// Any /filter call from an admin counts as handled, even an unknown subcommand.
			return true;
		}
		// The "chatfilter" command
		if (cmd.getName().equalsIgnoreCase("chatfilter")) {
			if (args.length != 0) {
				// Add a word to the filter
				if (args[0].equalsIgnoreCase("add")) {
					if (args.length == 2) {
						badWords.add(args[1]);
					} else
						sender.sendMessage(ChatColor.GOLD + "Usage"
								+ ChatColor.WHITE + ": /filter add 'word'");
				} else if (args[0].equalsIgnoreCase("remove")) {
					if (args.length == 2)
						badWords.remove(args[1]);
				}
			}
			return true;
		}
		// Returning false makes Bukkit show the command's usage message.
		return false;
	}

	// Event when player chats
	@EventHandler
	public void playerChat(AsyncPlayerChatEvent event) {
		// onEnable loads the config before registering this listener, so toggle and badWords are
		// set by the time chat arrives.
		if (toggle) {
			String newMessage = event.getMessage();
			// Loops through a snapshot of the bad words, as commands may change them meanwhile
			for (String badWord : badWords)
				newMessage = checkMessage(newMessage, badWord);
			// Sets the new message
			event.setMessage(newMessage);
		} else
			return;
	}

	// Saves config file
	public void saveConfigFile() {
		getConfig().set("toggle", toggle);
		getConfig().set("replaceChar", replaceChar);
		getConfig().set("badwords", badWords);
		saveConfig();
	}

	// Loads all data from config
	public void loadConfig() {
		// Writes the bundled config.yml only when none exists, so edits to the file are kept.
		saveDefaultConfig();
		getConfig().options().copyDefaults(true);
		toggle = getConfig().getBoolean("toggle");
		replaceChar = getConfig().getString("replaceChar");
		// A missing key yields an empty list, so the chat loop and list command simply find
		// nothing. Chat reads the list on another thread, so it is copied on write.
		badWords = new CopyOnWriteArrayList<String>(getConfig().getStringList("badwords"));
	}

	// Main method to check message
	public String checkMessage(String message, String badword) {
		// Matching ignores case and checks the bare word first, then the word plus "ing", "er" or
		// "s", so "Cats" matches the filtered word "cat".
		String newMessage = message;
		// Splitting on single spaces keeps empty tokens between doubled spaces, so the original
		// spacing survives the rebuild.
		String[] messageWords = newMessage.split(" ");
		// Checks each word for a filtered word
		for (int i = 0; i < messageWords.length; i++) {
			// Removes all non-alphabetical symbols
			String word = messageWords[i].replaceAll("[^a-zA-Z]+", "");
			// Checks if the word = filter word
			if (word.equalsIgnoreCase(badword))
				messageWords[i] = convertWord(badword);
			// Checks if the word = filter word + ing
			else if (word.equalsIgnoreCase(badword + "ing"))
				messageWords[i] = convertWord(badword + "ing");
			// Checks if the word = filter word + er
			else if (word.equalsIgnoreCase(badword + "er"))
				messageWords[i] = convertWord(badword + "er");
			// Checks if the word = filter word + s
			else if (word.equalsIgnoreCase(badword + "s"))
				messageWords[i] = convertWord(badword + "s");
		}
		// Rebuilds the string from the checked words
		newMessage = "";
		// Every word gets a following space, so the result ends with one; split drops that
		// trailing empty token, so repeated passes in playerChat leave just one.
		for (int i = 0; i < messageWords.length; i++)
			newMessage += messageWords[i] + " ";
		return newMessage;
	}

	// Repeats the replace string once per letter of the given word
	public String convertWord(String word) {
		// Output length follows the matched word: "cat" with replaceChar "*" gives "***", and a
		// two-character replaceChar would give six characters.
		return StringUtils.repeat(replaceChar, word.length());
	}

}
