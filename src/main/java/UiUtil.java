/*
 * Gathers UI helpers that work on shared client state. The four synchronized clocks have identical
 * bodies and share lastTickMillis and tickOffset under the class lock. drawChatMessage builds a
 * label for another player and adds menu entries for it to the client's menu arrays. layoutChatBox
 * sizes the menu to its widest entry, places it at the last mouse press and stores the box in the
 * menu fields. drawTooltip paints a bordered text box near the top-left corner, then either pushes
 * it to the canvas or flags what it covers.
 */
import java.awt.Graphics;

public class UiUtil {

	static long tickOffset;
	static long lastTickMillis;
	// The open menu's box, set by layoutChatBox: x (read x477094699), y (read x-1829348521),
	// width (read x-980777077) and height (read x-1620538837).
	static int menuX;
	static int menuY;
	static int menuWidth;
	static int menuHeight;

	static final int panelWidth = 2340;
	public static final int borderWidth = 5;

	// Current time in milliseconds; an offset keeps it from going back when the system clock is set back.
	public static synchronized long getTickTimeA() {
		long millis = System.currentTimeMillis();
		// When the clock reads earlier than the stored last reading, the gap is added to the
		// offset. For example, last 10,000 and now 9,000 adds 1,000, so the result is again 10,000
		// instead of dropping.
		if (millis < lastTickMillis * -7083304704666038517L) {
			tickOffset += (lastTickMillis * -7083304704666038517L - millis)
					* 3359326457259143359L;
		}
		lastTickMillis = millis * 2660980960615974051L;
		return millis + tickOffset * 7831055328002883391L;
	}

	UiUtil() throws Throwable {
		throw new Error();

	}

	/**
	 * Same body as getTickTimeA, working on the same fields under the same class lock. Calls to
	 * any of the four clocks therefore update and see one shared offset.
	 */
	public static synchronized long getTickTimeB() {
		long millis = System.currentTimeMillis();
		if (millis < lastTickMillis * -7083304704666038517L) {
			tickOffset += (lastTickMillis * -7083304704666038517L - millis)
					* 3359326457259143359L;
		}
		lastTickMillis = millis * 2660980960615974051L;
		return millis + tickOffset * 7831055328002883391L;
	}

	/**
	 * Returns early for the local player, and also once the menu holds 400 entries. The label is
	 * the name with formatText's output and the combat level when skillLevel is zero; otherwise it
	 * is the name with the skill level.
	 */
	static final void drawChatMessage(
			final Player player,
			final int screenX,
			final int screenY,
			final int clientCycle, final byte tag) {
		try {
			if (player == CacheLoader.activePlayer) {
				if (tag == 3) {
					throw new IllegalStateException();
				}
				return;
			}
			if (client.menuOptionCount * 1958510275 >= 400) {
				if (tag == 3) {
					throw new IllegalStateException();
				}
				return;
			}
			final String string;
			if (player.skillLevel * 1839742649 == 0) {
				if (tag == 3) {
					return;
				}
				string = player.name
						+ MapScene.formatText(player.combatLevel * 1560840701,
								CacheLoader.activePlayer.combatLevel * 1560840701, 458835351) + " "
						+ ClientHelper.parenOpen + GameStrings.levelLabel + player.combatLevel * 1560840701
						+ ClientHelper.parenClose;
			} else {
				string = player.name + " " + ClientHelper.parenOpen + GameStrings.skillLabel
						+ player.skillLevel * 1839742649 + ClientHelper.parenClose;
			}
			// Exactly one branch applies. An item in use adds one entry of type 14. A selected
			// spell adds type 15, but only when the target flags contain 8. Otherwise every
			// non-null player option is added, from slot 7 down to 0.
			if (client.itemSelected * 110888979 == 1) {
				if (tag == 3) {
					throw new IllegalStateException();
				}
				MiscUtils.addMenuEntry(GameText.useOption, client.selectedItemName + " " + ClientHelper.arrowText + " "
						+ TitleScreen.colorTag(16777215, (byte) 1) + string, 14, screenX,
						screenY, clientCycle, (short) 20783);
			} else if (client.spellSelected) {
				if (tag == 3) {
					throw new IllegalStateException();
				}
				if ((-1170655637 * GameBootstrap.spellTargetFlags & 8) == 8) {
					if (tag == 3) {
						throw new IllegalStateException();
					}
					MiscUtils.addMenuEntry(client.spellActionName, client.selectedSpellName + " " + ClientHelper.arrowText + " "
							+ TitleScreen.colorTag(16777215, (byte) 1) + string, 15, screenX,
							screenY, clientCycle, (short) 10189);
				}
			} else {
				for (int option = 7; option >= 0; option--) {
					if (tag == 3) {
						throw new IllegalStateException();
					}
					if (client.playerOptions[option] != null) {
						if (tag == 3) {
							throw new IllegalStateException();
						}
						// The priority is added to the option's type. For attack, 2000 is first
						// set when this player's combat level is higher. When both teams are
						// nonzero, team decides instead: same team gives 2000 and different teams
						// give 0. For example, levels 90 against 80 on teams 3 and 5 end at 0.
						int priority = 0;
						if (client.playerOptions[option].equalsIgnoreCase(GameStrings.attackLabel)) {
							if (tag == 3) {
								throw new IllegalStateException();
							}
							if (player.combatLevel * 1560840701 > CacheLoader.activePlayer.combatLevel * 1560840701) {
								if (tag == 3) {
									throw new IllegalStateException();
								}
								priority = 2000;
							}
							if (1060351637
									* CacheLoader.activePlayer.team != 0) {
								if (tag == 3) {
									throw new IllegalStateException();
								}
								if (1060351637
										* player.team != 0) {
									if (tag == 3) {
										throw new IllegalStateException();
									}
									if (1060351637
											* player.team == 1060351637
													* CacheLoader.activePlayer.team)
										priority = 2000;
									else
										priority = 0;
								}
							}
						} else if (client.playerOptionPriorities[option]) {
							if (tag == 3) {
								throw new IllegalStateException();
							}
							priority = 2000;
						}
						int optionType = 0;
						optionType += priority + client.playerOptionTypes[option];
						MiscUtils.addMenuEntry(client.playerOptions[option], TitleScreen.colorTag(16777215,
								(byte) 1)
								+ string, optionType, screenX, screenY,
								clientCycle, (short) 28298);
					}
				}
			}
			// Afterwards, the first entry with opcode 23 has its target replaced with this
			// player's label in colour 0xFFFFFF.
			for (int entry = 0; entry < client.menuOptionCount * 1958510275; entry++) {
				if (23 == client.menuOpcodes[entry]) {
					if (tag == 3) {
						throw new IllegalStateException();
					}
					client.menuTargets[entry] = TitleScreen.colorTag(16777215, (byte) 1) + string;
					break;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "dd.cz(" + ')');
		}
	}

	static final void drawTooltip(final String string, final boolean bool,
			final int i) {
		try {
			int padding = 4;
			int x = 6 + padding;
			int y = 6 + padding;
			int width = ArrayUtil2.plainFont12.textWidth(string, 250);
			int height = ArrayUtil2.plainFont12.splitLines(string, 250, null) * 13;
			BaseSprite.fillRect(x - padding, y - padding, width + padding + padding, padding
					+ height + padding, 0);
			BaseSprite.drawRect(x - padding, y - padding, padding + width + padding, height
					+ padding + padding, 16777215);
			ArrayUtil2.plainFont12.drawWrapped(string, x, y, width, height, 16777215,
					-1, 1, 1, 0);
			ScreenUtil.markRegion(x - padding, y - padding, padding + width
					+ padding, padding + height + padding, 74388460);
			// When bool is true, the frame buffer is drawn straight to the canvas, and i must then
			// be 206590900. Otherwise Sampler flags the entities overlapping the box.
			if (bool) {
				if (i != 206590900) {
					throw new IllegalStateException();
				}
				// Draw straight to the canvas; fall back to a repaint request.
				try {
					Graphics graphics = MouseInputHandler.canvas.getGraphics();
					RsaConfig.frameBuffer.drawBorder(graphics, 0, 0,
							(byte) 6);
					graphics.dispose();
				} catch (Exception exception) {
					MouseInputHandler.canvas.repaint();
				}
			} else {
				Sampler.markOverlappingEntities(x, y, width, height, 1394351765);
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "dd.ak(" + ')');
		}
	}

	public static synchronized long getTickTimeD() {
		long millis = System.currentTimeMillis();
		if (millis < lastTickMillis * -7083304704666038517L) {
			tickOffset += (lastTickMillis * -7083304704666038517L - millis)
					* 3359326457259143359L;
		}
		lastTickMillis = millis * 2660980960615974051L;
		return millis + tickOffset * 7831055328002883391L;
	}

	public static synchronized long getTickTimeC() {
		long millis = System.currentTimeMillis();
		if (millis < lastTickMillis * -7083304704666038517L) {
			tickOffset += (lastTickMillis * -7083304704666038517L - millis)
					* 3359326457259143359L;
		}
		lastTickMillis = millis * 2660980960615974051L;
		return millis + tickOffset * 7831055328002883391L;
	}

	/**
	 * Width is the widest of the header and all entry names in the bold font, plus 8. The box is
	 * centred on the last press x, and its top sits at the press y. It is then pulled back inside
	 * client.WIDTH and HEIGHT, and zero clamps come last, so they win when the box is bigger than
	 * the screen. For example, width 120 with press x 740 and WIDTH 765 gives x 680, which is then
	 * moved to 645.
	 */
	static final void layoutChatBox(int tag) {
		try {
			int width = ResourceLoader2.boldFont12.stringWidth(GameStrings.menuHeader);
			for (int idx = 0; idx < client.menuOptionCount * 1958510275; idx++) {
				if (tag >= -231110238) {
					throw new IllegalStateException();
				}
				String string = WidgetHelper.formatEntryName(idx, 798787566);
				int entryWidth = ResourceLoader2.boldFont12.stringWidth(string);
				if (entryWidth > width) {
					if (tag >= -231110238) {
						return;
					}
					width = entryWidth;
				}
			}
			width += 8;
			int height = 22 + -687116947 * client.menuOptionCount;
			int x = MouseInputHandler.lastPressedX
					* -23695331 - width / 2;
			if (x + width > client.WIDTH) {
				if (tag >= -231110238) {
					throw new IllegalStateException();
				}
				x = client.WIDTH - width;
			}
			if (x < 0) {
				x = 0;
			}
			int y = -1474916511 * MouseInputHandler.lastPressedY;
			if (height + y > client.HEIGHT) {
				if (tag >= -231110238) {
					throw new IllegalStateException();
				}
				y = client.HEIGHT - height;
			}
			if (y < 0) {
				if (tag >= -231110238) {
					throw new IllegalStateException();
				}
				y = 0;
			}
			client.menuOpen = true;
			menuX = -476068989 * x;
			menuY = -1667186585
					* y;
			menuWidth = -1663211485 * width;
			menuHeight = (2058986306 + 1706234567 * client.menuOptionCount);
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "dd.bx(" + ')');
		}
	}
}
