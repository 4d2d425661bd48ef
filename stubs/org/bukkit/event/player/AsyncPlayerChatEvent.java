// Stands in for Bukkit's API: a player's chat message, which listeners may change.
package org.bukkit.event.player;

public class AsyncPlayerChatEvent {
	private String message;

	public AsyncPlayerChatEvent(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
