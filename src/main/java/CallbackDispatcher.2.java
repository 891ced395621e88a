public class CallbackDispatcher {

        // Moves the scene base to a new region and shifts every cached entity, tile and marker by the same offset.
        static final void shiftScene(int newX, int newY, int newZ, int dstX, int dstY, short mode) {
                try {
                        // A move within the same region returns early when the plane is also
                        // unchanged. Outside instance mode it returns even if the plane differs.
                        if (newX == RegionXHolder.regionX * -993568753 && RegionYHolder.regionY * -963808693 == newY) {
                                // Any mode other than 256 aborts the move, either by throwing or
                                // by returning.
                                if (mode != 256) throw new IllegalStateException();
                                if (newZ == -201904555 * client.regionZ) {
                                        return;
                                }
                                if (mode != 256) throw new IllegalStateException();
                                if (!client.instanceMode) {
                                        if (mode != 256) return;
                                        return;
                                }
                        }
                        RegionXHolder.regionX = newX * -1829464337;
                        RegionYHolder.regionY = newY * 1703823203;
                        client.regionZ = newZ * 1726242557;
                        // Outside instance mode the stored plane is always reset to 0, whatever
                        // newZ was.
                        if (!client.instanceMode) {
                                if (mode != 256) throw new IllegalStateException();
                                client.regionZ = 0;
                        }

                        GameStateControl.setState(25, (byte) -33);
                        LoadingScreen.drawMessage(TextConstants.loadingMessage, true, 206590900);
                        int oldBaseX = 1461321483 * SceneBaseXHolder.baseX;
                        int oldBaseY = 557528241 * SceneBaseYHolder.baseY;
                        // The new base is derived from newX - 6 and newY - 6, not from newX and
                        // newY directly.
                        SceneBaseXHolder.baseX = -246766312 * (newX - 6);
                        SceneBaseYHolder.baseY = 1366598280 * (newY - 6);
                        // Read the base back after storing it so the delta uses the same encoding
                        // as oldBaseX. A positive delta means the scene moved forward and local
                        // coordinates shrink.
                        int deltaX = SceneBaseXHolder.baseX * 1461321483 - oldBaseX;
                        int deltaY = SceneBaseYHolder.baseY * 557528241 - oldBaseY;
                        int currentBaseX = SceneBaseXHolder.baseX * 1461321483;
                        int currentBaseY = SceneBaseYHolder.baseY * 557528241;

                        for (int i = 0; i < 32768; i++) {
                                if (mode != 256) throw new IllegalStateException();
                                Npc obj = client.npcs[i];
                                if (null != obj) {
                                        if (mode != 256) throw new IllegalStateException();
                                        // All ten path steps shift, including unused ones, so each
                                        // step keeps its offset from sceneX.
                                        for (int v = 0; v < 10; v++) {
                                                if (mode != 256) return;
                                                obj.pathX[v] -= deltaX;
                                                obj.pathY[v] -= deltaY;
                                        }

                                        obj.sceneX -= deltaX * -892594304;
                                        obj.sceneY -= deltaY * 896456832;
                                }
                        }

                        for (int ix = 0; ix < 2048; ix++) {
                                Player player = client.players[ix];
                                if (null != player) {
                                        if (mode != 256) return;
                                        for (int v = 0; v < 10; v++) {
                                                if (mode != 256) throw new IllegalStateException();
                                                player.pathX[v] -= deltaX;
                                                player.pathY[v] -= deltaY;
                                        }

                                        player.sceneX -= deltaX * -892594304;
                                        player.sceneY -= deltaY * 896456832;
                                }
                        }

                        PlaneHolder.plane = newZ * 375154621;
                        LocalPlayerHolder.localPlayer.setPosition(dstX, dstY, false, 374629488);
                        int startX = 0;
                        int endX = 104;
                        int stepX = 1;
                        // Walk downward when the shift is negative so each source tile is read
                        // before it is overwritten. With deltaX = 8, tile 0 copies tile 8 while
                        // tile 8 still holds its old contents.
                        if (deltaX < 0) {
                                if (mode != 256) throw new IllegalStateException();
                                startX = 103;
                                endX = -1;
                                stepX = -1;
                        }

                        int startY = 0;
                        int endY = 104;
                        int stepY = 1;
                        if (deltaY < 0) {
                                startY = 103;
                                endY = -1;
                                stepY = -1;
                        }

                        int x = startX;
                        while (endX != x) {
                                if (mode != 256) throw new IllegalStateException();
                                for (int y = startY; endY != y; y += stepY) {
                                        int srcX = x + deltaX;
                                        int srcY = y + deltaY;
                                        for (int level = 0; level < 4; level++) {
                                                if (mode != 256) throw new IllegalStateException();
                                                // Sources outside the 104x104 grid become null
                                                // instead of keeping stale items.
                                                client.tileItems[level][x][y] = srcX >= 0 && srcY >= 0 && srcX < 104 && srcY < 104 ? client.tileItems[level][srcX][srcY] : null;
                                        }
                                }
                                x += stepX;
                        }

                        for (TileScript script = (TileScript) client.tileScripts.first(); null != script; script = (TileScript) client.tileScripts.next()) {
                                if (mode != 256) throw new IllegalStateException();
                                script.tileX -= deltaX * 1284181805;
                                script.tileY -= deltaY * 2004010715;
                                // Scripts whose tile falls outside 0..103 on either axis are
                                // unlinked.
                                if (script.tileX * -2069948251 < 0 || script.tileY * -1002846893 < 0 || script.tileX * -2069948251 >= 104 || -1002846893 * script.tileY >= 104) {
                                        script.unlink();
                                }
                        }

                        // A destinationX of zero means no destination is set, so nothing is
                        // shifted.
                        if (0 != 990973549 * client.destinationX) {
                                if (mode != 256) throw new IllegalStateException();
                                client.destinationX -= deltaX * 1822239589;
                                client.destinationY -= deltaY * 867198025;
                        }

                        // Reset counters and clear queued projectiles and effects, since their
                        // coordinates belong to the old base.
                        client.sceneResetCount = 0;
                        client.sceneResetPending = false;
                        client.sceneResetMarker = -606374967;
                        client.projectileQueue.clear();
                        client.effectQueue.clear();
                } catch (RuntimeException e) {
                        // Runtime exceptions are rethrown through ErrorReporter.wrap with a fixed
                        // tag.
                        throw ErrorReporter.wrap(e, "v.ao(" + ')');
                }
        }

}
