package main;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.plugin.Plugin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Asks the files API for the newest file of a project and compares its version with the running
 * one. The check runs once, in the constructor.
 */
public class Updater {

	public enum UpdateType {
		// Only checks for a newer file and never downloads it.
		NO_DOWNLOAD
	}

	public enum UpdateResult {
		UPDATE_AVAILABLE, NO_UPDATE, FAIL
	}

	private UpdateResult result;
	private String latestName;
	private String latestFileLink;
	private String latestGameVersion;

	public Updater(Plugin plugin, int id, File file, UpdateType type, boolean announce) {
		// updater.host points the check at another server, such as one on this machine.
		String host = System.getProperty("updater.host", "https://servermods.forgesvc.net");
		try {
			URLConnection connection = new URL(host + "/servermods/files?projectIds=" + id).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			JsonArray files;
			try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
				files = new JsonParser().parse(reader).getAsJsonArray();
			}
			// The last file listed is the newest. Its title ends in its version, e.g. "DoubleJump v1.2".
			JsonObject latest = files.get(files.size() - 1).getAsJsonObject();
			latestName = latest.get("name").getAsString();
			latestFileLink = latest.get("downloadUrl").getAsString();
			latestGameVersion = latest.get("gameVersion").getAsString();
			if(isNewer(latestName.substring(latestName.lastIndexOf(' ') + 1), plugin.getDescription().getVersion()))
				result = UpdateResult.UPDATE_AVAILABLE;
			else
				result = UpdateResult.NO_UPDATE;
		} catch (Exception e) {
			// An unreachable host or an empty or odd list only fails the check.
			plugin.getLogger().warning("Couldn't check for updates: " + e);
			result = UpdateResult.FAIL;
		}
	}

	// Compares number by number; letters such as a leading v are ignored.
	private boolean isNewer(String latest, String current) {
		String[] latestparts = latest.replaceAll("[^0-9.]", "").split("\\.");
		String[] currentparts = current.replaceAll("[^0-9.]", "").split("\\.");
		for(int i = 0; i < Math.max(latestparts.length, currentparts.length); i++) {
			int difference = part(latestparts, i) - part(currentparts, i);
			if(difference != 0)
				return difference > 0;
		}
		return false;
	}

	private int part(String[] parts, int index) {
		return index < parts.length && !parts[index].isEmpty() ? Integer.parseInt(parts[index]) : 0;
	}

	public UpdateResult getResult() {
		return result;
	}

	public String getLatestName() {
		return latestName;
	}

	public String getLatestFileLink() {
		return latestFileLink;
	}

	public String getLatestGameVersion() {
		return latestGameVersion;
	}
}
