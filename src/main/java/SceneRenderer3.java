/**
 * Draws the client's 3D game view and its interface widgets, and builds the right-click menu for
 * whatever the mouse is over, with a few small helpers beside them. drawRegion adds projectiles,
 * spot animations and actors to the scene, shakes a saved copy of the camera and draws the scene.
 * It then overlays icons, health bars, hit splats, overhead chat, hint arrows and debug text,
 * restores the camera, and turns picked scene uids into menu entries. drawEntities walks a widget
 * array by parent id, clips and places each widget, adds hover menu entries, recurses into
 * containers, and calls drawRegion or the minimap for two special content types, resetting the
 * clip after each nested draw. Shared state lives in static fields of client, ModelEntity,
 * BaseSprite and other classes; resetState clears session data and sets client state 10,
 * encodeBase37 packs a name into a long, drawMinimap places a marker or edge arrow, and
 * formatAddress prints an int as dotted bytes.
 */
public class SceneRenderer3 {

	static final int	DEFAULT_ZOOM	= 103;

	static final int	FULL_CIRCLE		= 360;

	public static final int	CODE		= 202;

	static Archive		interfaceArchive;
	int					initFlags;
	static int			cameraTargetHeight;
	int[]				values;
	ObjectDefinition5	friendManager;
	public static CacheEntry	sharedEntry;

	String[]			labels;

	/**
	 * Draws the game view into the rectangle at x,y of size width by height and, when no menu is
	 * open, collects right-click options for what lies under the mouse. The steps run in a fixed
	 * order: entities are added, the camera is placed and shaken, the scene is drawn, per-actor
	 * overlays and overhead chat are drawn over it, the saved camera is restored and menu entries
	 * are added. A guard of -54993380 or more makes the first guarded check reached throw
	 * IllegalStateException or return; drawEntities calls it with -924978981.
	 */
	static final void drawRegion(int x, int y, int width, int height, int guard) {
		try {
			// Every draw below is clipped to the viewport rectangle; overhead text effects 4 and 5
			// narrow the clip and then set it back to this same rectangle, so the two calls must
			// stay in agreement.
			BaseSprite.setClip(x, y, x + width, y + height);
			Interfaces.prepareViewport();
			// drawCycle is updated on each call; overhead colours 6 to 8 and the wave and shake
			// text effects read it, and the flashing colours switch through drawCycle % 20 < 10.
			client.drawCycle += 1099003859;
			// Players and NPCs are added in two rounds, both with the flag true and then both with
			// false, so the true round of both types runs before the false round of either.
			Player.addPlayersToScene(true, 1168847997);
			CollisionMap.addNpcsToScene(true, (byte) 1);
			Player.addPlayersToScene(false, 948872522);
			CollisionMap.addNpcsToScene(false, (byte) 1);
			// Projectile pass: one on the current plane whose flight has started (cycle at or past
			// lifeTicks) and not ended (cycle at or before flightTime) is retargeted, moved and
			// added to the scene; one not yet started stays listed but undrawn; one on another
			// plane or past flightTime is unlinked.
			Projectile projectile = (Projectile) client.projectiles.first();
			for (/**/; null != projectile; projectile = (Projectile) client.projectiles.next()) {
				if (guard >= -54993380)
					throw new IllegalStateException();
				if (-877360235 * ModelLoader.plane == projectile.spawnY * 1830087109) {
					if (guard >= -54993380)
						return;
					// Past flightTime the code leaves this block and reaches the unlink at the
					// bottom of the loop body.
					if (2095437861 * client.cycle <= -577094221 * projectile.flightTime) {
						if (client.cycle * 2095437861 >= projectile.lifeTicks * 1750067571) {
							if (guard >= -54993380)
								throw new IllegalStateException();
							// A positive spawnDelay names an NPC as its index plus one and a
							// negative one names a player; zero follows no target, so the
							// projectile keeps its stored course.
							if (projectile.spawnDelay * 2061157153 > 0) {
								TileLoader npc = client.npcs[projectile.spawnDelay * 2061157153 - 1];
								if (null != npc) {
									if (guard >= -54993380)
										throw new IllegalStateException();
									// The target is followed only while both its x and y lie in 0
									// to 13311; outside that range computeTrajectory is not called
									// this draw and the old course stands.
									if ((-1702449457 * npc.x >= 0)) {
										if (guard >= -54993380)
											throw new IllegalStateException();
										if (npc.x * -1702449457 < 13312) {
											if (guard >= -54993380)
												throw new IllegalStateException();
											if (npc.y * 625822545 >= 0) {
												if (guard >= -54993380)
													throw new IllegalStateException();
												if ((npc.y * 625822545 < 13312)) {
													// The aim height is the terrain height sampled at
													// the NPC on the projectile's spawnY plane minus
													// sizeScale; the current cycle is passed along with
													// the target point.
													int sheight = Config.sampleHeight(npc.x * -1702449457, 625822545 * npc.y, projectile.spawnY * 1830087109, 513904437);
													projectile.computeTrajectory(-1702449457 * npc.x, npc.y * 625822545, sheight - 2132916313 * projectile.sizeScale, client.cycle * 2095437861, -1774564131);
												}
											}
										}
									}
								}
							}
							if (projectile.spawnDelay * 2061157153 < 0) {
								// The player index is derived as -(value) - 1, so a spawnDelay
								// that reads -5 gives index 4.
								int id = -(2061157153 * projectile.spawnDelay) - 1;
								Player player;
								// When the index is the local player's, the active player object
								// is used in place of the players array entry.
								if (id == -1445959599 * client.localPlayerIndex)
									player = CacheLoader.activePlayer;
								else
									player = client.players[id];
								if (null != player) {
									if (guard >= -54993380)
										throw new IllegalStateException();
									if ((-1702449457 * player.x >= 0)) {
										if (guard >= -54993380)
											throw new IllegalStateException();
										if (player.x * -1702449457 < 13312) {
											if (guard >= -54993380)
												throw new IllegalStateException();
											if ((625822545 * player.y >= 0)) {
												if (guard >= -54993380)
													return;
												if ((625822545 * player.y < 13312)) {
													if (guard >= -54993380)
														return;
													// Same height rule as for NPCs: sampled terrain
													// height at the player minus sizeScale.
													int fly = Config.sampleHeight(-1702449457 * player.x, 625822545 * player.y, projectile.spawnY * 1830087109, 513904437) - 2132916313 * projectile.sizeScale;
													projectile.computeTrajectory(-1702449457 * player.x, player.y * 625822545, fly, client.cycle * 2095437861, 268556039);
												}
											}
										}
									}
								}
							}
							// After any retargeting the projectile is stepped by the cycles
							// elapsed since the last draw and then added at its new position,
							// truncated to int, with scene size 60 and its yawAngle as
							// orientation.
							projectile.stepMotionTracked(client.cycleDelta * -1219953975, -126238405);
							IntMath.scene.addEntity(-877360235 * ModelLoader.plane, (int) projectile.positionX, (int) projectile.positionY, (int) projectile.positionZ, 60, projectile, projectile.yawAngle * -234892195, -1, false);
						}
						// continue skips the unlink below, so drawn and not-yet-started
						// projectiles both stay in the list.
						continue;
					}
					if (guard >= -54993380)
						return;
				}
				// Reached only for projectiles on another plane or past flightTime; they leave the
				// list here.
				projectile.unlink();
			}
			// Spot animations follow a similar rule, using limit as their plane: on another plane
			// or already exhausted they are unlinked; once the cycle reaches height they are
			// advanced by cycleDelta and, unless that advance exhausted them, added at width,
			// offset and stepSize.
			TrackCursor trackcursor = (TrackCursor) client.spotAnimations.first();
			for (/**/; null != trackcursor; trackcursor = (TrackCursor) client.spotAnimations.next()) {
				if (guard >= -54993380)
					throw new IllegalStateException();
				if (ModelLoader.plane * -877360235 == -1539954521 * trackcursor.limit) {
					if (trackcursor.exhausted)
						if (guard >= -54993380)
							throw new IllegalStateException();
						else
							trackcursor.unlink();
					else if (client.cycle * 2095437861 >= trackcursor.height * 856250925) {
						trackcursor.advanceWith(client.cycleDelta * -1219953975, -1996203236);
						if (trackcursor.exhausted)
							if (guard >= -54993380)
								throw new IllegalStateException();
							else
								trackcursor.unlink();
						else
							IntMath.scene.addEntity(-1539954521 * trackcursor.limit, 1888150603 * trackcursor.width, trackcursor.offset * -1238192083, -2100430123 * trackcursor.stepSize, 60, trackcursor, 0, -1, false);
					}
				} else
					trackcursor.unlink();
			}
			// With the camera unlocked it is placed around the active player each draw. Pitch is
			// raised to at least cameraHeightLimit / 256 and, while axis 4 shakes, to at least
			// shakeAmplitude[4] + 128; the distance passed is 3 * pitch + 600, so pitch 128 gives
			// 984.
			if (!client.cameraLocked) {
				if (guard >= -54993380)
					throw new IllegalStateException();
				int pitch = client.cameraPitch * 1011816335;
				if (-1072064043 * client.cameraHeightLimit / 256 > pitch) {
					if (guard >= -54993380)
						throw new IllegalStateException();
					pitch = -1072064043 * client.cameraHeightLimit / 256;
				}
				if (client.cameraShaking[4]) {
					if (guard >= -54993380)
						throw new IllegalStateException();
					if (client.shakeAmplitude[4] + 128 > pitch)
						pitch = client.shakeAmplitude[4] + 128;
				}
				// Yaw is the sum of offset and camera yaw masked with 2047, so it wraps into
				// 0..2047: a sum of 2100 becomes 52.
				int yaw = -732023491 * client.cameraYawOffset + 1135763547 * client.cameraYaw & 2047;
				// The focus height is the terrain height under the active player on the current
				// plane, less 50.
				int xm = Config.sampleHeight(-1702449457 * CacheLoader.activePlayer.x, 625822545 * CacheLoader.activePlayer.y, ModelLoader.plane * -877360235, 513904437) - 50;
				Projectile.setWorldOffsets(MinimapMarker.cameraFocusX * -291430201, xm, LabelWidget.cameraFocusY * -493753141, pitch, yaw, 3 * pitch + 600, 877512013);
			}
			// planeOffset is the plane limit handed to the scene draw. Unlocked, getRenderPlane
			// chooses it. Locked, it is the current plane when hideRoofs is set, or when the
			// camera is less than 800 above the ground and its tile has flag 4; otherwise 3.
			// Camera coordinates >> 7 give the tile index, so x 6500 maps to column 50.
			int planeOffset;
			if (!client.cameraLocked) {
				if (guard >= -54993380)
					throw new IllegalStateException();
				planeOffset = Player.getRenderPlane((byte) 117);
			} else if (ClientUi.preferences.hideRoofs || Config.sampleHeight(ModelEntity.cameraX * -1908503389, ModelEntity.cameraY * 1628779843, -877360235 * ModelLoader.plane, 513904437) - ModelEntity.cameraHeight * 1016112281 < 800 && (CollisionMap.tileFlags[-877360235 * ModelLoader.plane][-1908503389 * ModelEntity.cameraX >> 7][1628779843 * ModelEntity.cameraY >> 7] & 4) != 0)
				planeOffset = ModelLoader.plane * -877360235;
			else
				planeOffset = 3;
			// The unshaken camera is saved before the shake loop edits the ModelEntity fields in
			// place; the same five values are written back near the end, so the shake offsets
			// apply to this draw only and do not build up across draws.
			int savedFx = ModelEntity.cameraX * -1908503389;
			int savedFg = 1016112281 * ModelEntity.cameraHeight;
			int savedFu = 1628779843 * ModelEntity.cameraY;
			int savedFh = -1397772953 * ModelEntity.cameraPitch;
			int savedFm = 65405071 * ModelEntity.cameraYaw;
			// camera shake: random jitter plus a sine wave per axis
			for (int axis = 0; axis < 5; axis++) {
				if (client.cameraShaking[axis]) {
					if (guard >= -54993380)
						return;
					// Each shaking axis gets a random part in -intensity..intensity plus
					// sin(shakeCycle * frequency / 100) * amplitude, truncated toward zero; with
					// intensity 2 and amplitude 0 the result lands in -2..2.
					int rnd = (int) (Math.random() * (2 * client.shakeIntensity[axis] + 1) - client.shakeIntensity[axis] + Math.sin(client.shakeCycle[axis] * (client.shakeFrequency[axis] / 100.0)) * client.shakeAmplitude[axis]);
					// Axis 0 moves camera x, 1 its height, 2 camera y, 3 the yaw (wrapped by &
					// 2047) and 4 the pitch.
					if (axis == 0) {
						if (guard >= -54993380)
							throw new IllegalStateException();
						ModelEntity.cameraX += rnd * -123566325;
					}
					if (1 == axis)
						ModelEntity.cameraHeight += -127045719 * rnd;
					if (axis == 2) {
						if (guard >= -54993380)
							throw new IllegalStateException();
						ModelEntity.cameraY += rnd * -1211629717;
					}
					if (3 == axis) {
						if (guard >= -54993380)
							throw new IllegalStateException();
						ModelEntity.cameraYaw = -1040507281 * (65405071 * ModelEntity.cameraYaw + rnd & 2047);
					}
					if (4 == axis) {
						if (guard >= -54993380)
							return;
						ModelEntity.cameraPitch += rnd * 2146836055;
						// A shaken pitch below 128 or above 383 is reset to a fixed value instead
						// of being used.
						if (ModelEntity.cameraPitch * -1397772953 < 128) {
							if (guard >= -54993380)
								throw new IllegalStateException();
							ModelEntity.cameraPitch = -82891904;
						}
						if (-1397772953 * ModelEntity.cameraPitch > 383) {
							if (guard >= -54993380)
								throw new IllegalStateException();
							ModelEntity.cameraPitch = 1899455529;
						}
					}
				}
			}
			// The mouse point is read once here and reused by the menu code at the end of the
			// method.
			int mx = -1565243297 * MouseInputHandler.currentX;
			int my = 153824211 * MouseInputHandler.currentY;
			// Picking is turned on only when the mouse lies inside the viewport, with the pick
			// point relative to the viewport's top-left; pickedCount starts at zero for this frame
			// in both branches.
			if (mx >= x && mx < x + width && my >= y && my < height + y) {
				if (guard >= -54993380)
					throw new IllegalStateException();
				ChildSource.pickingEnabled = true;
				ChildSource.pickedCount = 0;
				ChildSource.pickX = -1565243297 * MouseInputHandler.currentX - x;
				ChildSource.pickY = 153824211 * MouseInputHandler.currentY - y;
			} else {
				ChildSource.pickingEnabled = false;
				ChildSource.pickedCount = 0;
			}
			MapScene.tick((byte) 33);
			// The viewport is cleared to colour 0 before the scene is drawn from the shaken camera
			// with the planeOffset chosen above.
			BaseSprite.fillRect(x, y, width, height, 0);
			MapScene.tick((byte) 43);
			IntMath.scene.draw(ModelEntity.cameraX * -1908503389, 1016112281 * ModelEntity.cameraHeight, ModelEntity.cameraY * 1628779843, ModelEntity.cameraPitch * -1397772953, ModelEntity.cameraYaw * 65405071, planeOffset);
			MapScene.tick((byte) 109);
			IntMath.scene.clearTemporary();
			// overheadCount restarts at zero; the actor loop fills the overhead arrays from index
			// 0 and the layout loop after it reads them back.
			client.overheadCount = 0;
			// One pass covers the local player (i = -1), then players through playerIndices, then
			// NPCs through npcIndices[i - playerCount]. With 3 players and 2 NPCs, i runs -1..4:
			// 0..2 are players and 3..4 are npcIndices[0] and [1].
			for (int i = -1; i < 574501201 * client.playerCount + 554294609 * client.npcCount; i++) {
				Actor actor;
				if (-1 == i) {
					if (guard >= -54993380)
						throw new IllegalStateException();
					actor = CacheLoader.activePlayer;
				} else if (i < 574501201 * client.playerCount) {
					if (guard >= -54993380)
						return;
					actor = client.players[client.playerIndices[i]];
				} else
					actor = client.npcs[client.npcIndices[i - 574501201 * client.playerCount]];
				if (null != actor) {
					if (guard >= -54993380)
						throw new IllegalStateException();
					// Actors for which hasTileSourceAt is false get no overlays.
					if (!actor.hasTileSourceAt(-1114907244)) {
						if (guard >= -54993380)
							throw new IllegalStateException();
					} else {
						// An NPC whose definition has transforms is resolved through transform;
						// when that yields null the NPC is skipped with no icons, chat, bars or
						// splats.
						if (actor instanceof TileLoader) {
							if (guard >= -54993380)
								throw new IllegalStateException();
							AudioStore npcDefinition = ((TileLoader) actor).tileSource;
							if (npcDefinition.transforms != null)
								npcDefinition = npcDefinition.transform(967367500);
							if (npcDefinition == null) {
								if (guard >= -54993380)
									throw new IllegalStateException();
								continue;
							}
						}
						// The local player (i = -1) also passes this test, since -1 is below
						// playerCount, and so gets the player overlays.
						if (i < 574501201 * client.playerCount) {
							if (guard >= -54993380)
								return;
							// labelOffset stacks icons upward from 30 pixels above the projected
							// point: a skull sits at 30, a prayer icon then at 55 (or at 30
							// without a skull), and a hint arrow above both.
							int labelOffset = 30;
							Player player = (Player) actor;
							// The actor is projected 15 above its model height only when it has a
							// skull or prayer icon; a screenX above -1 after projection is
							// required before either icon is drawn.
							if (-1589750483 * player.skullIcon != -1 || -1 != player.prayerIcon * 779846347)
								if (guard >= -54993380)
									throw new IllegalStateException();
								else
									BuildType.projectActor(actor, 15 + 209252413 * actor.modelHeight, -782534463);
							if (-748876077 * client.screenX > -1) {
								if (-1 != -1589750483 * player.skullIcon) {
									if (guard >= -54993380)
										throw new IllegalStateException();
									TrackCursor.skullSprites[player.skullIcon * -1589750483].drawAt(-748876077 * client.screenX + x - 12, client.screenY * 1023623193 + y - labelOffset);
									labelOffset += 25;
								}
								if (779846347 * player.prayerIcon != -1) {
									if (guard >= -54993380)
										throw new IllegalStateException();
									ArchiveLookup.headPrayer[779846347 * player.prayerIcon].drawAt(-748876077 * client.screenX + x - 12, client.screenY * 1023623193 + y - labelOffset);
									labelOffset += 25;
								}
							}
							// Hint arrow type 10 marks a player by index; i >= 0 keeps the local
							// player out. The actor is projected again and the arrow drawn at the
							// current labelOffset.
							if (i >= 0 && client.hintArrowType * -851894559 == 10) {
								if (guard >= -54993380)
									throw new IllegalStateException();
								if (client.playerIndices[i] == 315449785 * client.hintArrowPlayerIndex) {
									BuildType.projectActor(actor, 15 + actor.modelHeight * 209252413, -782534463);
									if (-748876077 * client.screenX > -1) {
										if (guard >= -54993380)
											throw new IllegalStateException();
										GameUtils.tierCache[1].drawAt(-748876077 * client.screenX + x - 12, 1023623193 * client.screenY + y - labelOffset);
									}
								}
							}
						} else {
							AudioStore targetState = ((TileLoader) actor).tileSource;
							if (null != targetState.transforms)
								targetState = targetState.transform(967367500);
							// An NPC's head icon is drawn only when its index lies within
							// headPrayer, so a negative or too large value draws nothing.
							if (-682018975 * targetState.headIcon >= 0 && targetState.headIcon * -682018975 < ArchiveLookup.headPrayer.length) {
								if (guard >= -54993380)
									throw new IllegalStateException();
								BuildType.projectActor(actor, 15 + 209252413 * actor.modelHeight, -782534463);
								if (-748876077 * client.screenX > -1) {
									if (guard >= -54993380)
										return;
									ArchiveLookup.headPrayer[targetState.headIcon * -682018975].drawAt(-748876077 * client.screenX + x - 12, y + 1023623193 * client.screenY - 30);
								}
							}
							// Hint arrow type 1 marks an NPC by index; it shows while cycle % 20 <
							// 10, 10 cycles on and 10 off, fixed 28 pixels above the projected
							// point.
							if (client.hintArrowType * -851894559 == 1 && client.hintArrowNpcIndex * 503838859 == client.npcIndices[i - client.playerCount * 574501201] && 2095437861 * client.cycle % 20 < 10) {
								if (guard >= -54993380)
									return;
								BuildType.projectActor(actor, actor.modelHeight * 209252413 + 15, -782534463);
								if (client.screenX * -748876077 > -1) {
									if (guard >= -54993380)
										throw new IllegalStateException();
									GameUtils.tierCache[0].drawAt(-748876077 * client.screenX + x - 12, 1023623193 * client.screenY + y - 28);
								}
							}
						}
						// overhead chat is queued for NPCs always, for players depending on the public chat mode
						if (actor.overheadText != null && (i >= 574501201 * client.playerCount || -43186427 * client.publicChatMode == 0 || 3 == -43186427 * client.publicChatMode || 1 == -43186427 * client.publicChatMode && ObjectDefinition5.isFriend(((Player) actor).name, 542534389))) {
							if (guard >= -54993380)
								throw new IllegalStateException();
							// Chat is projected at the model height itself, without the +15 used
							// for icons and bars.
							BuildType.projectActor(actor, actor.modelHeight * 209252413, -782534463);
							if (-748876077 * client.screenX > -1) {
								if (guard >= -54993380)
									throw new IllegalStateException();
								// Once maxOverheads texts are queued, further texts this frame are
								// dropped; overheadCount is updated only after all eight arrays at
								// its current index are written.
								if (9915361 * client.overheadCount < 1401135841 * client.maxOverheads) {
									if (guard >= -54993380)
										throw new IllegalStateException();
									// Half the bold-font width is stored so the overlap test can
									// treat each text as centred on its x.
									client.overheadHalfWidths[9915361 * client.overheadCount] = ResourceLoader2.boldFont12.getTextWidth(actor.overheadText) / 2;
									client.overheadHeights[client.overheadCount * 9915361] = ResourceLoader2.boldFont12.lineHeight;
									client.overheadX[9915361 * client.overheadCount] = -748876077 * client.screenX;
									client.overheadY[client.overheadCount * 9915361] = 1023623193 * client.screenY;
									client.overheadColors[client.overheadCount * 9915361] = 1165922439 * actor.overheadTextColour;
									client.overheadEffects[9915361 * client.overheadCount] = actor.overheadTextEffect * 891250309;
									client.overheadCycles[client.overheadCount * 9915361] = actor.overheadTextCycle * -1590368839;
									client.overheadTexts[9915361 * client.overheadCount] = actor.overheadText;
									client.overheadCount -= 1599719391;
								}
							}
						}
						// A health bar is drawn while healthBarCycle is ahead of the current
						// cycle, projected 15 above the model height.
						if (actor.healthBarCycle * -1753287295 > client.cycle * 2095437861) {
							if (guard >= -54993380)
								throw new IllegalStateException();
							BuildType.projectActor(actor, 15 + 209252413 * actor.modelHeight, -782534463);
							if (-748876077 * client.screenX > -1) {
								if (guard >= -54993380)
									throw new IllegalStateException();
								int barWidth = -646085702 * actor.currentHealth / (626737945 * actor.maxHealth);
								// The first part is capped at 30 pixels, the bar's full width; the
								// second rectangle covers the remaining 30 - barWidth, so barWidth
								// 12 draws 12 then 18 pixels side by side, both 5 tall and
								// starting 15 left of the point.
								if (barWidth > 30)
									barWidth = 30;
								BaseSprite.fillRect(-748876077 * client.screenX + x - 15, 1023623193 * client.screenY + y - 3, barWidth, 5, 65280);
								BaseSprite.fillRect(-748876077 * client.screenX + x - 15 + barWidth, client.screenY * 1023623193 + y - 3, 30 - barWidth, 5, 16711680);
							}
						}
						// Up to four hit splats, each while its hitCycles entry is ahead of the
						// cycle, projected at half the model height. Phases 1 to 3 shift
						// client.screenX/screenY in place before drawing, giving each its own
						// offset; the damage number is centred 11 pixels right of the sprite's
						// left edge.
						for (int phase = 0; phase < 4; phase++) {
							if (actor.hitCycles[phase] > client.cycle * 2095437861) {
								if (guard >= -54993380)
									throw new IllegalStateException();
								BuildType.projectActor(actor, actor.modelHeight * 209252413 / 2, -782534463);
								if (client.screenX * -748876077 > -1) {
									if (guard >= -54993380)
										throw new IllegalStateException();
									if (1 == phase)
										client.screenY -= 1281504052;
									if (2 == phase) {
										if (guard >= -54993380)
											throw new IllegalStateException();
										client.screenX -= -1699144619;
										client.screenY -= 640752026;
									}
									if (3 == phase) {
										client.screenX -= 1699144619;
										client.screenY -= 640752026;
									}
									RandomAccessStore.hitmarkSprites[actor.hitTypes[phase]].drawAt(-748876077 * client.screenX + x - 12, 1023623193 * client.screenY + y - 12);
									Sampler.plainFont11.drawCentered(Integer.toString(actor.hitDamages[phase]), -748876077 * client.screenX + x - 1, 1023623193 * client.screenY + y + 3, 16777215, 0);
								}
							}
						}
					}
				}
			}
			// Layout pass over the queued texts: each is moved up above any earlier text whose box
			// it overlaps, repeating because a move can create a new overlap with another earlier
			// text. The loop ends because yn only decreases, each time to one of finitely many
			// earlier tops.
			for (int index = 0; index < client.overheadCount * 9915361; index++) {
				int xn = client.overheadX[index];
				int yn = client.overheadY[index];
				int halfWidth = client.overheadHalfWidths[index];
				int textHeight = client.overheadHeights[index];
				// push the text upwards until it no longer overlaps earlier texts
				boolean moved = true;
				while (moved) {
					if (guard >= -54993380)
						return;
					moved = false;
					for (int other = 0; other < index; other++) {
						// Boxes are compared with a 2-pixel vertical margin and half widths
						// horizontally, and the last term moves a text only upward. Example: an
						// earlier text at y 100, height 12, spans 88..100; a new text at y 95
						// overlaps it and is lifted to 88, where the test no longer holds.
						if (yn + 2 > client.overheadY[other] - client.overheadHeights[other] && yn - textHeight < client.overheadY[other] + 2 && xn - halfWidth < client.overheadHalfWidths[other] + client.overheadX[other] && xn + halfWidth > client.overheadX[other] - client.overheadHalfWidths[other] && client.overheadY[other] - client.overheadHeights[other] < yn) {
							if (guard >= -54993380)
								throw new IllegalStateException();
							yn = client.overheadY[other] - client.overheadHeights[other];
							moved = true;
						}
					}
				}
				client.screenX = -399607461 * client.overheadX[index];
				// The moved y is written back, so later texts test against the adjusted position.
				client.overheadY[index] = yn;
				client.screenY = yn * -365421527;
				String string = client.overheadTexts[index];
				// With chatEffectsMode 0 the queued colour and effect codes apply; any other mode
				// draws each text plainly centred in one fixed colour.
				if (0 == -75349735 * client.chatEffectsMode) {
					int color = 16776960;
					// Colour codes 0 to 5 index overheadColorTable; 6 to 8 alternate between two
					// colours every 10 draw cycles; 9 to 11 step through colour bands by fade;
					// other codes keep the default set just above.
					if (client.overheadColors[index] < 6)
						if (guard >= -54993380)
							throw new IllegalStateException();
						else
							color = client.overheadColorTable[client.overheadColors[index]];
					if (client.overheadColors[index] == 6) {
						if (guard >= -54993380)
							throw new IllegalStateException();
						if (1875048539 * client.drawCycle % 20 < 10) {
							if (guard >= -54993380)
								throw new IllegalStateException();
							color = 16711680;
						} else
							color = 16776960;
					}
					if (7 == client.overheadColors[index]) {
						if (guard >= -54993380)
							return;
						if (1875048539 * client.drawCycle % 20 < 10) {
							if (guard >= -54993380)
								throw new IllegalStateException();
							color = 255;
						} else
							color = 65535;
					}
					if (8 == client.overheadColors[index]) {
						if (guard >= -54993380)
							throw new IllegalStateException();
						if (1875048539 * client.drawCycle % 20 < 10) {
							if (guard >= -54993380)
								throw new IllegalStateException();
							color = 45056;
						} else
							color = 8454016;
					}
					if (client.overheadColors[index] == 9) {
						// fade = 150 - overheadCycles, split into bands of 50. For example
						// overheadCycles 120 gives fade 30 and colour 16711680 + 30 * 1280 =
						// 16750080. At fade 150 or more no band matches and the previous colour
						// stays.
						int fade = 150 - client.overheadCycles[index];
						if (fade < 50) {
							if (guard >= -54993380)
								throw new IllegalStateException();
							color = 16711680 + fade * 1280;
						} else if (fade < 100) {
							color = 16776960 - (fade - 50) * 327680;
						} else if (fade < 150) {
							if (guard >= -54993380)
								throw new IllegalStateException();
							color = 65280 + 5 * (fade - 100);
						}
					}
					if (10 == client.overheadColors[index]) {
						if (guard >= -54993380)
							throw new IllegalStateException();
						int fade = 150 - client.overheadCycles[index];
						if (fade < 50) {
							if (guard >= -54993380)
								throw new IllegalStateException();
							color = 16711680 + 5 * fade;
						} else if (fade < 100) {
							if (guard >= -54993380)
								throw new IllegalStateException();
							color = 16711935 - (fade - 50) * 327680;
						} else if (fade < 150) {
							if (guard >= -54993380)
								throw new IllegalStateException();
							color = 255 + 327680 * (fade - 100) - 5 * (fade - 100);
						}
					}
					if (11 == client.overheadColors[index]) {
						if (guard >= -54993380)
							throw new IllegalStateException();
						int fade = 150 - client.overheadCycles[index];
						if (fade < 50) {
							if (guard >= -54993380)
								throw new IllegalStateException();
							color = (16777215 - fade * 327685);
						} else if (fade < 100) {
							color = (65280 + (fade - 50) * 327685);
						} else if (fade < 150) {
							if (guard >= -54993380)
								throw new IllegalStateException();
							color = (16777215 - (fade - 100) * 327680);
						}
					}
					// Effect codes: 0 a plain centred draw, 1 and 2 pass drawCycle to drawWave and
					// drawWaveLarge, 3 passes it and the elapsed 150 - overheadCycles to
					// drawShake, 4 scrolls and 5 slides. Each is a separate test, so any other
					// code draws nothing.
					if (0 == client.overheadEffects[index])
						if (guard >= -54993380)
							return;
						else
							ResourceLoader2.boldFont12.drawCentered(string, x + -748876077 * client.screenX, client.screenY * 1023623193 + y, color, 0);
					if (1 == client.overheadEffects[index])
						if (guard >= -54993380)
							return;
						else
							ResourceLoader2.boldFont12.drawWave(string, x + -748876077 * client.screenX, y + client.screenY * 1023623193, color, 0, client.drawCycle * 1875048539);
					if (2 == client.overheadEffects[index])
						if (guard >= -54993380)
							return;
						else
							ResourceLoader2.boldFont12.drawWaveLarge(string, -748876077 * client.screenX + x, y + 1023623193 * client.screenY, color, 0, 1875048539 * client.drawCycle);
					if (3 == client.overheadEffects[index])
						ResourceLoader2.boldFont12.drawShake(string, -748876077 * client.screenX + x, y + 1023623193 * client.screenY, color, 0, 1875048539 * client.drawCycle, 150 - client.overheadCycles[index]);
					if (client.overheadEffects[index] == 4)
						if (guard >= -54993380)
							return;
						else {
							// Scroll: the offset runs from 0 to textWidth + 100 as the elapsed
							// value goes from 0 to 150, moving the text left through a 100-pixel
							// clip window centred on the point. A 60-pixel text at elapsed 75 gets
							// (160 * 75) / 150 = 80, so its left edge is 30 left of centre.
							int scrollOffset = (ResourceLoader2.boldFont12.getTextWidth(string) + 100) * (150 - client.overheadCycles[index]) / 150;
							BaseSprite.clipWithin(-748876077 * client.screenX + x - 50, y, -748876077 * client.screenX + x + 50, y + height);
							ResourceLoader2.boldFont12.drawLeft(string, -748876077 * client.screenX + x + 50 - scrollOffset, 1023623193 * client.screenY + y, color, 0);
							// The clip goes back to the viewport before the next text.
							BaseSprite.setClip(x, y, x + width, y + height);
						}
					if (5 == client.overheadEffects[index]) {
						if (guard >= -54993380)
							throw new IllegalStateException();
						// Slide: slide is fade - 25 (negative, above the line) while fade is under
						// 25 and fade - 125 (below) past 125, zero between; fade 10 gives -15. The
						// clip band from lineHeight + 1 above the point to 5 below hides the text
						// outside it.
						int fade = 150 - client.overheadCycles[index];
						int slide = 0;
						if (fade < 25)
							if (guard >= -54993380)
								throw new IllegalStateException();
							else
								slide = fade - 25;
						else if (fade > 125)
							if (guard >= -54993380)
								throw new IllegalStateException();
							else
								slide = fade - 125;
						BaseSprite.clipWithin(x, y + 1023623193 * client.screenY - ResourceLoader2.boldFont12.lineHeight - 1, x + width, y + client.screenY * 1023623193 + 5);
						ResourceLoader2.boldFont12.drawCentered(string, -748876077 * client.screenX + x, y + 1023623193 * client.screenY + slide, color, 0);
						BaseSprite.setClip(x, y, x + width, y + height);
					}
				} else
					ResourceLoader2.boldFont12.drawCentered(string, x + -748876077 * client.screenX, y + client.screenY * 1023623193, 16776960, 0);
			}
			// Hint arrow type 2 points at a tile: its x is (hintArrowX - sceneBaseX) << 7 plus
			// hintArrowOffsetX, and y likewise, so a tile difference of 3 gives 384 plus the
			// offset. The arrow flashes on cycle % 20 < 10.
			if (2 != -851894559 * client.hintArrowType) {
				if (guard >= -54993380)
					return;
			} else {
				RsaConfig.computeScreenOffset((2029351103 * client.hintArrowX - Resampler.sceneBaseX * 1461321483 << 7) + client.hintArrowOffsetX * -1889324341, client.hintArrowOffsetY * -1781539403 + (-968822461 * client.hintArrowY - 557528241 * RandomWordGenerator.sceneBaseY << 7), client.hintArrowHeight * 24032370, -998360367);
				if (-748876077 * client.screenX > -1) {
					if (guard >= -54993380)
						throw new IllegalStateException();
					if (2095437861 * client.cycle % 20 < 10) {
						if (guard >= -54993380)
							throw new IllegalStateException();
						GameUtils.tierCache[0].drawAt(-748876077 * client.screenX + x - 12, y + client.screenY * 1023623193 - 28);
					}
				}
			}
			((ResourceLoader) Interfaces.textureLoader).releaseSlotsWith(-1219953975 * client.cycleDelta, 1081106698);
			// Click cross: type 1 picks frame crossCycle / 100 and type 2 adds 4 to reach a second
			// run of frames, so crossCycle 250 gives frame 2 or 6. It is drawn 8 pixels up-left of
			// crossX/crossY, which are not offset by x or y.
			if (1 == 1545331451 * client.crossType)
				BufferedDataStream.crossSprites[client.crossCycle * 1085985707 / 100].drawAt(325621523 * client.crossX - 8, client.crossY * 889858909 - 8);
			if (2 == client.crossType * 1545331451)
				if (guard >= -54993380)
					return;
				else
					BufferedDataStream.crossSprites[1085985707 * client.crossCycle / 100 + 4].drawAt(client.crossX * 325621523 - 8, client.crossY * 889858909 - 8);
			PlaybackControl.checkRegion((byte) -99);
			// The FPS and memory lines are right-aligned at x + 507, fixed rather than tied to
			// width, 15 pixels apart.
			if (client.showFps) {
				if (guard >= -54993380)
					throw new IllegalStateException();
				int textX = x + 512 - 5;
				int textY = y + 20;
				ArrayUtil2.plainFont12.drawRight("Fps:" + client.fps * -1644727633, textX, textY, 16776960, -1);
				textY += 15;
				Runtime runtime = Runtime.getRuntime();
				// Memory in use is total minus free heap in KiB. The colour switches when usage
				// passes 32768 KiB in low-memory mode or 65536 KiB otherwise, so 40000 KiB
				// switches only in low-memory mode.
				int memoryUsed = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024L);
				int color = 16776960;
				if (memoryUsed > 32768)
					if (guard >= -54993380)
						throw new IllegalStateException();
					else if (client.lowMemory) {
						if (guard >= -54993380)
							return;
						color = 16711680;
					}
				if (memoryUsed > 65536)
					if (guard >= -54993380)
						return;
					else if (!client.lowMemory)
						if (guard >= -54993380)
							throw new IllegalStateException();
						else
							color = 16711680;
				ArrayUtil2.plainFont12.drawRight("Mem:" + memoryUsed + "k", textX, textY, color, -1);
				textY += 15;
			}
			// The camera saved before the shake loop is written back here; a guarded return or
			// exception before this point leaves the shaken values in place.
			ModelEntity.cameraX = savedFx * -123566325;
			ModelEntity.cameraHeight = savedFg * -127045719;
			ModelEntity.cameraY = savedFu * -1211629717;
			ModelEntity.cameraPitch = savedFh * 2146836055;
			ModelEntity.cameraYaw = savedFm * -1040507281;
			// Loading ends once writeOffset plus bufferedCount reads zero; while it lasts, the
			// viewport is blacked out and the loading message drawn over the scene.
			if (client.loading) {
				if (guard >= -54993380)
					return;
				int itemCount = -299140767 * NetworkState.writeOffset + 1979690103 * NetworkState.bufferedCount;
				if (0 + itemCount == 0) {
					if (guard >= -54993380)
						throw new IllegalStateException();
					client.loading = false;
				}
			}
			if (client.loading) {
				BaseSprite.fillRect(x, y, width, height, 0);
				DialogDrawer.drawLoadingMessage(GameText.loadingText, false, 206590900);
			}
			// Menu entries are built only when nothing is loading, no menu is open and the saved
			// mouse point lies inside the viewport.
			if (!client.loading)
				if (guard >= -54993380)
					return;
				else if (!client.menuOpen) {
					if (guard >= -54993380)
						return;
					if (mx >= x && mx < x + width) {
						if (guard >= -54993380)
							return;
						if (my >= y && my < y + height) {
							if (guard >= -54993380)
								throw new IllegalStateException();
							// Walk here is added first, only when neither an item nor a spell is
							// selected, carrying the viewport-relative mouse point.
							if (0 == client.itemSelected * 110888979 && !client.spellSelected) {
								if (guard >= -54993380)
									return;
								MiscUtils.addMenuEntry(GameText.walkOption, "", 23, 0, mx - x, my - y, (short) 17483);
							}
							// lastOpt skips a uid equal to the one just handled, so back-to-back
							// duplicate picks yield one set of entries; repeats that are not
							// adjacent are handled again.
							int lastOpt = -1;
							for (int opt = 0; opt < ChildSource.pickedCount; opt++) {
								if (guard >= -54993380)
									throw new IllegalStateException();
								// A picked uid packs x in bits 0-6, y in 7-13, an id in 14-28 and
								// the owner type in 29-30. For example type 2, id 100, y 5, x 10
								// is (2 << 29) | (100 << 14) | (5 << 7) | 10 = 1075380874.
								int cur = ChildSource.pickedUids[opt];
								int xw = cur & 127;
								int yw = cur >> 7 & 127;
								int ownerType = cur >> 29 & 3;
								int objId = cur >> 14 & 32767;
								if (lastOpt != cur) {
									lastOpt = cur;
									// Type 2 is a scene object; it is handled only when
									// getObjectFlags for the uid is non-negative, and a definition
									// that is null after any transform is skipped.
									if (2 == ownerType && IntMath.scene.getObjectFlags(-877360235 * ModelLoader.plane, xw, yw, cur) >= 0) {
										if (guard >= -54993380)
											return;
										LocEntity obj = AudioMixer.loadLoc(objId, 788988222);
										if (obj.transformIds != null) {
											if (guard >= -54993380)
												throw new IllegalStateException();
											obj = obj.transform((byte) 40);
										}
										if (null == obj) {
											if (guard >= -54993380)
												throw new IllegalStateException();
											continue;
										}
										// With an item selected the object gets one use-with entry
										// (opcode 1); with a spell selected, one spell entry
										// (opcode 2) only when spellTargetFlags has the 4 bit;
										// otherwise its own actions and examine.
										if (1 == 110888979 * client.itemSelected) {
											if (guard >= -54993380)
												throw new IllegalStateException();
											MiscUtils.addMenuEntry(GameText.useOption, client.selectedItemName + " " + ClientHelper.arrowText + " " + TitleScreen.colorTag(65535, (byte) 1) + obj.name, 1, cur, xw, yw, (short) 6343);
										} else if (client.spellSelected) {
											if ((-1170655637 * GameBootstrap.spellTargetFlags & 4) == 4)
												if (guard >= -54993380)
													throw new IllegalStateException();
												else
													MiscUtils.addMenuEntry(client.spellActionName, client.selectedSpellName + " " + ClientHelper.arrowText + " " + TitleScreen.colorTag(65535, (byte) 1) + obj.name, 2, cur, xw, yw, (short) 26636);
										} else {
											// Actions are read from slot 4 down to 0; options 0-3
											// get opcodes 3-6 and option 4 gets 1001. Examine
											// (1002) is added even when actions is null and
											// carries the object id shifted left by 14.
											String opts[] = obj.actions;
											if (client.reorderOptions) {
												if (guard >= -54993380)
													throw new IllegalStateException();
												opts = CacheUtil.labelOptions(opts, 1175992605);
											}
											if (null != opts) {
												if (guard >= -54993380)
													throw new IllegalStateException();
												for (int option = 4; option >= 0; option--) {
													if (opts[option] != null) {
														if (guard >= -54993380)
															return;
														int prio = 0;
														if (0 == option) {
															if (guard >= -54993380)
																throw new IllegalStateException();
															prio = 3;
														}
														if (1 == option) {
															if (guard >= -54993380)
																return;
															prio = 4;
														}
														if (2 == option)
															prio = 5;
														if (3 == option) {
															if (guard >= -54993380)
																throw new IllegalStateException();
															prio = 6;
														}
														if (option == 4) {
															if (guard >= -54993380)
																return;
															prio = 1001;
														}
														MiscUtils.addMenuEntry(opts[option], TitleScreen.colorTag(65535, (byte) 1) + obj.name, prio, cur, xw, yw, (short) 12597);
													}
												}
											}
											MiscUtils.addMenuEntry(GameText.examineOption, TitleScreen.colorTag(65535, (byte) 1) + obj.name, 1002, obj.id * 763199127 << 14, xw, yw, (short) 25078);
										}
									}
									// Type 1 is an NPC by index. When it is one tile in size and
									// stands on a tile centre (both coordinates & 127 equal 64),
									// entries for each other size-1 NPC and each player at exactly
									// the same position are added first, then the clicked NPC's
									// own.
									if (1 == ownerType) {
										if (guard >= -54993380)
											throw new IllegalStateException();
										TileLoader npc = client.npcs[objId];
										if (741614855 * npc.tileSource.size == 1) {
											if (guard >= -54993380)
												throw new IllegalStateException();
											if (64 == (-1702449457 * npc.x & 127)) {
												if (guard >= -54993380)
													throw new IllegalStateException();
												if (64 == (625822545 * npc.y & 127)) {
													if (guard >= -54993380)
														return;
													for (int n = 0; n < client.npcCount * 554294609; n++) {
														if (guard >= -54993380)
															throw new IllegalStateException();
														TileLoader otherNpc = client.npcs[client.npcIndices[n]];
														if (null != otherNpc) {
															if (guard >= -54993380)
																throw new IllegalStateException();
															if (npc != otherNpc) {
																if (guard >= -54993380)
																	throw new IllegalStateException();
																if (otherNpc.tileSource.size * 741614855 == 1) {
																	if (guard >= -54993380)
																		return;
																	if (-1702449457 * npc.x == otherNpc.x * -1702449457) {
																		if (guard >= -54993380)
																			throw new IllegalStateException();
																		if (otherNpc.y * 625822545 == 625822545 * npc.y) {
																			if (guard >= -54993380)
																				throw new IllegalStateException();
																			GameUtils.sendChatMessage(otherNpc.tileSource, client.npcIndices[n], xw, yw, (byte) -92);
																		}
																	}
																}
															}
														}
													}
													for (int j = 0; j < 574501201 * client.playerCount; j++) {
														if (guard >= -54993380)
															throw new IllegalStateException();
														Player otherPlayer = client.players[client.playerIndices[j]];
														if (null != otherPlayer) {
															if (guard >= -54993380)
																return;
															if ((otherPlayer.x * -1702449457 == npc.x * -1702449457)) {
																if (guard >= -54993380)
																	return;
																if ((otherPlayer.y * 625822545 == 625822545 * npc.y)) {
																	if (guard >= -54993380)
																		return;
																	UiUtil.drawChatMessage(otherPlayer, client.playerIndices[j], xw, yw, (byte) 46);
																}
															}
														}
													}
												}
											}
										}
										GameUtils.sendChatMessage(npc.tileSource, objId, xw, yw, (byte) 42);
									}
									// Type 0 is a player by index, handled the same way: size-1
									// NPCs and other players at the same centred position first,
									// then the clicked player.
									if (ownerType == 0) {
										if (guard >= -54993380)
											throw new IllegalStateException();
										Player player = client.players[objId];
										if (64 == (-1702449457 * player.x & 127)) {
											if (guard >= -54993380)
												throw new IllegalStateException();
											if ((625822545 * player.y & 127) == 64) {
												int n = 0;
												for (/**/; n < 554294609 * client.npcCount; n++) {
													if (guard >= -54993380)
														throw new IllegalStateException();
													TileLoader otherNpc = client.npcs[client.npcIndices[n]];
													if (otherNpc != null && 741614855 * otherNpc.tileSource.size == 1) {
														if (guard >= -54993380)
															throw new IllegalStateException();
														if (player.x * -1702449457 == otherNpc.x * -1702449457) {
															if (guard >= -54993380)
																throw new IllegalStateException();
															if (625822545 * otherNpc.y == 625822545 * player.y) {
																if (guard >= -54993380)
																	throw new IllegalStateException();
																GameUtils.sendChatMessage(otherNpc.tileSource, client.npcIndices[n], xw, yw, (byte) 56);
															}
														}
													}
												}
												n = 0;
												for (/**/; n < 574501201 * client.playerCount; n++) {
													if (guard >= -54993380)
														return;
													Player otherPlayer = client.players[client.playerIndices[n]];
													if (otherPlayer != null && otherPlayer != player) {
														if (guard >= -54993380)
															return;
														if (player.x * -1702449457 == -1702449457 * otherPlayer.x) {
															if (guard >= -54993380)
																throw new IllegalStateException();
															if (player.y * 625822545 == 625822545 * otherPlayer.y) {
																if (guard >= -54993380)
																	throw new IllegalStateException();
																UiUtil.drawChatMessage(otherPlayer, client.playerIndices[n], xw, yw, (byte) -66);
															}
														}
													}
												}
											}
										}
										UiUtil.drawChatMessage(player, objId, xw, yw, (byte) 59);
									}
									// Type 3 is the ground item pile on the tile at the current
									// plane; each item in the list gets its own set of entries.
									if (ownerType == 3) {
										if (guard >= -54993380)
											throw new IllegalStateException();
										LinkedQueue2 linkedqueue = client.groundItems[-877360235 * ModelLoader.plane][xw][yw];
										if (linkedqueue != null) {
											if (guard >= -54993380)
												throw new IllegalStateException();
											SpriteSlot tilemarker = (SpriteSlot) linkedqueue.first();
											for (/**/; tilemarker != null; tilemarker = (SpriteSlot) linkedqueue.next()) {
												if (guard >= -54993380)
													throw new IllegalStateException();
												CacheHolder itemDef = ObjectDefinition2.loadItemDefinition(-152168639 * tilemarker.level, 1040860165);
												// Item selected: use-with (16). Spell selected: one
												// entry (17) only when spellTargetFlags has the 1
												// bit. Otherwise ground options 4 down to 0 as
												// opcodes 22 down to 18, a default take (20) in slot
												// 2 when that option or the whole array is null, and
												// examine (1004) last.
												if (client.itemSelected * 110888979 == 1)
													if (guard >= -54993380)
														throw new IllegalStateException();
													else
														MiscUtils.addMenuEntry(GameText.useOption, client.selectedItemName + " " + ClientHelper.arrowText + " " + TitleScreen.colorTag(16748608, (byte) 1) + itemDef.name, 16, -152168639 * tilemarker.level, xw, yw, (short) 2133);
												else if (client.spellSelected) {
													if ((-1170655637 * GameBootstrap.spellTargetFlags & 1) == 1)
														MiscUtils.addMenuEntry(client.spellActionName, client.selectedSpellName + " " + ClientHelper.arrowText + " " + TitleScreen.colorTag(16748608, (byte) 1) + itemDef.name, 17, -152168639 * tilemarker.level, xw, yw, (short) 3337);
												} else {
													String names[] = itemDef.groundOptions;
													if (client.reorderOptions) {
														if (guard >= -54993380)
															throw new IllegalStateException();
														names = CacheUtil.labelOptions(names, 1085476993);
													}
													for (int option = 4; option >= 0; option--) {
														if (names != null && null != names[option]) {
															if (guard >= -54993380)
																throw new IllegalStateException();
															int opcode = 0;
															if (option == 0) {
																if (guard >= -54993380)
																	throw new IllegalStateException();
																opcode = 18;
															}
															if (1 == option) {
																if (guard >= -54993380)
																	throw new IllegalStateException();
																opcode = 19;
															}
															if (option == 2) {
																if (guard >= -54993380)
																	return;
																opcode = 20;
															}
															if (option == 3) {
																if (guard >= -54993380)
																	throw new IllegalStateException();
																opcode = 21;
															}
															if (4 == option) {
																if (guard >= -54993380)
																	throw new IllegalStateException();
																opcode = 22;
															}
															MiscUtils.addMenuEntry(names[option], TitleScreen.colorTag(16748608, (byte) 1) + itemDef.name, opcode, -152168639 * tilemarker.level, xw, yw, (short) 24740);
														} else if (option == 2)
															if (guard >= -54993380)
																throw new IllegalStateException();
															else
																MiscUtils.addMenuEntry(GameText.takeOption, TitleScreen.colorTag(16748608, (byte) 1) + itemDef.name, 20, -152168639 * tilemarker.level, xw, yw, (short) 29786);
													}
													MiscUtils.addMenuEntry(GameText.examineOption, TitleScreen.colorTag(16748608, (byte) 1) + itemDef.name, 1004, -152168639 * tilemarker.level, xw, yw, (short) 18145);
												}
											}
										}
									}
								}
							}
						}
					}
				}
		} catch (RuntimeException runtimeexception) {
			// Any RuntimeException is passed to wrapException with this method's tag and the
			// result is thrown; nothing drawn or changed before it is undone.
			throw ConfigDefinition.wrapException(runtimeexception, "r.ab(" + ')');
		}
	}

	/**
	 * Draws a minimap marker for the offset mx, my: within a squared distance of 4225 via
	 * drawMarker, from above 4225 up to 90000 as an edge arrow pointing its way, and at 90000 or
	 * more via drawMarker again. mx 30, my 40 gives 2500 (marker); 50, 50 gives 5000 (arrow); 300,
	 * 0 gives 90000 (marker). A clientState of 1 or more returns or throws once the distance
	 * passes 4225.
	 */
	static final void drawMinimap(int x, int y, int mx, int my, ChunkRef inner, byte clientState) {
		try {
			int distSq = mx * mx + my * my;
			if (distSq > 4225) {
				if (clientState >= 1)
					return;
				// far away markers are drawn as an arrow on the minimap edge
				if (distSq < 90000) {
					if (clientState >= 1)
						throw new IllegalStateException();
					// The angle is yaw offset plus camera yaw masked to 0..2047 for the sine and
					// cosine tables; both are scaled by 256 / (256 + minimapZoom), so a larger
					// zoom shrinks the rotated vector.
					int angle = client.yawOffset * 1400860163 + client.cameraYaw * 1135763547 & 2047;
					int sinA = Interfaces.sine[angle];
					int cosA = Interfaces.cosine[angle];
					sinA = 256 * sinA / (256 + -1629914327 * client.minimapZoom);
					cosA = 256 * cosA / (256 + client.minimapZoom * -1629914327);
					// The offset is rotated with the scaled tables and >> 16, and atan2 gives its
					// direction d; the arrow's 20 by 20 box has its corner at (x + 88 + dx, y + 63
					// - dy), where dx and dy lie on an ellipse 63 across and 57 down, and it is
					// rotated by d.
					double d = Math.atan2(sinA * my + cosA * mx >> 16, my * cosA - sinA * mx >> 16);
					int dx = (int) (Math.sin(d) * 63.0);
					int dy = (int) (Math.cos(d) * 57.0);
					SettingsEntry.mapEdge.drawRotatedScaled(94 + x + dx + 4 - 10, y + 83 - dy - 20, 20, 20, 15, 15, d, 256);
					return;
				}
			}
			MinimapMarker.drawMarker(x, y, mx, my, inner, (short) 128);
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "r.di(" + ')');
		}
	}

	/**
	 * Packs a name into a base-37 long: letters of either case map to 1..26, digits to 27..36 and
	 * other characters to 0, the first character most significant. Encoding stops after the step
	 * that brings the value to 177917621779460413 or above, then trailing zero digits are divided
	 * away, so "ab", "AB" and "ab_" all give 1 * 37 + 2 = 39 while "a b" gives 1371. A guard of
	 * 1366532541 or more throws.
	 */
	static long encodeBase37(CharSequence s, int guard) {
		try {
			long hash = 0L;
			int length = s.length();
			for (int index = 0; index < length; index++) {
				if (guard >= 1366532541)
					throw new IllegalStateException();
				hash *= 37L;
				char current = s.charAt(index);
				if (current >= 'A' && current <= 'Z')
					if (guard >= 1366532541)
						throw new IllegalStateException();
					else
						hash += 1L + (current - 'A');
				else if (current >= 'a' && current <= 'z')
					if (guard >= 1366532541)
						throw new IllegalStateException();
					else
						hash += 1L + (current - 'a');
				else if (current >= '0' && current <= '9')
					if (guard >= 1366532541)
						throw new IllegalStateException();
					else
						hash += 27L + (current - '0');
				if (hash >= 177917621779460413L) {
					if (guard >= 1366532541)
						throw new IllegalStateException();
					break;
				}
			}
			// strip trailing padding
			while (hash % 37L == 0L) {
				if (guard >= 1366532541)
					throw new IllegalStateException();
				// The zero check ends the loop for input with no letters or digits, which returns
				// 0 instead of dividing zero forever.
				if (0L == hash)
					break;
				if (guard >= 1366532541)
					throw new IllegalStateException();
				hash /= 37L;
			}
			return hash;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "r.b(" + ')');
		}
	}

	/**
	 * Draws one level of interface widgets and builds their hover menus, recursing into
	 * containers. defs is scanned for entries whose parentId equals type; with the special type
	 * -1412584499, only entries with that parentId and the dragged widget pass. relX..yEnd is the
	 * clip, offX/offY the parent origin, and index -1 marks a top level that records positions and
	 * takes new slots. A guard of -1667431647 or more throws or returns at the first guarded
	 * check.
	 */
	static final void drawEntities(ObjectDefinition4 defs[], int type, int relX, int relY, int xEnd, int yEnd, int offX, int offY, int index, int guard) {
		try {
			BaseSprite.setClip(relX, relY, xEnd, yEnd);
			Interfaces.prepareViewport();
			for (int i = 0; i < defs.length; i++) {
				if (guard >= -1667431647)
					throw new IllegalStateException();
				ObjectDefinition4 entity = defs[i];
				if (null == entity) {
					if (guard >= -1667431647)
						throw new IllegalStateException();
				} else {
					if (entity.parentId * 1762333525 != type) {
						if (-1412584499 != type)
							continue;
						if (guard >= -1667431647)
							throw new IllegalStateException();
						if (entity != client.dragWidget) {
							if (guard >= -1667431647)
								throw new IllegalStateException();
							continue;
						}
					}
					int slot;
					if (-1 == index) {
						// At top level each widget's absolute position and size are recorded under
						// a new slot number; children reuse the slot passed down, so a whole tree
						// shares its top-level slot for redraw flags.
						client.widgetPositionsX[1594121983 * client.widgetCount] = offX + -87025635 * entity.tilesR;
						client.widgetPositionsY[1594121983 * client.widgetCount] = offY + -745513211 * entity.modelIdX;
						client.widgetWidths[1594121983 * client.widgetCount] = -701012875 * entity.sizeY;
						client.widgetHeights[1594121983 * client.widgetCount] = 1465611853 * entity.sizeA;
						slot = (client.widgetCount += 1723506943) * 1594121983 - 1;
					} else
						slot = index;
					// The slot and the current cycle are stored on the widget before any skipping.
					entity.stateDp = -1235469179 * slot;
					entity.stateDo = 1988119141 * client.cycle;
					// A widget with hasHeader for which ScriptRunner.isVisible returns true is
					// skipped entirely: neither drawn nor given menu entries.
					if (entity.hasHeader && ScriptRunner.isVisible(entity, -1986244413)) {
						if (guard >= -1667431647)
							throw new IllegalStateException();
					} else {
						// Content types 324 and 325 swap the sprite by appearance: when
						// savedModelA reads -1, spriteId and alternateSpriteId are saved into
						// savedModelA/B; 324 then shows A for a female appearance and B otherwise,
						// 325 the reverse. 327 and 328 set a fixed rotation and sway rotationZ by
						// sin(cycle / 40) * 256 masked to 0..2047, differing only in mapIconAa.
						if (-704836633 * entity.contentType > 0) {
							if (guard >= -1667431647)
								throw new IllegalStateException();
							int idField = -704836633 * entity.contentType;
							if (324 == idField) {
								if (guard >= -1667431647)
									throw new IllegalStateException();
								if (-1 == -1498411403 * client.savedModelA) {
									if (guard >= -1667431647)
										throw new IllegalStateException();
									client.savedModelA = -626021699 * entity.spriteId;
									client.savedModelB = 952914207 * entity.alternateSpriteId;
								}
								if (client.appearance.female) {
									if (guard >= -1667431647)
										return;
									entity.spriteId = 1739726997 * client.savedModelA;
								} else
									entity.spriteId = client.savedModelB * -437211025;
							} else if (idField == 325) {
								if (guard >= -1667431647)
									throw new IllegalStateException();
								if (-1498411403 * client.savedModelA == -1) {
									if (guard >= -1667431647)
										throw new IllegalStateException();
									client.savedModelA = -626021699 * entity.spriteId;
									client.savedModelB = 952914207 * entity.alternateSpriteId;
								}
								if (client.appearance.female) {
									if (guard >= -1667431647)
										throw new IllegalStateException();
									entity.spriteId = -437211025 * client.savedModelB;
								} else
									entity.spriteId = 1739726997 * client.savedModelA;
							} else if (327 == idField) {
								entity.rotationX = 136731294;
								entity.rotationZ = ((int) (Math.sin((client.cycle * 2095437861) / 40.0) * 256.0) & 2047) * -1680146777;
								entity.defaultAn = -462397217;
								entity.mapIconAa = 0;
							} else if (328 == idField) {
								if (guard >= -1667431647)
									return;
								entity.rotationX = 136731294;
								entity.rotationZ = ((int) (Math.sin((client.cycle * 2095437861) / 40.0) * 256.0) & 2047) * -1680146777;
								entity.defaultAn = -462397217;
								entity.mapIconAa = -686947131;
							}
						}
						// Position is the parent origin plus the widget's offsets; clipMask from
						// transparency later chooses between opaque and alpha drawing.
						int x = offX + entity.tilesR * -87025635;
						int y = offY + entity.modelIdX * -745513211;
						int clipMask = entity.transparency * -586342021;
						// The dragged widget in a normal pass: without dragRenderBehavior it is
						// not drawn here; defs and the origin are stored in
						// GameBootstrap.cacheSlots, UiWidget.counter and SceneState.scratchB and
						// the loop moves on.
						if (entity == client.dragWidget) {
							if (type != -1412584499) {
								if (guard >= -1667431647)
									return;
								if (!entity.dragRenderBehavior) {
									if (guard >= -1667431647)
										return;
									GameBootstrap.cacheSlots = defs;
									UiWidget.counter = offX * -998648799;
									SceneState.scratchB = offY * -35049223;
									continue;
								}
							}
							// Once the drag has started and passed its threshold, the widget
							// follows the mouse less the grab offset, clamped inside dragParent's
							// box. Example: parent at x 100 and 200 wide, widget 50 wide: dx 280
							// puts the right edge at 330, past 300, so dx becomes 250.
							if (client.dragStarted && client.dragThresholdPassed) {
								if (guard >= -1667431647)
									return;
								int mx = -1565243297 * MouseInputHandler.currentX;
								int my = 153824211 * MouseInputHandler.currentY;
								int dx = mx - client.dragOffsetX * -501267631;
								int dy = my - client.dragOffsetY * -527370599;
								if (dx < client.dragParentX * -813828927)
									if (guard >= -1667431647)
										return;
									else
										dx = -813828927 * client.dragParentX;
								if (dx + entity.sizeY * -701012875 > -813828927 * client.dragParentX + client.dragParent.sizeY * -701012875)
									dx = client.dragParentX * -813828927 + client.dragParent.sizeY * -701012875 - entity.sizeY * -701012875;
								if (dy < client.dragParentY * -1235968617)
									if (guard >= -1667431647)
										return;
									else
										dy = client.dragParentY * -1235968617;
								if (dy + entity.sizeA * 1465611853 > -1235968617 * client.dragParentY + client.dragParent.sizeA * 1465611853)
									if (guard >= -1667431647)
										throw new IllegalStateException();
									else
										dy = -1235968617 * client.dragParentY + client.dragParent.sizeA * 1465611853 - entity.sizeA * 1465611853;
								x = dx;
								y = dy;
							}
							// A dragged widget without dragRenderBehavior is drawn with clipMask
							// 128, which the 256 - (clipMask & 255) rule turns into alpha 128.
							if (!entity.dragRenderBehavior)
								if (guard >= -1667431647)
									throw new IllegalStateException();
								else
									clipMask = 128;
						}
						// Child clip: type 2 keeps the parent clip; type 9 uses the box spanned by
						// its two endpoints, ordered and widened by one to include the end pixel;
						// others use their own rectangle. Boxes of the last two kinds are
						// intersected with the parent clip.
						int clipX1;
						int clipY1;
						int clipX2;
						int clipY2;
						if (1366532541 * entity.type == 2) {
							if (guard >= -1667431647)
								throw new IllegalStateException();
							clipX1 = relX;
							clipX2 = xEnd;
							clipY2 = yEnd;
							clipY1 = relY;
						} else if (1366532541 * entity.type == 9) {
							if (guard >= -1667431647)
								throw new IllegalStateException();
							int left = x;
							int top = y;
							int right = x + -701012875 * entity.sizeY;
							int bottom = y + entity.sizeA * 1465611853;
							if (right < left) {
								if (guard >= -1667431647)
									throw new IllegalStateException();
								int swap = left;
								left = right;
								right = swap;
							}
							if (bottom < top) {
								int swap = top;
								top = bottom;
								bottom = swap;
							}
							right++;
							bottom++;
							if (left > relX)
								if (guard >= -1667431647)
									throw new IllegalStateException();
								else
									clipX1 = left;
							else
								clipX1 = relX;
							if (top > relY)
								if (guard >= -1667431647)
									throw new IllegalStateException();
								else
									clipY1 = top;
							else
								clipY1 = relY;
							if (right < xEnd)
								if (guard >= -1667431647)
									throw new IllegalStateException();
								else
									clipX2 = right;
							else
								clipX2 = xEnd;
							if (bottom < yEnd)
								if (guard >= -1667431647)
									throw new IllegalStateException();
								else
									clipY2 = bottom;
							else
								clipY2 = yEnd;
						} else {
							int right = x + -701012875 * entity.sizeY;
							int bottom = y + entity.sizeA * 1465611853;
							if (x > relX)
								if (guard >= -1667431647)
									throw new IllegalStateException();
								else
									clipX1 = x;
							else
								clipX1 = relX;
							clipY1 = y > relY ? y : relY;
							if (right < xEnd)
								if (guard >= -1667431647)
									throw new IllegalStateException();
								else
									clipX2 = right;
							else
								clipX2 = xEnd;
							if (bottom < yEnd)
								if (guard >= -1667431647)
									throw new IllegalStateException();
								else
									clipY2 = bottom;
							else
								clipY2 = yEnd;
						}
						// hasHeader widgets whose clipped box is empty are skipped before menus
						// and drawing.
						if (entity.hasHeader) {
							if (guard >= -1667431647)
								throw new IllegalStateException();
							if (clipX1 >= clipX2)
								continue;
							if (guard >= -1667431647)
								throw new IllegalStateException();
							if (clipY1 >= clipY2)
								if (guard >= -1667431647)
									throw new IllegalStateException();
								else
									continue;
						}
						// Content type 1337 embeds the 3D view: its origin goes to viewportX/Y and
						// drawRegion runs with a guard under its limit; 1338 draws the minimap.
						// Both set the clip back to the parent's afterwards, since those draws set
						// their own, and skip the rest of the widget.
						if (0 != -704836633 * entity.contentType)
							if (1337 == -704836633 * entity.contentType) {
								client.viewportX = 1363546685 * x;
								client.viewportY = 1414079169 * y;
								drawRegion(x, y, -701012875 * entity.sizeY, 1465611853 * entity.sizeA, -924978981);
								BaseSprite.setClip(relX, relY, xEnd, yEnd);
								continue;
							} else if (entity.contentType * -704836633 == 1338) {
								ViewRenderer.drawMinimap(x, y, slot, -1118421835);
								BaseSprite.setClip(relX, relY, xEnd, yEnd);
								continue;
							}
						// Hover entries are added only while no menu is open and the mouse is
						// inside the clipped box; localX/localY are relative to the widget origin.
						// buttonType 1 to 6 give opcodes 24, 25, 26, 28, 29 and 30; 25 needs no
						// spell selected and a display name, 30 needs no pendingDef.
						int mx = -1565243297 * MouseInputHandler.currentX;
						int my = 153824211 * MouseInputHandler.currentY;
						if (!client.menuOpen && mx >= clipX1 && my >= clipY1 && mx < clipX2 && my < clipY2) {
							if (guard >= -1667431647)
								throw new IllegalStateException();
							int localX = mx - x;
							int localY = my - y;
							if (777881279 * entity.buttonType == 1) {
								if (guard >= -1667431647)
									throw new IllegalStateException();
								MiscUtils.addMenuEntry(entity.tooltip, "", 24, 0, 0, entity.id * 844942489, (short) 22159);
							}
							if (2 == 777881279 * entity.buttonType) {
								if (guard >= -1667431647)
									throw new IllegalStateException();
								if (!client.spellSelected) {
									if (guard >= -1667431647)
										throw new IllegalStateException();
									String s = ObjectDefinition3.getDisplayName(entity, -1784239935);
									if (null != s) {
										if (guard >= -1667431647)
											throw new IllegalStateException();
										MiscUtils.addMenuEntry(s, TitleScreen.colorTag(65280, (byte) 1) + entity.spellName, 25, 0, -1, 844942489 * entity.id, (short) 20393);
									}
								}
							}
							if (entity.buttonType * 777881279 == 3) {
								if (guard >= -1667431647)
									throw new IllegalStateException();
								MiscUtils.addMenuEntry(GameText.closeOption, "", 26, 0, 0, entity.id * 844942489, (short) 21308);
							}
							if (4 == entity.buttonType * 777881279)
								MiscUtils.addMenuEntry(entity.tooltip, "", 28, 0, 0, 844942489 * entity.id, (short) 29165);
							if (5 == 777881279 * entity.buttonType)
								if (guard >= -1667431647)
									return;
								else
									MiscUtils.addMenuEntry(entity.tooltip, "", 29, 0, 0, entity.id * 844942489, (short) 10436);
							if (777881279 * entity.buttonType == 6 && null == client.pendingDef) {
								if (guard >= -1667431647)
									throw new IllegalStateException();
								MiscUtils.addMenuEntry(entity.tooltip, "", 30, 0, -1, entity.id * 844942489, (short) 23640);
							}
							// Inventory hit test: cells are 32 pixels plus padding apart, filled
							// row by row, and the first 20 slots add per-slot offsets, so column 2
							// with paddingX 10 starts at 84. itemIds hold id + 1, so 0 or less
							// marks an empty slot.
							if (1366532541 * entity.type == 2) {
								if (guard >= -1667431647)
									throw new IllegalStateException();
								int slotIndex = 0;
								for (int row = 0; row < 1465611853 * entity.sizeA; row++) {
									for (int col = 0; col < -701012875 * entity.sizeY; col++) {
										if (guard >= -1667431647)
											throw new IllegalStateException();
										int slotX = (32 + 1527350097 * entity.paddingX) * col;
										int slotY = row * (32 + entity.paddingY * 1879162839);
										if (slotIndex < 20) {
											if (guard >= -1667431647)
												throw new IllegalStateException();
											slotX += entity.inventoryXOffsets[slotIndex];
											slotY += entity.inventoryYOffsets[slotIndex];
										}
										slotHit: {
											if (localX >= slotX && localY >= slotY && localX < 32 + slotX && localY < slotY + 32) {
												if (guard >= -1667431647)
													throw new IllegalStateException();
												client.mouseItemSlot = slotIndex * -621335715;
												LabelWidget.mouseItemWidget = entity;
												if (entity.itemIds[slotIndex] > 0) {
													if (guard >= -1667431647)
														return;
													CacheHolder itemDef = ObjectDefinition2.loadItemDefinition(entity.itemIds[slotIndex] - 1, 1521761315);
													// Item selected and widget flag bit 30 set: use-with
													// (31), except on the very slot of the selected
													// item, which gets no entries at all. With the bit
													// clear the checks below run instead.
													if (client.itemSelected * 110888979 == 1) {
														if (guard >= -1667431647)
															throw new IllegalStateException();
														int op1 = (RandomAccessStore.getWidgetFlags(entity, -2122478113) >> 30) & 1;
														if (op1 != 0) {
															if (844942489 * entity.id == ResourceLoader2.selectedItemWidget * 1618318793) {
																if (guard >= -1667431647)
																	throw new IllegalStateException();
																if (slotIndex == GameMath.counter * 1157730361)
																	break slotHit;
																if (guard >= -1667431647)
																	throw new IllegalStateException();
															}
															MiscUtils.addMenuEntry(GameText.useOption, client.selectedItemName + " " + ClientHelper.arrowText + " " + TitleScreen.colorTag(16748608, (byte) 1) + itemDef.name, 31, itemDef.id * 2088197095, slotIndex, 844942489 * entity.id, (short) 7240);
															break slotHit;
														}
													}
													// Spell selected and bit 30 set: one spell entry
													// (32) when spellTargetFlags has the 16 bit, and in
													// either case no further entries for the slot.
													if (client.spellSelected) {
														if (guard >= -1667431647)
															throw new IllegalStateException();
														int op2 = (RandomAccessStore.getWidgetFlags(entity, 958774412) >> 30) & 1;
														if (0 != op2) {
															if (guard >= -1667431647)
																throw new IllegalStateException();
															if (16 == (-1170655637 * GameBootstrap.spellTargetFlags & 16)) {
																if (guard >= -1667431647)
																	return;
																MiscUtils.addMenuEntry(client.spellActionName, client.selectedSpellName + " " + ClientHelper.arrowText + " " + TitleScreen.colorTag(16748608, (byte) 1) + itemDef.name, 32, itemDef.id * 2088197095, slotIndex, 844942489 * entity.id, (short) 28706);
															}
															break slotHit;
														}
													}
													// Ordinary options: with bit 30, options 4 and 3 as
													// 37 and 36, with a default drop at 37 when option 4
													// is missing; bit 31 adds use (38); bit 30 also adds
													// options 2..0 as 35..33; the widget's own actions
													// 4..0 give 43..39; examine (1005) ends the list.
													String options[] = itemDef.interfaceOptions;
													if (client.reorderOptions)
														options = CacheUtil.labelOptions(options, -353407333);
													int op3 = (RandomAccessStore.getWidgetFlags(entity, -769632907) >> 30) & 1;
													if (0 != op3) {
														if (guard >= -1667431647)
															throw new IllegalStateException();
														for (int option = 4; option >= 3; option--) {
															if (options != null && null != options[option]) {
																if (guard >= -1667431647)
																	return;
																int opcode;
																if (option == 3) {
																	if (guard >= -1667431647)
																		throw new IllegalStateException();
																	opcode = 36;
																} else
																	opcode = 37;
																MiscUtils.addMenuEntry(options[option], TitleScreen.colorTag(16748608, (byte) 1) + itemDef.name, opcode, 2088197095 * itemDef.id, slotIndex, 844942489 * entity.id, (short) 5341);
															} else if (option == 4)
																if (guard >= -1667431647)
																	return;
																else
																	MiscUtils.addMenuEntry(GameText.dropOption, TitleScreen.colorTag(16748608, (byte) 1) + itemDef.name, 37, 2088197095 * itemDef.id, slotIndex, 844942489 * entity.id, (short) 26742);
														}
													}
													int op4 = (RandomAccessStore.getWidgetFlags(entity, -1043592509) >> 31) & 1;
													if (op4 != 0) {
														if (guard >= -1667431647)
															return;
														MiscUtils.addMenuEntry(GameText.useOption, TitleScreen.colorTag(16748608, (byte) 1) + itemDef.name, 38, itemDef.id * 2088197095, slotIndex, 844942489 * entity.id, (short) 23465);
													}
													int op5 = (RandomAccessStore.getWidgetFlags(entity, -252572521) >> 30) & 1;
													if (0 != op5) {
														if (guard >= -1667431647)
															throw new IllegalStateException();
														if (null != options) {
															for (int option = 2; option >= 0; option--) {
																if (guard >= -1667431647)
																	throw new IllegalStateException();
																if (options[option] != null) {
																	int opcode = 0;
																	if (0 == option)
																		opcode = 33;
																	if (option == 1)
																		opcode = 34;
																	if (2 == option) {
																		if (guard >= -1667431647)
																			throw new IllegalStateException();
																		opcode = 35;
																	}
																	MiscUtils.addMenuEntry(options[option], TitleScreen.colorTag(16748608, (byte) 1) + itemDef.name, opcode, 2088197095 * itemDef.id, slotIndex, entity.id * 844942489, (short) 27532);
																}
															}
														}
													}
													String options2[] = entity.actions;
													if (client.reorderOptions)
														options2 = CacheUtil.labelOptions(options2, -2018094972);
													if (null != options2)
														for (int option = 4; option >= 0; option--) {
															if (guard >= -1667431647)
																throw new IllegalStateException();
															if (null != options2[option]) {
																int opcode = 0;
																if (0 == option) {
																	if (guard >= -1667431647)
																		throw new IllegalStateException();
																	opcode = 39;
																}
																if (option == 1) {
																	if (guard >= -1667431647)
																		return;
																	opcode = 40;
																}
																if (2 == option)
																	opcode = 41;
																if (option == 3) {
																	if (guard >= -1667431647)
																		throw new IllegalStateException();
																	opcode = 42;
																}
																if (option == 4) {
																	if (guard >= -1667431647)
																		throw new IllegalStateException();
																	opcode = 43;
																}
																MiscUtils.addMenuEntry(options2[option], TitleScreen.colorTag(16748608, (byte) 1) + itemDef.name, opcode, itemDef.id * 2088197095, slotIndex, 844942489 * entity.id, (short) 21779);
															}
														}
													MiscUtils.addMenuEntry(GameText.examineOption, TitleScreen.colorTag(16748608, (byte) 1) + itemDef.name, 1005, itemDef.id * 2088197095, slotIndex, 844942489 * entity.id, (short) 3624);
												}
											}
										}
										slotIndex++;
									}
								}
							}
							// hasHeader widgets: with a spell selected and flag bit 21 set, a
							// spell entry (58) when spellTargetFlags has the 32 bit; otherwise
							// string options 9..5 (1007) and 4..0 (57) carry option + 1, with the
							// display name (25) between them and continue (30) when flag bit 0 is
							// set.
							if (entity.hasHeader) {
								if (guard >= -1667431647)
									throw new IllegalStateException();
								if (client.spellSelected) {
									int flag = (RandomAccessStore.getWidgetFlags(entity, -1314841138) >> 21) & 1;
									if (0 != flag) {
										if (guard >= -1667431647)
											throw new IllegalStateException();
										if (32 == (-1170655637 * GameBootstrap.spellTargetFlags & 32)) {
											if (guard >= -1667431647)
												throw new IllegalStateException();
											MiscUtils.addMenuEntry(client.spellActionName, client.selectedSpellName + " " + ClientHelper.arrowText + " " + entity.name, 58, 0, 1440827151 * entity.childIndex, entity.id * 844942489, (short) 28140);
										}
									}
								} else {
									for (int option = 9; option >= 5; option--) {
										if (guard >= -1667431647)
											throw new IllegalStateException();
										String s1 = TileLoader.getStringOption(entity, option, -1425564033);
										if (null != s1)
											MiscUtils.addMenuEntry(s1, entity.name, 1007, 1 + option, entity.childIndex * 1440827151, 844942489 * entity.id, (short) 21925);
									}
									String s2 = ObjectDefinition3.getDisplayName(entity, -331891572);
									if (s2 != null) {
										if (guard >= -1667431647)
											throw new IllegalStateException();
										MiscUtils.addMenuEntry(s2, entity.name, 25, 0, entity.childIndex * 1440827151, entity.id * 844942489, (short) 15718);
									}
									for (int option = 4; option >= 0; option--) {
										if (guard >= -1667431647)
											throw new IllegalStateException();
										String s3 = TileLoader.getStringOption(entity, option, 312162925);
										if (s3 != null) {
											if (guard >= -1667431647)
												throw new IllegalStateException();
											MiscUtils.addMenuEntry(s3, entity.name, 57, 1 + option, entity.childIndex * 1440827151, 844942489 * entity.id, (short) 6372);
										}
									}
									if ((RandomAccessStore.getWidgetFlags(entity, 93136593) & 1) != 0)
										if (guard >= -1667431647)
											throw new IllegalStateException();
										else
											MiscUtils.addMenuEntry(GameText.continueOption, "", 30, 0, 1440827151 * entity.childIndex, entity.id * 844942489, (short) 20850);
								}
							}
						}
						// Type 0 is a container. Without hasHeader, a widget for which isVisible
						// holds and that is not SceneRenderer2.cachedStream is skipped. Its scroll
						// hashV is clamped to 0..levelAX - sizeA, zero winning when that is
						// negative, then children are drawn into the clipped box: first entries of
						// defs parented to this id, then childDefs, both shifted by modelScale and
						// the scroll.
						if (0 == entity.type * 1366532541) {
							if (!entity.hasHeader && (ScriptRunner.isVisible(entity, -418928725) && SceneRenderer2.cachedStream != entity))
								if (guard >= -1667431647)
									return;
								else
									continue;
							if (!entity.hasHeader && -23991805 * entity.hashV > -1717714151 * entity.levelAX - entity.sizeA * 1465611853) {
								if (guard >= -1667431647)
									throw new IllegalStateException();
								entity.hashV = 581198259 * entity.levelAX - entity.sizeA * 63722863;
							}
							if (!entity.hasHeader && entity.hashV * -23991805 < 0) {
								if (guard >= -1667431647)
									throw new IllegalStateException();
								entity.hashV = 0;
							}
							drawEntities(defs, 844942489 * entity.id, clipX1, clipY1, clipX2, clipY2, x - -1598778265 * entity.modelScale, y - -23991805 * entity.hashV, slot, -1898499121);
							if (null != entity.childDefs) {
								if (guard >= -1667431647)
									throw new IllegalStateException();
								drawEntities(entity.childDefs, 844942489 * entity.id, clipX1, clipY1, clipX2, clipY2, x - -1598778265 * entity.modelScale, y - -23991805 * entity.hashV, slot, -2036027536);
							}
							// An attached sub-interface is processed after the children; when its
							// height reads 0, the mouse is inside, and the menu is neither open
							// nor locked, the menu is first reset to one cancel entry (1006). Clip
							// and viewport are then restored for the next sibling.
							UiWidget subInterface = (UiWidget) client.subInterfaces.get(844942489 * entity.id);
							if (subInterface != null) {
								if (guard >= -1667431647)
									return;
								if ((-1768786105 * subInterface.height == 0) && (-1565243297 * MouseInputHandler.currentX >= clipX1 && 153824211 * MouseInputHandler.currentY >= clipY1) && (-1565243297 * MouseInputHandler.currentX < clipX2 && 153824211 * MouseInputHandler.currentY < clipY2)) {
									if (guard >= -1667431647)
										throw new IllegalStateException();
									if (!client.menuOpen && !client.menuLocked) {
										if (guard >= -1667431647)
											throw new IllegalStateException();
										client.menuActions[0] = GameText.cancelOption;
										client.menuTargets[0] = "";
										client.menuOpcodes[0] = 1006;
										client.menuOptionCount = -1311399445;
									}
								}
								MiscUtils.processObjectClick(-1169441409 * subInterface.groupId, clipX1, clipY1, clipX2, clipY2, x, y, slot, (byte) 19);
							}
							BaseSprite.setClip(relX, relY, xEnd, yEnd);
							Interfaces.prepareViewport();
						}
						// Drawing happens only when the slot's redraw flag is set or redrawMode is
						// above 1; menus above were built either way.
						if (!client.redrawFlags[slot] && client.redrawMode * 1469562453 <= 1) {
							if (guard >= -1667431647)
								throw new IllegalStateException();
						} else {
							// Scrollbar when content height levelAX exceeds visible height sizeA,
							// which also keeps the divisor scrollHeight - visibleHeight positive.
							// Thumb height is visible * (visible - 32) / content, at least 8.
							// Example: visible 100, content 400 gives 17, and scroll 150 places it
							// (68 - 17) * 150 / 300 = 25 below the top arrow.
							if (0 == 1366532541 * entity.type && !entity.hasHeader && entity.levelAX * -1717714151 > 1465611853 * entity.sizeA) {
								if (guard >= -1667431647)
									return;
								// scrollbar
								int barX = x + -701012875 * entity.sizeY;
								int scrollPos = -23991805 * entity.hashV;
								int visibleHeight = 1465611853 * entity.sizeA;
								int scrollHeight = -1717714151 * entity.levelAX;
								ModelEntity.scrollbar[0].drawClipped(barX, y);
								ModelEntity.scrollbar[1].drawClipped(barX, y + visibleHeight - 16);
								BaseSprite.fillRect(barX, y + 16, 16, visibleHeight - 32, client.scrollbarTrackColor * 604856117);
								int thumbHeight = visibleHeight * (visibleHeight - 32) / scrollHeight;
								if (thumbHeight < 8)
									thumbHeight = 8;
								int thumbY = ((visibleHeight - 32 - thumbHeight) * scrollPos) / (scrollHeight - visibleHeight);
								BaseSprite.fillRect(barX, y + 16 + thumbY, 16, thumbHeight, client.scrollbarThumbColor * 1439016175);
								BaseSprite.drawVerticalLine(barX, y + thumbY + 16, thumbHeight, client.scrollbarLightColor * 1900598113);
								BaseSprite.drawVerticalLine(barX + 1, y + thumbY + 16, thumbHeight, 1900598113 * client.scrollbarLightColor);
								BaseSprite.drawHorizontalLine(barX, y + thumbY + 16, 16, 1900598113 * client.scrollbarLightColor);
								BaseSprite.drawHorizontalLine(barX, y + thumbY + 16 + 1, 16, client.scrollbarLightColor * 1900598113);
								BaseSprite.drawVerticalLine(barX + 16 - 1, y + thumbY + 16, thumbHeight, client.scrollbarDarkColor * -1917572315);
								BaseSprite.drawVerticalLine(barX + 16 - 2, y + thumbY + 16 + 1, thumbHeight - 1, client.scrollbarDarkColor * -1917572315);
								BaseSprite.drawHorizontalLine(barX, y + thumbY + 16 - 1 + thumbHeight, 16, client.scrollbarDarkColor * -1917572315);
								BaseSprite.drawHorizontalLine(barX + 1, y + thumbY + 16 - 2 + thumbHeight, 16 - 1, client.scrollbarDarkColor * -1917572315);
							}
							if (1366532541 * entity.type == 1) {
								if (guard >= -1667431647)
									return;
							} else if (2 == 1366532541 * entity.type) {
								if (guard >= -1667431647)
									throw new IllegalStateException();
								// Same grid as the hit test. A slot outside the clip is drawn only
								// when it is the slot being dragged in this widget.
								int slotIndex = 0;
								for (int row = 0; row < 1465611853 * entity.sizeA; row++) {
									for (int col = 0; col < -701012875 * entity.sizeY; col++) {
										if (guard >= -1667431647)
											return;
										int slotX = ((32 + 1527350097 * entity.paddingX) * col) + x;
										int slotY = y + row * (32 + 1879162839 * entity.paddingY);
										if (slotIndex < 20) {
											slotX += entity.inventoryXOffsets[slotIndex];
											slotY += entity.inventoryYOffsets[slotIndex];
										}
										drawSlot: {
											if (entity.itemIds[slotIndex] > 0) {
												if (guard >= -1667431647)
													return;
												int itemId = entity.itemIds[slotIndex] - 1;
												// slots outside the clip are only drawn while being dragged
												visible: {
													if (32 + slotX > relX && slotX < xEnd && slotY + 32 > relY && slotY < yEnd)
														break visible;
													if (entity != client.dragItemWidget)
														break drawSlot;
													if (guard >= -1667431647)
														throw new IllegalStateException();
													if (slotIndex != client.dragSlot * -1387359787)
														break drawSlot;
													if (guard >= -1667431647)
														return;
												}
												ChunkRef sprite;
												// The selected item's own slot in its widget is
												// requested from getItemSprite with 2 and 0, every
												// other slot with 1 and 3153952.
												if (110888979 * client.itemSelected == 1) {
													if (guard >= -1667431647)
														throw new IllegalStateException();
													if (1157730361 * GameMath.counter == slotIndex) {
														if (guard >= -1667431647)
															throw new IllegalStateException();
														if (1618318793 * ResourceLoader2.selectedItemWidget == 844942489 * entity.id) {
															if (guard >= -1667431647)
																throw new IllegalStateException();
															sprite = MapScene.getItemSprite(itemId, entity.itemQuantities[slotIndex], 2, 0, false, 2137382700);
														} else
															sprite = MapScene.getItemSprite(itemId, entity.itemQuantities[slotIndex], 1, 3153952, false, 2114067412);
													} else
														sprite = MapScene.getItemSprite(itemId, entity.itemQuantities[slotIndex], 1, 3153952, false, 2114067412);
												} else
													sprite = MapScene.getItemSprite(itemId, entity.itemQuantities[slotIndex], 1, 3153952, false, 2114067412);
												if (sprite != null) {
													if (guard >= -1667431647)
														throw new IllegalStateException();
													if (client.dragItemWidget == entity) {
														if (guard >= -1667431647)
															throw new IllegalStateException();
														if (slotIndex == -1387359787 * client.dragSlot) {
															if (guard >= -1667431647)
																throw new IllegalStateException();
															// The dragged slot follows the mouse from its drag
															// start with a dead zone: offsets strictly between
															// -5 and 5 snap to 0, so 3 becomes 0 and 7 stays,
															// and both are 0 for the first 5 drag cycles. It is
															// drawn at alpha 128.
															int dragX = -1565243297 * MouseInputHandler.currentX - client.dragStartX * -1106976285;
															int dragY = 153824211 * MouseInputHandler.currentY - 2089661765 * client.dragStartY;
															if (dragX < 5) {
																if (guard >= -1667431647)
																	throw new IllegalStateException();
																if (dragX > -5) {
																	if (guard >= -1667431647)
																		throw new IllegalStateException();
																	dragX = 0;
																}
															}
															if (dragY < 5) {
																if (guard >= -1667431647)
																	throw new IllegalStateException();
																if (dragY > -5)
																	dragY = 0;
															}
															if (1671270563 * client.dragCycles < 5) {
																dragX = 0;
																dragY = 0;
															}
															sprite.drawAlpha(slotX + dragX, dragY + slotY, 128);
															// Dragging above clipTop or below clipBottom scrolls
															// the parent, defs[type & 0xffff], by the overshoot
															// times cycleDelta / 3, capped by a limit derived
															// from cycleDelta and by the scroll left. dragStartY
															// shifts by the same amount to match. Example: 30
															// pixels above with cycleDelta 1 scrolls 10.
															if (-1 != type) {
																if (guard >= -1667431647)
																	throw new IllegalStateException();
																// dragging past the container edges scrolls it
																ObjectDefinition4 parent = defs[type & 0xffff];
																if (slotY + dragY < BaseSprite.clipTop) {
																	if (guard >= -1667431647)
																		throw new IllegalStateException();
																	if (parent.hashV * -23991805 > 0) {
																		int scroll = (BaseSprite.clipTop - slotY - dragY) * (client.cycleDelta * -1219953975) / 3;
																		if (scroll > client.cycleDelta * 685362138) {
																			if (guard >= -1667431647)
																				throw new IllegalStateException();
																			scroll = client.cycleDelta * 685362138;
																		}
																		if (scroll > -23991805 * parent.hashV)
																			scroll = -23991805 * parent.hashV;
																		parent.hashV -= 709726379 * scroll;
																		client.dragStartY += scroll * 130717069;
																		SpriteSource.invalidateWidget(parent, 2110685876);
																	}
																}
																if (dragY + slotY + 32 > BaseSprite.clipBottom && parent.hashV * -23991805 < -1717714151 * parent.levelAX - parent.sizeA * 1465611853) {
																	if (guard >= -1667431647)
																		throw new IllegalStateException();
																	int scroll = client.cycleDelta * -1219953975 * (dragY + slotY + 32 - BaseSprite.clipBottom) / 3;
																	if (scroll > client.cycleDelta * 685362138) {
																		if (guard >= -1667431647)
																			throw new IllegalStateException();
																		scroll = client.cycleDelta * 685362138;
																	}
																	if (scroll > -1717714151 * parent.levelAX - parent.sizeA * 1465611853 - -23991805 * parent.hashV)
																		scroll = -1717714151 * parent.levelAX - 1465611853 * parent.sizeA - -23991805 * parent.hashV;
																	parent.hashV += 709726379 * scroll;
																	client.dragStartY -= 130717069 * scroll;
																	SpriteSource.invalidateWidget(parent, 1963798031);
																}
															}
															break drawSlot;
														}
													}
													// The slot last acted on through the menu (its widget
													// is Cache.pressedItemWidget) is drawn at half alpha.
													if (Cache.pressedItemWidget == entity) {
														if (guard >= -1667431647)
															throw new IllegalStateException();
														if (slotIndex == client.selectedSlot * -1150894567) {
															if (guard >= -1667431647)
																throw new IllegalStateException();
															sprite.drawAlpha(slotX, slotY, 128);
														} else
															sprite.drawAt(slotX, slotY);
													} else
														sprite.drawAt(slotX, slotY);
												} else
													SpriteSource.invalidateWidget(entity, 2062923154);
											} else if (null != entity.inventorySprites) {
												if (guard >= -1667431647)
													throw new IllegalStateException();
												if (slotIndex < 20) {
													ChunkRef sprite = entity.getInventorySprite(slotIndex, 1061998351);
													if (null != sprite) {
														if (guard >= -1667431647)
															return;
														sprite.drawAt(slotX, slotY);
													} else if (ObjectDefinition4.cacheMiss) {
														if (guard >= -1667431647)
															throw new IllegalStateException();
														SpriteSource.invalidateWidget(entity, 1746971793);
													}
												}
											}
										}
										slotIndex++;
									}
								}
							} else if (3 == 1366532541 * entity.type) {
								if (guard >= -1667431647)
									throw new IllegalStateException();
								// Type 3 rectangle: the alternate colour applies when
								// conditionsHold, otherwise the base colour; either is replaced by
								// its hover colour when this widget is SceneRenderer2.cachedStream
								// and that colour is non-zero. clipMask 0 draws opaque, otherwise
								// alpha 256 - (clipMask & 255), so 128 gives 128.
								int opacity;
								if (ArrayUtil2.conditionsHold(entity, (short) 16569)) {
									if (guard >= -1667431647)
										throw new IllegalStateException();
									opacity = entity.alternateColor * -86134621;
									if (entity == SceneRenderer2.cachedStream) {
										if (guard >= -1667431647)
											throw new IllegalStateException();
										if (0 != 721880287 * entity.alternateHoverColor) {
											if (guard >= -1667431647)
												return;
											opacity = 721880287 * entity.alternateHoverColor;
										}
									}
								} else {
									opacity = -8071675 * entity.isRotatedAw;
									if (SceneRenderer2.cachedStream == entity) {
										if (guard >= -1667431647)
											return;
										if (0 != 416043533 * entity.hoverColor) {
											if (guard >= -1667431647)
												throw new IllegalStateException();
											opacity = entity.hoverColor * 416043533;
										}
									}
								}
								if (0 == clipMask) {
									if (entity.filled) {
										if (guard >= -1667431647)
											throw new IllegalStateException();
										BaseSprite.fillRect(x, y, entity.sizeY * -701012875, entity.sizeA * 1465611853, opacity);
									} else
										BaseSprite.drawRect(x, y, -701012875 * entity.sizeY, entity.sizeA * 1465611853, opacity);
								} else if (entity.filled) {
									if (guard >= -1667431647)
										throw new IllegalStateException();
									BaseSprite.fillRectAlpha(x, y, entity.sizeY * -701012875, entity.sizeA * 1465611853, opacity, 256 - (clipMask & 255));
								} else
									BaseSprite.drawRectAlpha(x, y, entity.sizeY * -701012875, entity.sizeA * 1465611853, opacity, 256 - (clipMask & 255));
							} else if (entity.type * 1366532541 == 4) {
								// Type 4 text uses the same colour choice and, under the alternate
								// condition, alternateText when it is non-empty.
								ClippedSpriteDraw chatfont = entity.getFont((short) 255);
								if (null == chatfont) {
									if (guard >= -1667431647)
										throw new IllegalStateException();
									if (ObjectDefinition4.cacheMiss) {
										if (guard >= -1667431647)
											throw new IllegalStateException();
										SpriteSource.invalidateWidget(entity, 1855467572);
									}
								} else {
									String text = entity.text;
									int textColor;
									if (ArrayUtil2.conditionsHold(entity, (short) 24001)) {
										if (guard >= -1667431647)
											throw new IllegalStateException();
										textColor = -86134621 * entity.alternateColor;
										if (SceneRenderer2.cachedStream == entity) {
											if (guard >= -1667431647)
												throw new IllegalStateException();
											if (0 != 721880287 * entity.alternateHoverColor) {
												if (guard >= -1667431647)
													throw new IllegalStateException();
												textColor = entity.alternateHoverColor * 721880287;
											}
										}
										if (entity.alternateText.length() > 0) {
											if (guard >= -1667431647)
												throw new IllegalStateException();
											text = entity.alternateText;
										}
									} else {
										textColor = entity.isRotatedAw * -8071675;
										if (entity == SceneRenderer2.cachedStream) {
											if (guard >= -1667431647)
												throw new IllegalStateException();
											if (entity.hoverColor * 416043533 != 0)
												textColor = 416043533 * entity.hoverColor;
										}
									}
									itemText: {
										// hasHeader text with an item id shows the item name, or
										// "null" when it has none, then "x" and formatAmount of
										// stateDy, except for a non-stackable item with stateDy
										// reading 1 or any stateDy reading -1.
										if (entity.hasHeader) {
											if (guard >= -1667431647)
												throw new IllegalStateException();
											if (1557561305 * entity.stateDq != -1) {
												if (guard >= -1667431647)
													return;
												CacheHolder itemDef = ObjectDefinition2.loadItemDefinition(1557561305 * entity.stateDq, 74527751);
												text = itemDef.name;
												if (text == null) {
													if (guard >= -1667431647)
														throw new IllegalStateException();
													text = "null";
												}
												if (1 != itemDef.stackable * 1913451549) {
													if (guard >= -1667431647)
														return;
													if (entity.stateDy * 294110747 == 1)
														break itemText;
													if (guard >= -1667431647)
														throw new IllegalStateException();
												}
												if (entity.stateDy * 294110747 != -1) {
													if (guard >= -1667431647)
														return;
													text = TitleScreen.colorTag(16748608, (byte) 1) + text + ClientHelper.colourCloseTag + " " + 'x' + ErrorReporter.formatAmount(entity.stateDy * 294110747, (byte) -61);
												}
											}
										}
									}
									// The widget that is client.pendingDef shows waitingText in
									// its base colour; text of non-header widgets then has its
									// template expanded.
									if (client.pendingDef == entity) {
										if (guard >= -1667431647)
											throw new IllegalStateException();
										text = GameText.waitingText;
										textColor = entity.isRotatedAw * -8071675;
									}
									if (!entity.hasHeader) {
										if (guard >= -1667431647)
											throw new IllegalStateException();
										text = ArrayUtil2.expandTemplate(text, entity, (byte) 22);
									}
									// The shadow argument is 0 when textShadowed is set, else -1.
									chatfont.drawWrapped(text, x, y, entity.sizeY * -701012875, entity.sizeA * 1465611853, textColor, entity.textShadowed ? 0 : -1, entity.textAlignX * -1590997319, entity.textAlignY * 1021464021, entity.lineHeight * 1732040587);
								}
							} else if (entity.type * 1366532541 == 5) {
								if (guard >= -1667431647)
									throw new IllegalStateException();
								// Type 5 sprite: non-header widgets pick their sprite by
								// conditionsHold; header widgets show an item sprite when stateDq
								// is set, else the plain sprite.
								if (!entity.hasHeader) {
									if (guard >= -1667431647)
										return;
									ChunkRef sprite = entity.getSprite(ArrayUtil2.conditionsHold(entity, (short) 23828), (byte) -94);
									if (sprite != null)
										sprite.drawAt(x, y);
									else if (ObjectDefinition4.cacheMiss) {
										if (guard >= -1667431647)
											throw new IllegalStateException();
										SpriteSource.invalidateWidget(entity, 1863388082);
									}
								} else {
									ChunkRef sprite;
									if (-1 != 1557561305 * entity.stateDq) {
										if (guard >= -1667431647)
											throw new IllegalStateException();
										sprite = MapScene.getItemSprite(1557561305 * entity.stateDq, 294110747 * entity.stateDy, 1468297683 * entity.borderThickness, entity.shadowColor * 82783585, false, 2070186797);
									} else
										sprite = entity.getSprite(false, (byte) -50);
									if (null != sprite) {
										if (guard >= -1667431647)
											throw new IllegalStateException();
										int spriteWidth = sprite.width;
										int spriteHeight = sprite.height;
										// Tiling covers the box with ceil(width / spriteWidth)
										// columns and ceil(height / spriteHeight) rows inside a
										// clip of the box: width 70 with 32-pixel tiles gives (70
										// + 31) / 32 = 3 columns. Each tile is drawn rotated when
										// widthAv is non-zero, with alpha when clipMask is set,
										// else plain.
										if (entity.spriteTiling) {
											// tile the sprite over the widget area
											BaseSprite.clipWithin(x, y, x + -701012875 * entity.sizeY, y + entity.sizeA * 1465611853);
											int columns = (entity.sizeY * -701012875 + (spriteWidth - 1)) / spriteWidth;
											int rows = (entity.sizeA * 1465611853 + (spriteHeight - 1)) / spriteHeight;
											for (int col = 0; col < columns; col++) {
												for (int row = 0; row < rows; row++)
													if (0 != entity.widthAv * 1715174829) {
														if (guard >= -1667431647)
															throw new IllegalStateException();
														sprite.drawRotated(spriteWidth / 2 + (col * spriteWidth + x), spriteHeight / 2 + (y + spriteHeight * row), 1715174829 * entity.widthAv, 4096);
													} else if (0 != clipMask) {
														if (guard >= -1667431647)
															throw new IllegalStateException();
														sprite.drawAlpha(x + col * spriteWidth, spriteHeight * row + y, 256 - (clipMask & 255));
													} else
														sprite.drawAt(col * spriteWidth + x, y + row * spriteHeight);
											}
											BaseSprite.setClip(relX, relY, xEnd, yEnd);
										} else {
											int scale = 1984385024 * entity.sizeY / spriteWidth;
											if (0 != entity.widthAv * 1715174829) {
												if (guard >= -1667431647)
													throw new IllegalStateException();
												sprite.drawRotated(entity.sizeY * -701012875 / 2 + x, y + 1465611853 * entity.sizeA / 2, entity.widthAv * 1715174829, scale);
											} else if (0 != clipMask) {
												if (guard >= -1667431647)
													return;
												sprite.drawScaledAlpha(x, y, entity.sizeY * -701012875, 1465611853 * entity.sizeA, 256 - (clipMask & 255));
											} else {
												// A sprite exactly the widget's size is drawn
												// unscaled and continue moves on to the next widget;
												// any other size is scaled to the box.
												if (entity.sizeY * -701012875 == spriteWidth) {
													if (guard >= -1667431647)
														throw new IllegalStateException();
													if (entity.sizeA * 1465611853 == spriteHeight) {
														sprite.drawAt(x, y);
														continue;
													}
													if (guard >= -1667431647)
														return;
												}
												sprite.drawScaled(x, y, entity.sizeY * -701012875, entity.sizeA * 1465611853);
											}
										}
									} else if (ObjectDefinition4.cacheMiss) {
										if (guard >= -1667431647)
											return;
										SpriteSource.invalidateWidget(entity, 1828157369);
									}
								}
							} else if (entity.type * 1366532541 == 6) {
								if (guard >= -1667431647)
									return;
								// Type 6 model: the animation comes from alternateAnimationId when
								// conditionsHold, else animationId. An item (stateDq set) uses its
								// stack variant's model with half its bounds as height offset;
								// defaultAn 5 builds the player look, from client.appearance when
								// mapIconAa reads 0 and the active player otherwise; animation -1
								// gives a static model, any other an animated one at frame
								// groundDr.
								boolean prolog = ArrayUtil2.conditionsHold(entity, (short) 30288);
								int chainId;
								if (prolog)
									chainId = 640928009 * entity.alternateAnimationId;
								else
									chainId = entity.animationId * 510959903;
								ChildSource tex = null;
								int heightOffset = 0;
								if (1557561305 * entity.stateDq != -1) {
									if (guard >= -1667431647)
										throw new IllegalStateException();
									CacheHolder itemDef = ObjectDefinition2.loadItemDefinition(1557561305 * entity.stateDq, -1991886285);
									if (null != itemDef) {
										if (guard >= -1667431647)
											throw new IllegalStateException();
										tex = itemDef.getStackVariant(294110747 * entity.stateDy, (short) 8458).getModel(1, -1876541343);
										if (null != tex) {
											tex.computeBounds();
											heightOffset = -731340589 * tex.boundsMask / 2;
										} else
											SpriteSource.invalidateWidget(entity, 2063234835);
									}
								} else if (-128399461 * entity.defaultAn == 5) {
									if (guard >= -1667431647)
										throw new IllegalStateException();
									if (0 == 988994061 * entity.mapIconAa) {
										if (guard >= -1667431647)
											return;
										tex = client.appearance.buildModel(null, -1, null, -1, (byte) 54);
									} else
										tex = CacheLoader.activePlayer.buildModel(-2038565710);
								} else if (chainId == -1) {
									if (guard >= -1667431647)
										throw new IllegalStateException();
									tex = entity.getModel(null, -1, prolog, CacheLoader.activePlayer.appearance, -670587088);
									if (tex == null && ObjectDefinition4.cacheMiss) {
										if (guard >= -1667431647)
											return;
										SpriteSource.invalidateWidget(entity, 2039339175);
									}
								} else {
									tex = entity.getModel(AnimationSequence.get(chainId, (byte) 50), entity.groundDr * 968963285, prolog, CacheLoader.activePlayer.appearance, 227810810);
									if (null == tex) {
										if (guard >= -1667431647)
											return;
										if (ObjectDefinition4.cacheMiss) {
											if (guard >= -1667431647)
												throw new IllegalStateException();
											SpriteSource.invalidateWidget(entity, 1842218588);
										}
									}
								}
								// Projection is centred on the widget, and the offsets are sine
								// and cosine of rotationX times modelZoom >> 16; restoreCenter
								// runs afterwards whether or not a model was built.
								Interfaces.setCenter(-701012875 * entity.sizeY / 2 + x, y + 1465611853 * entity.sizeA / 2);
								int offsetSin = Interfaces.sine[-737143227 * entity.rotationX] * (125808623 * entity.modelZoom) >> 16;
								int offsetCos = Interfaces.cosine[-737143227 * entity.rotationX] * (125808623 * entity.modelZoom) >> 16;
								if (tex != null) {
									if (guard >= -1667431647)
										throw new IllegalStateException();
									// Non-header models render with the two rotations only; header
									// models add rotationY, ignoreClipAj and modelOffsetY, and
									// render orthographically when orthogonal is set.
									if (!entity.hasHeader) {
										if (guard >= -1667431647)
											return;
										tex.render(0, 634308887 * entity.rotationZ, 0, -737143227 * entity.rotationX, 0, offsetSin, offsetCos);
									} else {
										tex.computeBounds();
										if (entity.orthogonal) {
											if (guard >= -1667431647)
												throw new IllegalStateException();
											tex.renderOrtho(0, entity.rotationZ * 634308887, entity.rotationY * -2064868617, -737143227 * entity.rotationX, entity.ignoreClipAj * -1504832283, heightOffset + offsetSin + 287719775 * entity.modelOffsetY, 287719775 * entity.modelOffsetY + offsetCos, 125808623 * entity.modelZoom);
										} else
											tex.render(0, 634308887 * entity.rotationZ, entity.rotationY * -2064868617, -737143227 * entity.rotationX, -1504832283 * entity.ignoreClipAj, offsetSin + heightOffset + 287719775 * entity.modelOffsetY, 287719775 * entity.modelOffsetY + offsetCos);
									}
								}
								Interfaces.restoreCenter();
							} else {
								// Type 7 lists item labels in a grid of cells 115 plus paddingX
								// wide and 12 plus paddingY tall; a label adds "x" and the amount
								// unless the item is non-stackable with quantity 1. textAlignX 0
								// is left, 1 centred on half the widget width, anything else
								// right.
								if (1366532541 * entity.type == 7) {
									if (guard >= -1667431647)
										throw new IllegalStateException();
									ClippedSpriteDraw chatfont = entity.getFont((short) 255);
									if (null == chatfont) {
										if (ObjectDefinition4.cacheMiss) {
											if (guard >= -1667431647)
												return;
											SpriteSource.invalidateWidget(entity, 2105962915);
										}
										continue;
									}
									int slotIndex = 0;
									for (int row = 0; row < 1465611853 * entity.sizeA; row++) {
										if (guard >= -1667431647)
											throw new IllegalStateException();
										for (int col = 0; col < -701012875 * entity.sizeY; col++) {
											if (guard >= -1667431647)
												throw new IllegalStateException();
											if (entity.itemIds[slotIndex] > 0) {
												CacheHolder itemDef = ObjectDefinition2.loadItemDefinition(entity.itemIds[slotIndex] - 1, 1260909417);
												String label;
												amountText: {
													if (1913451549 * itemDef.stackable != 1) {
														if (1 == entity.itemQuantities[slotIndex]) {
															label = TitleScreen.colorTag(16748608, (byte) 1) + itemDef.name + ClientHelper.colourCloseTag;
															break amountText;
														}
														if (guard >= -1667431647)
															throw new IllegalStateException();
													}
													label = TitleScreen.colorTag(16748608, (byte) 1) + itemDef.name + ClientHelper.colourCloseTag + " " + 'x' + ErrorReporter.formatAmount(entity.itemQuantities[slotIndex], (byte) -30);
												}
												int x1 = x + col * (115 + entity.paddingX * 1527350097);
												int y1 = (entity.paddingY * 1879162839 + 12) * row + y;
												if (0 == entity.textAlignX * -1590997319) {
													if (guard >= -1667431647)
														throw new IllegalStateException();
													chatfont.drawLeft(label, x1, y1, entity.isRotatedAw * -8071675, entity.textShadowed ? 0 : -1);
												} else if (1 == entity.textAlignX * -1590997319) {
													if (guard >= -1667431647)
														throw new IllegalStateException();
													chatfont.drawCentered(label, x1 + -701012875 * entity.sizeY / 2, y1, -8071675 * entity.isRotatedAw, entity.textShadowed ? 0 : -1);
												} else
													chatfont.drawRight(label, x1 + -701012875 * entity.sizeY - 1, y1, -8071675 * entity.isRotatedAw, entity.textShadowed ? 0 : -1);
											}
											slotIndex++;
										}
									}
								}
								// tooltip box
								if (8 == 1366532541 * entity.type && (SceneRenderer2.ioStream == entity && client.hoverCycle * -246192949 == client.tooltipCycle * 1436994731)) {
									if (guard >= -1667431647)
										throw new IllegalStateException();
									// Shown when this widget is SceneRenderer2.ioStream and
									// hoverCycle equals tooltipCycle. The expanded text is split
									// on lineBreakTag, dropping four characters from each break
									// position; the box is the widest line + 6 wide and lines *
									// (lineHeight + 1) + 7 tall.
									int boxWidth = 0;
									int boxHeight = 0;
									ClippedSpriteDraw font = ArrayUtil2.plainFont12;
									String s5 = ArrayUtil2.expandTemplate(entity.text, entity, (byte) 37);
									while (s5.length() > 0) {
										if (guard >= -1667431647)
											throw new IllegalStateException();
										int breakAt = s5.indexOf(ClientHelper.lineBreakTag);
										String s6;
										if (-1 != breakAt) {
											s6 = s5.substring(0, breakAt);
											s5 = s5.substring(breakAt + 4);
										} else {
											s6 = s5;
											s5 = "";
										}
										int lineWidth = font.getTextWidth(s6);
										if (lineWidth > boxWidth) {
											if (guard >= -1667431647)
												throw new IllegalStateException();
											boxWidth = lineWidth;
										}
										boxHeight += 1 + font.lineHeight;
									}
									boxWidth += 6;
									boxHeight += 7;
									// The box sits 5 below the widget, right-aligned 5 inside its
									// right edge, then is pushed to at least x + 5, left of xEnd
									// and above yEnd, in that order. Widget at x 100, 50 wide, box
									// 80: 65 is below 105, so the box moves to 105.
									int x1 = x + -701012875 * entity.sizeY - 5 - boxWidth;
									int y1 = y + entity.sizeA * 1465611853 + 5;
									if (x1 < x + 5) {
										if (guard >= -1667431647)
											throw new IllegalStateException();
										x1 = x + 5;
									}
									if (x1 + boxWidth > xEnd) {
										if (guard >= -1667431647)
											throw new IllegalStateException();
										x1 = xEnd - boxWidth;
									}
									if (y1 + boxHeight > yEnd) {
										if (guard >= -1667431647)
											throw new IllegalStateException();
										y1 = yEnd - boxHeight;
									}
									BaseSprite.fillRect(x1, y1, boxWidth, boxHeight, 16777120);
									BaseSprite.drawRect(x1, y1, boxWidth, boxHeight, 0);
									String s6 = entity.text;
									// The text is expanded again and drawn line by line, 3 in from
									// the box's left edge, the first baseline lineHeight + 2 below
									// its top.
									int lineY = y1 + font.lineHeight + 2;
									for (s5 = ArrayUtil2.expandTemplate(s6, entity, (byte) 106); s5.length() > 0; lineY += font.lineHeight + 1) {
										if (guard >= -1667431647)
											throw new IllegalStateException();
										int breakAt = s5.indexOf(ClientHelper.lineBreakTag);
										String s7;
										if (breakAt != -1) {
											if (guard >= -1667431647)
												throw new IllegalStateException();
											s7 = s5.substring(0, breakAt);
											s5 = s5.substring(breakAt + 4);
										} else {
											s7 = s5;
											s5 = "";
										}
										font.drawLeft(s7, x1 + 3, lineY, 0, -1);
									}
								}
								// Type 9 line: a width value of 1 draws a plain line; otherwise a
								// quad of two triangles is offset across the line by half the
								// width, and a zero-length line draws nothing.
								if (9 == 1366532541 * entity.type)
									if (1 == entity.shadowLightAh * 1351942947)
										BaseSprite.drawLine(x, y, x + -701012875 * entity.sizeY, y + entity.sizeA * 1465611853, entity.isRotatedAw * -8071675);
									else {
										// thick line drawn as two triangles
										int xDiff = Math.abs(entity.sizeY * -701012875);
										int yDiff = Math.abs(entity.sizeA * 1465611853);
										int longest = xDiff < yDiff ? yDiff : xDiff;
										if (0 == longest) {
											if (guard >= -1667431647)
												throw new IllegalStateException();
										} else {
											int stepX = (entity.sizeY * -701012875 << 16) / longest;
											int stepY = (entity.sizeA * 1465611853 << 16) / longest;
											if (stepY <= stepX) {
												if (guard >= -1667431647)
													throw new IllegalStateException();
												stepX = -stepX;
											} else
												stepY = -stepY;
											int offsetA = entity.shadowLightAh * 1351942947 * stepY >> 17;
											int offsetB = 1351942947 * entity.shadowLightAh * stepY + 1 >> 17;
											int offsetC = 1351942947 * entity.shadowLightAh * stepX >> 17;
											int offsetD = 1 + 1351942947 * entity.shadowLightAh * stepX >> 17;
											int ax = offsetA + x;
											int bx = x - offsetB;
											int cx = -701012875 * entity.sizeY + x - offsetB;
											int dx = offsetA + (x + -701012875 * entity.sizeY);
											int ay = offsetC + y;
											int by = y - offsetD;
											int cy = 1465611853 * entity.sizeA + y - offsetD;
											int dy = offsetC + (1465611853 * entity.sizeA + y);
											Interfaces.checkTriangleBounds(ax, bx, cx);
											Interfaces.fillTriangle(ay, by, cy, ax, bx, cx, entity.isRotatedAw * -8071675);
											Interfaces.checkTriangleBounds(ax, cx, dx);
											Interfaces.fillTriangle(ay, cy, dy, ax, cx, dx, entity.isRotatedAw * -8071675);
										}
									}
							}
						}
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "r.cb(" + ')');
		}
	}

	/**
	 * Resets the client back to the login state. The helper is closed before its reference is
	 * dropped. Then caches, the scene with its area sounds, the region, the varps and volumes and
	 * all four collision planes are cleared, and audio state is reset. Client state 10 is set
	 * last, after every reset.
	 */
	static final void resetState(int guard) {
		try {
			if (null != HuffmanCodec.gameConnection)
				HuffmanCodec.gameConnection.close(757027451);
			HuffmanCodec.gameConnection = null;
			ClientUi.resetCaches(2020173248);
			IntMath.scene.clear();
			SceneRenderer2.clearLinkedEntries((byte) 0);
			// The next login loads its region even at the same place; the session's varps and
			// the volumes they set start afresh.
			RegionXHolder.regionX = 0;
			RegionYHolder.regionY = 0;
			// The loop is bounded by varps, so serverVarps must be at least as long.
			for (int varp = 0; varp < VarBitStore.varps.length; varp++) {
				VarBitStore.serverVarps[varp] = 0;
				VarBitStore.varps[varp] = 0;
			}
			client.musicVolume = 255 * -914992089;
			client.soundEffectVolume = 792101185;
			client.areaSoundEffectVolume = 1370667247;
			// collisionMaps must hold four planes, each reset through initTiles.
			for (int plane = 0; plane < 4; plane++)
				client.collisionMaps[plane].initTiles(1599952834);
			// The session's ground items go with it.
			for (LinkedQueue2[][] plane : client.groundItems)
				for (LinkedQueue2[] column : plane)
					java.util.Arrays.fill(column, null);
			System.gc();
			PlaybackControl.state = 1430757269;
			CacheEntry.songArchive = null;
			PlaybackControl.bank = -869892063;
			AudioConfig.songFile = 100251105;
			PlaybackControl.volume = 0;
			WidgetHelper.musicLooping = false;
			PlaybackControl.delay = -1600872718;
			client.currentTrackId = 1912908639;
			client.trackSwitchPending = false;
			SceneRenderer2.resetFocus((byte) 0);
			GameBootstrap.setClientState(10, (byte) -67);
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "r.r(" + ')');
		}
	}

	/**
	 * Renders ip as four dotted decimal bytes, most significant first. Each byte is masked with
	 * 0xFF after its shift, so a negative ip prints its top byte as 128..255 instead of a negative
	 * number.
	 */
	public static String formatAddress(int ip, byte clientState) {
		try {
			return (0xFF & ip >> 24) + "." + (0xFF & ip >> 16) + "." + (0xFF & ip >> 8) + "." + (0xFF & ip);
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "r.b(" + ')');
		}
	}

	/**
	 * Only initFlags is set; values, labels and friendManager keep their null defaults.
	 */
	SceneRenderer3() {
		try {
			initFlags = -1404930739;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "r.<init>(" + ')');
		}
	}
}
