// Part of the hosts' stand-in (package server, see Main): not the real update, login, game or web server.
package server;

import java.io.IOException;
import java.util.Map;

/**
 * One job's part of a game session (GameSession.jobs): the client packets it frames, what it
 * sends after the login, its answers to the client's packets and what it sends each tick. A
 * session makes its own instance of each job.
 */
interface Job {
	/** Puts the sizes of the client packets it answers: a byte count, -1 a size byte, -2 a size short. */
	default void sizes(Map<Integer, Integer> sizes) {
	}

	/** Sends what the job shows after the login. */
	default void login(GameSession s) throws IOException {
	}

	/** Answers a client packet (its payload in {@code in}); false when the packet is not this job's. */
	default boolean packet(GameSession s, int opcode, GameSession.Reader in) throws IOException {
		return false;
	}

	/** Runs every tick (600 ms), before the tick's player and NPC updates are sent. */
	default void tick(GameSession s) throws IOException {
	}

	/**
	 * Writes the other players' part of the tick's player update after the local player's bits
	 * (the known players' count and updates, the adds, index 2047 ending them) and their mask
	 * blocks to {@code masks}; false when the job keeps no other players.
	 */
	default boolean players(GameSession s, Buf bits, Buf masks) {
		return false;
	}

	/** Writes the tick's NPC update whole (bits, then mask blocks); false when the job keeps no NPCs. */
	default boolean npcs(GameSession s, Buf update) {
		return false;
	}
}
