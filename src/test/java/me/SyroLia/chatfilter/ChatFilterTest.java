/*
 * Drives the chat-filter plug-in through the stub Server, one scripted player session per test,
 * and checks both the chat lines the player sees and the config.yml left on disk. Each test passes
 * the operator flag and the typed lines to play, which runs the whole enable, command, chat and
 * disable cycle. Tests that check saved settings read the file afterwards with config().
 */
package me.SyroLia.chatfilter;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChatFilterTest {

	/**
	 * Each test gets a new empty folder, so config.yml starts from the bundled defaults unless the
	 * test writes one first.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// Plays the lines through the server stand-in and returns what the player saw
	List<String> play(boolean op, String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The temporary root is the plugins folder, so the plug-in's file lands under
		// ChatFilter/config.yml, which is the path config() reads.
		new Server().run(folder.getRoot(), op, new BufferedReader(new StringReader(String.join("\n", lines))),
				new PrintStream(out, true));
		// Splitting on \R matches whatever line separator println wrote, and split drops trailing
		// empty strings.
		return Arrays.asList(out.toString().split("\\R"));
	}

	String config() throws Exception {
		return new String(Files.readAllBytes(folder.getRoot().toPath().resolve("ChatFilter/config.yml")));
	}

	@Test
	public void enableKeepsConfigWordsAndDisableSavesAllSettings() throws Exception {
		Path file = Files.createDirectories(folder.getRoot().toPath().resolve("ChatFilter")).resolve("config.yml");
		// Only badwords is written, so toggle and replaceChar can reach the file only from the
		// bundled defaults when the plug-in saves on disable.
		Files.write(file, "badwords: [dog]\n".getBytes());
		assertTrue(play(true, "hot dog").contains("<Player> hot *** "));
		assertTrue(config().contains("toggle: true\nreplaceChar: '*'"));
	}

	@Test
	public void chatStarsFilteredWords() throws Exception {
		// The expected line stars every word that starts with jump, in any case, with one star per
		// letter; the comma after JUMPS is gone, and a space follows high.
		assertTrue(play(true, "/filter add jump", "Jumping jumper JUMPS, jump high")
				.contains("<Player> ******* ****** ***** **** high "));
	}

	@Test
	public void toggleTurnsFilterOffAndSaves() throws Exception {
		// Only the line typed after the toggle passes through unstarred, and by the end the saved
		// file holds toggle false.
		List<String> seen = play(true, "/filter add cat", "/filter toggle", "cat");
		assertTrue(seen.contains("§aChatFilter now disabled"));
		assertTrue(seen.contains("<Player> cat"));
		assertTrue(config().contains("toggle: false"));
	}

	@Test
	public void filterShowsMenu() throws Exception {
		assertTrue(play(true, "/filter").contains("§6/filter toggle§f: Toggles the plugin"));
	}

	@Test
	public void listShowsNoneThenWords() throws Exception {
		List<String> seen = play(true, "/filter list", "/filter add cat", "/filter add dog", "/filter list");
		assertTrue(seen.contains("§fNone"));
		assertTrue(seen.contains("§fcat, dog"));
	}

	@Test
	public void addAndRemoveWords() throws Exception {
		// CAT counts as a duplicate of cat, and remove Cat deletes it, so matching ignores case;
		// pig was never added, so it gives the not-found message.
		List<String> seen = play(true, "/filter add cat", "/filter add CAT", "/filter add cow", "/filter remove Cat",
				"/filter remove pig");
		assertTrue(seen.contains("§aThat word is already being filtered"));
		assertTrue(seen.contains("§aWord not found in filtering list"));
		assertTrue(config().contains("badwords: [cow]"));
	}

	@Test
	public void chatfilterAddFiltersWord() throws Exception {
		List<String> seen = play(true, "/chatfilter add pig", "a pig", "/chatfilter add");
		assertTrue(seen.contains("<Player> a *** "));
		// The expected text says /filter even though it was typed as /chatfilter.
		assertTrue(seen.contains("§6Usage§f: /filter add 'word'"));
	}

	@Test
	public void chatfilterRemoveUnfiltersWord() throws Exception {
		assertTrue(play(true, "/chatfilter add cow", "/chatfilter remove cow", "holy cow").contains("<Player> holy cow"));
	}

	@Test
	public void playerWithoutPermissionGetsUsage() throws Exception {
		// With op false, hasPermission returns false for every permission.
		assertTrue(play(false, "/filter list").contains("/filter [toggle|list|add|remove] [word]"));
	}
}
