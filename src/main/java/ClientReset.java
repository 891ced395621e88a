/**
 * Returns the client to a fresh connection state: it rewinds both buffer positions, sets the
 * packet tracking fields and counters, clears the interacting target of every non-null player and
 * npc, replaces ConfigArchive.cache, switches the client state to 30 and marks the first 100
 * redraw flags. mode must be -1367002969; any other value throws IllegalStateException as soon as
 * a loop body runs. Runtime failures are rethrown through ConfigDefinition.wrapException with the
 * tag "eq.z()".
 */
public class ClientReset {

	public static final int CODE_51 = 51;

	static void resetClientState(int mode) {
		try {
			client.outBuffer.position = 0;
			client.inBuffer.position = 0;
			client.packetType = 433252543;
			client.lastPacketType = -1671716533;
			client.secondLastPacketType = 1404026341;
			client.thirdLastPacketType = 1443536511;
			client.packetSize = 0;
			client.packetIdleCycles = 0;
			client.streamFailed = false;
			client.idleCount = 0;
			client.cycleCount = 0;
			client.busy = false;
			client.primaryCounter = 0;
			client.secondaryCounter = 0;
			for (int index = 0; index < client.players.length; index++) {
				if (mode != -1367002969) {
					throw new IllegalStateException();
				}

				if (client.players[index] != null) {
					if (mode != -1367002969) {
						throw new IllegalStateException();
					}

					client.players[index].interactingIndex = -1810255189;
				}
			}
			for (int index = 0; index < client.npcs.length; index++) {
				if (mode != -1367002969) {
					throw new IllegalStateException();
				}

				if (null != client.npcs[index]) {
					if (mode != -1367002969) {
						throw new IllegalStateException();
					}

					client.npcs[index].interactingIndex = -1810255189;
				}
			}
			// The new InstrumentCache built with 32 replaces the old one, so nothing earlier stays
			// reachable through ConfigArchive.cache.
			ConfigArchive.cache = new InstrumentCache(32);
			GameBootstrap.setClientState(30, (byte) -51);
			// redrawFlags must hold at least 100 entries; a shorter array throws
			// ArrayIndexOutOfBoundsException, which the catch wraps.
			for (int index = 0; index < 100; index++) {
				if (mode != -1367002969) {
					throw new IllegalStateException();
				}

				client.redrawFlags[index] = true;
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, new StringBuilder().append("eq.z(").append(')').toString());
		}
	}

	public static final int CODE_55 = 55;

	public static final int CODE_31 = 31;
	static final int CODE_20 = 20;

	public static final int CODE_37 = 37;

	public static final int CODE_29 = 29;

	static final int CODE_2 = 2;

	/**
	 * Construction always throws an Error, which the RuntimeException catch does not intercept.
	 */
	ClientReset() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, new StringBuilder().append("eq.<init>(").append(')').toString());
		}
	}

	public static final int CODE_32 = 32;
}
