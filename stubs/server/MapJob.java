// Part of the hosts' stand-in (package server, see Main): not the real update, login, game or web server.
package server;

import java.io.IOException;

/**
 * The map job (issue 15): the minimap in the root's map container.
 */
final class MapJob implements Job {
	@Override
	public void login(GameSession s) throws IOException {
		s.open(World.ROOT_INTERFACE << 16 | World.MAP_CONTAINER, MapData.MAP_INTERFACE, 0);
	}
}
