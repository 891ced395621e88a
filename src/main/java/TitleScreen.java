/*
 * Holds three client routines that work on static state kept in other classes. syncEntities
 * decodes a bit-packed update for the tracked player list from client.inBuffer. It trims the list
 * to a transmitted count, reads keep, move or remove codes for each entity, hands off to the NPC
 * and entity update readers, clears removed slots, and checks that exactly packetSize bytes were
 * used. colorTag builds a colour markup tag. loadTitleScreen runs until Config.initialised is set:
 * it loads title images and sprites, fills three palettes and effect buffers, resets login fields,
 * starts or silences music, and draws the first frame.
 */
import java.awt.Component;

/**
 * The static methods below do not touch these instance fields; they work only through other
 * classes' static state.
 */
public class TitleScreen extends Node {
    int pendingCount;
    ObjectDefinition4 titleBox;
    int titleButton;
    Object[] cachedObjects;
    int runesSprite;
    protected static boolean cacheReady;
    int logoSprite;
    int fadeAlpha;
    String statusText;
    static int frameCounter;
    ObjectDefinition4 backgroundImage;
    static final int ITEM_SLOT_SIZE = 44;
    public static boolean titleLoaded;
    public static final int ALPHA_BIT = 16777216;

    /**
     * Expects client.inBuffer to sit at the player-list bits of a packet of length
     * client.packetSize. It rebuilds client.playerIndices in place: kept entries are written back
     * at the growing player count, which never gets ahead of the read index, so no entry is
     * overwritten before it is read.
     */
    static final void syncEntities(int guard) {
        try {
            client.removedEntityCount = 0;
            client.updateCount = 0;
            VarBitStore.handleVarBitPacket((byte) -42);
            // Eight-bit count of entries from the old list that this packet still describes.
            int count = client.inBuffer.readBits(8, (byte) 104);
            // entities past the transmitted count are queued for removal
            if (count < client.playerCount * 574501201) {
                if (guard >= -723505982) {
                    throw new IllegalStateException();
                }
                for (int index = count; index < 574501201 * client.playerCount; index++) {
                    if (guard >= -723505982) {
                        throw new IllegalStateException();
                    }
                    client.removedEntityIndices[(client.removedEntityCount += 247163285) * -1356490307 - 1] = client.playerIndices[index];
                }
            }
            // A count above the current list size cannot be matched to known entities, so the
            // packet is rejected.
            if (count > client.playerCount * 574501201) {
                if (guard >= -723505982) {
                    throw new IllegalStateException();
                }
                throw new RuntimeException("");
            }
            client.playerCount = 0;
            for (int index = 0; index < count; index++) {
                if (guard >= -723505982) {
                    throw new IllegalStateException();
                }
                int entityId = client.playerIndices[index];
                Player entry = client.players[entityId];
                // A 0 bit means no change: the entity stays listed and is stamped with this cycle
                // but is not queued for an update.
                if (0 == client.inBuffer.readBits(1, (byte) 104)) {
                    if (guard >= -723505982) {
                        throw new IllegalStateException();
                    }
                    client.playerIndices[(client.playerCount -= 636504143) * 574501201 - 1] = entityId;
                    entry.lastUpdateCycle = client.cycle * -703272923;
                } else {
                    // 0: update only, 1: one step, 2: two steps, 3: removal
                    int op = client.inBuffer.readBits(2, (byte) 104);
                    if (0 == op) {
                        if (guard >= -723505982) {
                            throw new IllegalStateException();
                        }
                        client.playerIndices[(client.playerCount -= 636504143) * 574501201 - 1] = entityId;
                        entry.lastUpdateCycle = client.cycle * -703272923;
                        client.updateIndices[(client.updateCount += 860834713) * -628172631 - 1] = entityId;
                    } else if (1 == op) {
                        client.playerIndices[(client.playerCount -= 636504143) * 574501201 - 1] = entityId;
                        entry.lastUpdateCycle = client.cycle * -703272923;
                        // Three bits give the direction of the single step.
                        entry.move(client.inBuffer.readBits(3, (byte) 104), false, 1681492522);
                        // A trailing 1 bit also queues the entity in updateIndices.
                        if (client.inBuffer.readBits(1, (byte) 104) == 1) {
                            if (guard >= -723505982) {
                                throw new IllegalStateException();
                            }
                            client.updateIndices[(client.updateCount += 860834713) * -628172631 - 1] = entityId;
                        }
                    } else if (op == 2) {
                        client.playerIndices[(client.playerCount -= 636504143) * 574501201 - 1] = entityId;
                        entry.lastUpdateCycle = client.cycle * -703272923;
                        // Two steps read two separate 3-bit directions, in order.
                        entry.move(client.inBuffer.readBits(3, (byte) 104), true, 1681492522);
                        entry.move(client.inBuffer.readBits(3, (byte) 104), true, 1681492522);
                        if (client.inBuffer.readBits(1, (byte) 104) == 1) {
                            if (guard >= -723505982) {
                                throw new IllegalStateException();
                            }
                            client.updateIndices[(client.updateCount += 860834713) * -628172631 - 1] = entityId;
                        }
                    } else if (op == 3) {
                        if (guard >= -723505982) {
                            return;
                        }
                        // Removal does not re-add the entity to playerIndices, so it drops out of
                        // the rebuilt list and waits to be cleared.
                        client.removedEntityIndices[(client.removedEntityCount += 247163285) * -1356490307 - 1] = entityId;
                    }
                }
            }
            // These readers continue from the same buffer position, so they must run after the
            // player bits and before the length check below.
            CacheUtil.readNpcUpdates(509637803);
            ViewRenderer.readEntityUpdates(-1921249434);
            for (int index = 0; index < -1356490307 * client.removedEntityCount; index++) {
                if (guard >= -723505982) {
                    throw new IllegalStateException();
                }
                int entityId = client.removedEntityIndices[index];
                // Only entities not stamped during this cycle lose their Player object.
                if (2095437861 * client.cycle != client.players[entityId].lastUpdateCycle * -821940223) {
                    client.players[entityId] = null;
                }
            }
            // The whole packet must have been read. A mismatch throws with both positions joined
            // by ClientHelper.commaSeparator.
            if (client.inBuffer.position * -930214899 != client.packetSize * -1873964727) {
                if (guard >= -723505982) {
                    throw new IllegalStateException();
                }
                throw new RuntimeException(-930214899 * client.inBuffer.position + ClientHelper.commaSeparator + client.packetSize * -1873964727);
            }
            for (int index = 0; index < client.playerCount * 574501201; index++) {
                if (guard >= -723505982) {
                    throw new IllegalStateException();
                }
                // Each listed index must still map to a Player; a null means playerIndices and
                // players disagree.
                if (client.players[client.playerIndices[index]] == null) {
                    if (guard >= -723505982) {
                        throw new IllegalStateException();
                    }
                    throw new RuntimeException(index + ClientHelper.commaSeparator + client.playerCount * 574501201);
                }
            }
        } catch (RuntimeException e) {
            // Wraps any failure with a short method tag before rethrowing it.
            throw ConfigDefinition.wrapException(e, new StringBuilder().append("b.bm(").append(')').toString());
        }
    }

    /**
     * Puts the value in lowercase hex without padding: 16711680 gives "<col=ff0000>" and 255 gives
     * "<col=ff>".
     */
    static String colorTag(int value, byte style) {
        try {
            return "<col=" + Integer.toHexString(value) + ">";
        } catch (RuntimeException e) {
            throw ConfigDefinition.wrapException(e, new StringBuilder().append("b.h(").append(')').toString());
        }
    }

    TitleScreen() {
        super();
    }

    /**
     * Returns at once if Config.initialised is set. The flag is raised only after assets, palettes
     * and audio are prepared, so an exception part-way leaves it false and a later call starts
     * over.
     */
    static void loadTitleScreen(Component component, IndexedArchive archive, IndexedArchive spriteArchive, int seed) {
        try {
            if (Config.initialised) {
                return;
            }
            Preloader.prepare();
            // One decoded title image serves both halves of the screen: it is drawn at x 0 and its
            // copy at x 382.
            Config.background = new ChunkRef(archive.getFileBytesByName("title.jpg", "", (byte) -35), component);
            ClientUtils.backgroundRight = Config.background.createCopy();
            Config.logo = WrappedException.loadIndexedSprite(spriteArchive, "logo", "", (byte) 1);
            Config.titleBox = WrappedException.loadIndexedSprite(spriteArchive, "titlebox", "", (byte) 1);
            Config.titleButton = WrappedException.loadIndexedSprite(spriteArchive, "titlebutton", "", (byte) 1);
            Config.runeSprites = HslColour.loadIndexedSpritesByName(spriteArchive, "runes", "", -981336375);
            InputHandler.muteSprites = HslColour.loadIndexedSpritesByName(spriteArchive, "title_mute", "", -113618004);
            // three 256-entry colour ramps, each ending in white
            WrappedException.paletteFire = new int[256];
            for (int index = 0; index < 64; index++) {
                if (seed != 811435290) {
                    throw new IllegalStateException();
                }
                // index * 262144 equals (index * 4) << 16, so the high byte of the 24-bit colour
                // climbs from 0 to 252 while the other bytes stay 0.
                WrappedException.paletteFire[index] = index * 262144;
            }
            for (int index = 0; index < 64; index++) {
                if (seed != 811435290) {
                    throw new IllegalStateException();
                }
                // The high byte is held at 255, and 1024 is 4 << 8, so the middle byte climbs in
                // steps of 4.
                WrappedException.paletteFire[index + 64] = 16711680 + index * 1024;
            }
            for (int index = 0; index < 64; index++) {
                if (seed != 811435290) {
                    return;
                }
                // High and middle bytes are full while the low byte climbs by 4, so index 32
                // writes entry 160 as 0xFFFF80.
                WrappedException.paletteFire[index + 128] = 16776960 + index * 4;
            }
            for (int index = 0; index < 64; index++) {
                WrappedException.paletteFire[index + 192] = 16777215;
            }
            Config.paletteHot = new int[256];
            for (int index = 0; index < 64; index++) {
                if (seed != 811435290) {
                    throw new IllegalStateException();
                }
                // This ramp fills the middle byte first, then the low byte, then the high byte.
                Config.paletteHot[index] = 1024 * index;
            }
            for (int index = 0; index < 64; index++) {
                if (seed != 811435290) {
                    return;
                }
                Config.paletteHot[64 + index] = 4 * index + 65280;
            }
            for (int index = 0; index < 64; index++) {
                // 65535 keeps the middle and low bytes full while 262144 steps the high byte.
                Config.paletteHot[128 + index] = 262144 * index + 65535;
            }
            for (int index = 0; index < 64; index++) {
                if (seed != 811435290) {
                    return;
                }
                Config.paletteHot[index + 192] = 16777215;
            }
            Config.paletteCool = new int[256];
            for (int index = 0; index < 64; index++) {
                // This ramp fills the low byte first, then the high byte, then the middle byte.
                // The 16711935 below keeps the high and low bytes full.
                Config.paletteCool[index] = 4 * index;
            }
            for (int index = 0; index < 64; index++) {
                if (seed != 811435290) {
                    throw new IllegalStateException();
                }
                Config.paletteCool[index + 64] = 255 + 262144 * index;
            }
            for (int index = 0; index < 64; index++) {
                if (seed != 811435290) {
                    return;
                }
                Config.paletteCool[128 + index] = 16711935 + index * 1024;
            }
            for (int index = 0; index < 64; index++) {
                if (seed != 811435290) {
                    throw new IllegalStateException();
                }
                Config.paletteCool[index + 192] = 16777215;
            }
            Config.tintPalette = new int[256];
            // Four 32768-int work buffers. renderFireEffect runs after fireBuffer and fireScratch
            // exist but before flameHeat and blurRows are allocated.
            Config.fireBuffer = new int[32768];
            ObjectSpawner.fireScratch = new int[32768];
            SpriteLoader.renderFireEffect(null, 1804056951);
            ScriptRunner.flameHeat = new int[32768];
            RequestQueue.blurRows = new int[32768];
            // Login starts at its first step with empty credentials and the world list closed.
            Config.loginStep = 0;
            Config.username = "";
            Config.password = "";
            Config.worldSelectOpen = false;
            if (!ClientUi.preferences.muted) {
                if (seed != 811435290) {
                    throw new IllegalStateException();
                }
                IndexedArchive archiveRef = Sampler.musicArchive;
                // The title track is found by group name in the music archive, and its file id is
                // looked up in that group before both are passed to setGlobalState.
                int index = archiveRef.findGroupIdByName("scape main", -1594302355);
                SettingsEntry.setGlobalState(2, archiveRef, index, archiveRef.getFileIdByName(index, "", (byte) 22), 255, false, -1561686479);
            } else {
                // When muted, the playback fields are set directly and the song archive is cleared
                // instead of starting a track.
                PlaybackControl.state = 1430757269;
                CacheEntry.songArchive = null;
                PlaybackControl.bank = -869892063;
                AudioConfig.songFile = 100251105;
                PlaybackControl.volume = 0;
                WidgetHelper.musicLooping = false;
                PlaybackControl.delay = -1600872718;
            }
            ArrayUtil2.sendOnlineState(false, 1336431992);
            // The flag is raised before the first draw, so any later call returns early.
            Config.initialised = true;
            Config.background.draw(0, 0);
            ClientUtils.backgroundRight.draw(382, 0);
            // Centres the logo on x 382, 18 pixels from the top; a drawWidth of 200 puts its left
            // edge at 282.
            Config.logo.drawClipped(382 - Config.logo.drawWidth / 2, 18);
        } catch (RuntimeException e) {
            throw ConfigDefinition.wrapException(e, new StringBuilder().append("b.b(").append(')').toString());
        }
    }

}
