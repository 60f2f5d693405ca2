/*
 * Runs the plug-in through whole console sessions and checks what they print and the config.yml
 * they leave. Each test calls run, which builds a fresh Server writing into a byte buffer, loads
 * Main's code location and, when asked, the PermissionsImporter's, plays the lines in order and
 * then stops the server, so both enable and disable messages end up in the returned text. A config
 * placed by write before run is what the plug-in starts with, and config reads back what it saved.
 */
package eu.ixtator.serverinfo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.ixtator.importer.permissions.PermissionsImporter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each command typed at the console of the stand-in server, which loads the plug-in (and the Importer
 * stand-in where asked) from its plugin.yml.
 */
class ServerInfoTest {

	/**
	 * JUnit injects a new empty directory for each test, so saved configs never carry over between
	 * tests.
	 */
	@TempDir
	File plugins;

	/**
	 * Converts the code source URL of the jar or classes folder a class was loaded from into the
	 * File that Server loads as a plug-in.
	 */
	private static File location(Class<?> type) throws Exception {
		return new File(type.getProtectionDomain().getCodeSource().getLocation().toURI());
	}

	/**
	 * Constructing the Server already enables the plug-ins, so their enable lines are in the
	 * buffer before the first console line. stop is called directly because a stop line only makes
	 * console return false and disables nothing. Decoding as UTF-8 keeps the section signs intact
	 * for the assertions.
	 */
	private String run(boolean importer, String... lines) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		File[] jars = importer ? new File[] {location(Main.class), location(PermissionsImporter.class)} : new File[] {location(Main.class)};
		Server server = new Server(new PrintStream(bytes, true, StandardCharsets.UTF_8), plugins, jars);
		for (String line : lines) {
			server.console(line);
		}
		server.stop();
		return bytes.toString(StandardCharsets.UTF_8);
	}

	private String run(String... lines) throws Exception {
		return run(false, lines);
	}

	private File config(String plugin) {
		return new File(plugins, plugin + "/config.yml");
	}

	/**
	 * The folder is created first because the temporary directory starts empty.
	 */
	private void write(String plugin, String yaml) throws Exception {
		config(plugin).getParentFile().mkdirs();
		Files.writeString(config(plugin).toPath(), yaml);
	}

	/**
	 * OfflinePlayer derives the UUID from the name alone, so this matches the UUID the plug-in
	 * gets for that name, whether the player is online or not.
	 */
	private static String uuid(String name) {
		return new OfflinePlayer(name).getUniqueId().toString();
	}

	@Test
	void startWritesConfigAndStopDisables() throws Exception {
		String out = run();
		assertTrue(out.contains("INFO: [ServerInfo] Registered commands successfully.\nINFO: [ServerInfo] Registered events successfully.\n"
				+ "INFO: [ServerInfo] Registered and loaded config successfully.\nINFO: [ServerInfo] ServerInfo v1.0 has been enabled."), out);
		assertTrue(out.endsWith("ServerInfo v1.0 has been disabled.\n"), out);
		assertTrue(Files.readString(config("ServerInfo").toPath()).contains("join-message"));
	}

	@Test
	void existingConfigIsKeptAndSavingAddsMissingDefaults() throws Exception {
		write("ServerInfo", "teamspeak: 'ts.test'\n");
		// The seeded teamspeak value must win over the default while rules still comes from the
		// defaults, and the saved file must keep the seeded value and gain the default keys.
		String out = run("teamspeak", "serverinfo useperm true", "rules");
		assertTrue(out.contains("to CONSOLE: ts.test\n"), out);
		assertTrue(out.contains("to CONSOLE: \u00a762. \u00a79Do not grief."), out);
		String saved = Files.readString(config("ServerInfo").toPath());
		assertTrue(saved.contains("teamspeak: ts.test") && saved.contains("use-permission: true") && saved.contains("staff-show-format"), saved);
	}

	@Test
	void textCommandsShowTheirConfigTextInColour() throws Exception {
		String out = run("info", "vote", "discord");
		assertTrue(out.contains("to CONSOLE: \u00a79Welcome to the server!\nto CONSOLE: \u00a79Type \u00a76/rules \u00a79to read the rules.\n"), out);
		assertTrue(out.contains("to CONSOLE: \u00a79Vote for the server to get a reward.\n"), out);
		assertTrue(out.contains("to CONSOLE: \u00a79Discord: \u00a76discord.example.com\n"), out);
	}

	@Test
	void gethelpReachesOnlineStaffAndIsEchoedAndLogged() throws Exception {
		// Cy is staff but never joins, so only Bob's copy may come before Amy's echo and the log
		// line.
		String out = run("staff add Bob", "staff add Cy", "join Bob", "join Amy", "as Amy gethelp I need help");
		String line = "\u00a77[\u00a7aAmy\u00a77] > [\u00a7astaff:\u00a77] \u00a7f I need help";
		assertTrue(out.contains("to Bob: " + line + "\nto Amy: " + line + "\nINFO: [ServerInfo] [GetHelp] [Amy] I need help"), out);
	}

	@Test
	void gethelpRefusesConsoleEmptyMessageAndMutedPlayers() throws Exception {
		// The usage line after each refusal comes from Command.execute, which sends it only when
		// the executor returns false.
		String out = run("join Amy", "gethelp hi", "as Amy gethelp", "mutegethelp Amy", "as Amy gethelp hi");
		assertTrue(out.contains("to CONSOLE: \u00a7cYou are not a player!\nto CONSOLE: /gethelp <message>"), out);
		assertTrue(out.contains("to Amy: \u00a7cusage: /gethelp <message>\nto Amy: /gethelp <message>"), out);
		assertTrue(out.contains("to Amy: \u00a7cYou are currently muted!"), out);
		assertFalse(out.contains("[GetHelp] [Amy]"), out);
	}

	@Test
	void gethelpWithUsePermissionGoesToPermissionHolders() throws Exception {
		// Op holds every permission by being op, while Bob is staff but not op, so Bob gets
		// nothing.
		String out = run("serverinfo useperm true", "staff add Bob", "join Bob", "join Op", "op Op", "join Amy", "as Amy gethelp hi");
		assertTrue(out.contains("to Op: \u00a77[\u00a7aAmy"), out);
		assertFalse(out.contains("to Bob: \u00a77[\u00a7aAmy"), out);
	}

	/** When a mute of 1d 12h 30m 1y set now ends. */
	private static String muteEnd() {
		Calendar end = Calendar.getInstance();
		// 60 * 36 + 30 minutes is 2190, that is 1d 12h 30m, and then one year is added.
		end.add(Calendar.MINUTE, 60 * 36 + 30);
		end.add(Calendar.YEAR, 1);
		return new SimpleDateFormat("yyyyMMddHHmm").format(end.getTime());
	}

	@Test
	void mutegethelpSetsATimedMuteAndNotifiesStaff() throws Exception {
		// The end is taken both before and after run, so a minute that turns during the session
		// still matches one of them.
		String before = muteEnd();
		// Amy never joins, so the mute is stored under her offline UUID.
		String out = run("join Op", "op Op", "mutegethelp Amy 1d 12h 30m 1y");
		String after = muteEnd();
		assertTrue(out.contains("to CONSOLE: \u00a79Player muted.\nINFO: [ServerInfo] [GetHelp] CONSOLE has muted " + uuid("Amy")), out);
		assertTrue(out.contains("to Op: \u00a77[\u00a79ServerInfo\u00a77] \u00a76CONSOLE\u00a79 has muted"), out);
		String saved = Files.readString(config("ServerInfo").toPath());
		assertTrue(saved.contains(uuid("Amy") + ": '" + before + "'") || saved.contains(uuid("Amy") + ": '" + after + "'"), saved);
	}

	@Test
	void mutegethelpBareNameTogglesAndDropsAnExpiredMute() throws Exception {
		write("ServerInfo", "muted-players:\n  " + uuid("Amy") + ": '200001010000'\n");
		// The two bare calls must give one muted and one unmuted reply and must drop the seeded
		// end that lies in the past. At least one of 1x and xd must throw inside the executor,
		// which dispatch reports as an internal error.
		String out = run("mutegethelp Amy", "mutegethelp Amy", "mutegethelp", "mutegethelp Amy 1x", "mutegethelp Amy xd");
		assertTrue(out.contains("to CONSOLE: \u00a79Player muted.\n") && out.contains("to CONSOLE: \u00a79Player unmuted.\n"), out);
		assertTrue(out.contains("to CONSOLE: \u00a7cUsage: /mutegethelp <player> [time]"), out);
		assertTrue(out.contains("to CONSOLE: \u00a7cAn internal error occurred while attempting to perform this command"), out);
		String saved = Files.readString(config("ServerInfo").toPath());
		assertFalse(saved.contains("200001010000"), saved);
	}

	@Test
	void lookupShowsFieldsByPermission() throws Exception {
		// lookup am must find Amy by name prefix. Amy is not op, so her view of Bob must end at
		// the UUID line, which is directly followed by the op notice.
		String out = run("join Amy", "join Bob", "lookup am", "as Amy lookup Bob", "op Bob", "as Bob lookup Amy", "lookup Zed", "lookup");
		assertTrue(out.contains("to CONSOLE: \u00a79Lookup for player \u00a76Amy\u00a79:\nto CONSOLE: \u00a79Displayname: \u00a7cAmy\n"
				+ "to CONSOLE: \u00a79UUID: \u00a7c" + uuid("Amy") + "\nto CONSOLE: \u00a79IP Address: \u00a7c127.0.0.1\n"), out);
		assertTrue(out.contains("to CONSOLE: \u00a79Location: \u00a7c0, 64, 0 (0.0, 0.0)"), out);
		assertTrue(out.contains("to Amy: \u00a79UUID: \u00a7c" + uuid("Bob") + "\nMade Bob"), out);
		assertTrue(out.contains("to Bob: \u00a79EXP: \u00a7c0.0"), out);
		assertTrue(out.contains("to CONSOLE: \u00a7cPlayer not found.\nto CONSOLE: \u00a7cUsage: /lookup <player>"), out);
	}

	@Test
	void staffListsAndEditsWithoutImporter() throws Exception {
		// staff remove bob must match Bob regardless of case.
		String out = run("staff add Bob", "staff add Amy", "join Amy", "as Amy staff add Amy", "staff", "staff remove bob", "staff remove Zed", "staff add");
		assertTrue(out.contains("to Amy: \u00a7cYou don't have permission to manage staff!"), out);
		// Without the Importer, one warning follows the header, and each entry ends in a grey code
		// followed by an empty rank.
		assertTrue(out.contains("to CONSOLE: \u00a79Staff members:\nWARNING: [ServerInfo] Importer not installed: Cannot handle variables $rank, $prefix and $suffix.\n"
				+ "to CONSOLE: \u00a77- Bob \u00a77\nto CONSOLE: \u00a77- Amy \u00a77\nto CONSOLE: \u00a79-----------------"), out);
		assertTrue(out.contains("to CONSOLE: \u00a7aStaff member removed!") && out.contains("to CONSOLE: \u00a7cStaff member not found!"), out);
		assertTrue(out.contains("to CONSOLE: \u00a7cUsage: /staff [add:remove] [name]"), out);
		assertTrue(Files.readString(config("ServerInfo").toPath()).contains("staff-members:\n- Amy\n"));
	}

	@Test
	void staffShowsRanksFromImporter() throws Exception {
		// The mod rank has no suffix, so Amy's entry must show an empty one after her name.
		write("Importer", "players:\n  Bob: admin\n  Amy: mod\nranks:\n  admin:\n    prefix: '&c'\n    suffix: ' *'\n  mod:\n    prefix: '&a'\n");
		String out = run(true, "staff add Bob", "staff add Amy", "staff");
		assertTrue(out.contains("to CONSOLE: \u00a77- \u00a7cBob * \u00a77admin\nto CONSOLE: \u00a77- \u00a7aAmy \u00a77mod\n"), out);
		assertFalse(out.contains("WARNING"), out);
	}

	@Test
	void serverinfoSubcommands() throws Exception {
		// The useperm value set to true before the reload must still read true after it.
		String out = run("serverinfo ?", "serverinfo version", "serverinfo useperm", "serverinfo useperm maybe", "serverinfo useperm true", "serverinfo foo",
				"serverinfo reload", "serverinfo useperm");
		assertTrue(out.contains("to CONSOLE: \u00a79ServerInfo help:\nto CONSOLE: \u00a79/serverinfo ? - Shows a list of commands"), out);
		assertTrue(out.contains("to CONSOLE: \u00a79ServerInfo v1.0\nto CONSOLE: \u00a79useperm: false\nto CONSOLE: \u00a7cUsage: /serverinfo useperm [true:false]"), out);
		assertTrue(out.contains("to CONSOLE: \u00a79Use /serverinfo help for a list of commands!"), out);
		assertTrue(out.contains("INFO: [ServerInfo] CONSOLE has reloaded the config file.\nto CONSOLE: \u00a79useperm: true"), out);
	}

	@Test
	void joinAndLeaveMessagesReachEveryone() throws Exception {
		// Bob is removed before the quit broadcast, so only Amy and the console see his leave
		// message.
		String out = run("join Amy", "join Bob", "quit Bob");
		assertTrue(out.contains("to Amy: \u00a7eBob joined the game\nto Bob: \u00a7eBob joined the game\nto CONSOLE: \u00a7eBob joined the game"), out);
		assertTrue(out.contains("to Amy: \u00a7eBob left the game\nto CONSOLE: \u00a7eBob left the game"), out);
	}

	@Test
	void tabCompletion() throws Exception {
		// Results are sorted in case-sensitive String order, so b gives [Bea, bob] because B sorts
		// before b. A trailing space adds an empty word, which after staff add lists every online
		// player.
		String out = run("join bob", "join Amy", "join Bea", "tab mutegethelp b", "tab mutegethelp bob ", "tab staff R", "tab staff add ", "tab staff x ",
				"tab serverinfo ", "tab serverinfo useperm t");
		// Keeps the output from the first line starting with [ up to the disable message, which
		// leaves only the suggestion lists.
		assertEquals("[Bea, bob]\n[]\n[remove]\n[Amy, Bea, bob]\n[]\n[help, reload, useperm, version]\n[true]\n",
				out.substring(out.indexOf("\n[") + 1, out.indexOf("INFO: [ServerInfo] ServerInfo v1.0 has been disabled.")));
	}
}
