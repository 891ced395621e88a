// Part of the hosts' stand-in (package server, see Main): not the real update, login, game or web server.
package server;

import java.io.IOException;
import java.util.Map;

/**
 * The side panel, its inventories, the stat and varps it shows, and the Guide's dialog
 * (PanelData). After the login: the tab group opened into the root's side container (199), the
 * inventory and the worn slot (79), the Attack level (139) and the two varps (83, 180); with each
 * opening of the panel the event mask that enables the bell's option (213).
 *
 * <pre>
 * client packets (payload as ByteBufferPool.handleMenuAction and its helpers write it):
 *   104 [0]  close button: the client closed the panel and the dialog itself
 *   221 [4]  int widget: the "Panel" button opens the panel (199); the toggle sets the run varp
 *            (83), the select buttons the pace varp (180)
 *   24  [6]  int widget, short child: the bell's option; a client script (155) sets its text
 *   80  [2]  short LE NPC index: Talk-to the Guide opens the dialog (199, then its text by 98)
 *   115 [6]  int widget, short child: Continue; with the next tick the page closes (220, which
 *            ends the client's wait) and the next opens, or the last stays closed
 *   197 [8]  mixed int widget, short+128 item, short LE slot: Wield, the item swaps with the
 *            worn slot's (244 each)
 *   253 [8]  mixed int widget, short slot, short item: Drop (79)
 *   183 [16] LE int, short item, short LE+128 target item, short slot, LE int, short+128 target
 *            slot: Use on an item; the tinderbox burns the logs (79)
 *   133 [10] short+128 slot, short+128 NPC index, short+128 item, mixed int widget: Use on the
 *            NPC, who takes the item (79)
 *   233 [8]  short+128 slot, LE int widget, short LE item: the inventory's own option (Inspect,
 *            logged; Remove takes the worn item back, 244 each)
 *   138 [8]  int widget, short from slot, short to slot: an item dragged to another slot
 *            (client.dragItem; the project's own packet), swapped (79)
 *   255 [12] a spell on a loc, logged
 * </pre>
 *
 * Those of other widgets and NPCs are left to the other jobs.
 */
final class PanelJob implements Job {
	/** The client's move packet (client.MOVE_ITEM_OPCODE). */
	static final int MOVE_ITEM = 138;
	static final int INVENTORY = PanelData.PANEL << 16 | PanelData.INVENTORY, WORN = PanelData.PANEL << 16 | PanelData.WORN;
	static final String[] PAGES = {"Guide: Welcome! Open the panel for your inventory.", "Guide: Drag an item to move it, right-click it for its options.",
			"Guide: Good luck!"};

	/** The inventory (container 0; item id or -1, amount) and the worn slot (container 1). */
	final int[] items = {PanelData.SWORD, PanelData.COINS, PanelData.BREAD, PanelData.TINDERBOX, PanelData.LOGS, -1, -1, -1, -1, -1, -1, -1};
	final int[] amounts = {1, 1234, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0};
	int worn = -1;
	final int[] varps = new int[2];
	boolean panelOpen;
	/** The dialog's page, -1 when closed. */
	int page = -1;
	boolean continued;
	int rings;

	@Override
	public void sizes(Map<Integer, Integer> sizes) {
		int[][] framed = {{104, 0}, {221, 4}, {24, 6}, {80, 2}, {115, 6}, {197, 8}, {253, 8}, {183, 16}, {133, 10}, {233, 8}, {MOVE_ITEM, 8}, {255, 12}};
		for (int[] f : framed) {
			sizes.put(f[0], f[1]);
		}
	}

	@Override
	public void login(GameSession s) throws IOException {
		s.open(World.ROOT_INTERFACE << 16 | World.SIDE_CONTAINER, PanelData.TABS, 1);
		sendInventory(s);
		sendWorn(s);
		// Attack (skill 0): level 5 and the experience it starts at.
		s.send(139, 6, mixed(new Buf().byteC(5), 388).byteS(0).toArray());
		sendVarp(s, PanelData.RUN_VARP);
		sendVarp(s, PanelData.PACE_VARP);
		// The options on other players (78: the option, 128 - its priority flag, the negated slot):
		// Attack ranked by the combat levels, Follow always below the others.
		s.send(78, -1, new Buf().string("Attack").byteS(1).byteC(2).toArray());
		s.send(78, -1, new Buf().string("Follow").byteS(0).byteC(3).toArray());
	}

	/** The dialog's next page comes with the tick after Continue, the client waiting till then. */
	@Override
	public void tick(GameSession s) throws IOException {
		if (continued) {
			continued = false;
			s.send(220, 4, new Buf().int_(PanelData.TABS << 16 | PanelData.DIALOG_CONTAINER).toArray());
			page = page + 1 < PAGES.length ? page + 1 : -1;
			showPage(s);
		}
	}

	@Override
	public boolean packet(GameSession s, int opcode, GameSession.Reader in) throws IOException {
		if (opcode == 104) {
			Main.log("game: " + s.username + " closed the panel");
			panelOpen = false;
			page = -1;
			continued = false;
		} else if (opcode == 221) {
			return button(s, in.int_());
		} else if (opcode == 24) {
			if (in.int_() != (PanelData.PANEL << 16 | PanelData.BELL)) {
				return false;
			}
			rings++;
			Main.log("game: " + s.username + " rings the bell");
			// Script arguments in reverse order of the signature, then the script.
			s.send(155, -2, new Buf().string("isi").int_(rings).string("Times rung: ").int_(PanelData.PANEL << 16 | PanelData.BELL)
					.int_(PanelData.TEXT_SCRIPT).toArray());
		} else if (opcode == 80) {
			int npc = in.byte_() | in.byte_() << 8;
			if (npc != World.GUIDE_INDEX) {
				return false;
			}
			Main.log("game: " + s.username + " talks to the Guide");
			page = 0;
			showPage(s);
		} else if (opcode == 115) {
			if (in.int_() != (PanelData.DIALOG << 16 | PanelData.CONTINUE) || page < 0) {
				return false;
			}
			Main.log("game: " + s.username + " continues the dialog on page " + page);
			continued = true;
		} else if (opcode == 197) {
			int widget = mixed2(in);
			int item = shortAdded(in);
			int slot = in.byte_() | in.byte_() << 8;
			if (widget != INVENTORY) {
				return false;
			}
			if (items[slot] == item) {
				Main.log("game: " + s.username + " wields item " + item);
				items[slot] = worn;
				amounts[slot] = worn < 0 ? 0 : 1;
				worn = item;
				sendSlot(s, slot);
				sendWorn(s);
			}
		} else if (opcode == 253) {
			int widget = in.byte_() << 8 | in.byte_() | in.byte_() << 24 | in.byte_() << 16;
			int slot = in.short_();
			if (widget != INVENTORY) {
				return false;
			}
			if (items[slot] == in.short_()) {
				Main.log("game: " + s.username + " drops item " + items[slot]);
				items[slot] = -1;
				sendInventory(s);
			}
		} else if (opcode == 183) {
			in.int_();
			int item = in.short_();
			int target = (in.byte_() - 128 & 255) | in.byte_() << 8;
			in.short_();
			int widget = in.byte_() | in.byte_() << 8 | in.byte_() << 16 | in.byte_() << 24;
			int slot = shortAdded(in);
			if (widget != INVENTORY) {
				return false;
			}
			Main.log("game: " + s.username + " uses item " + item + " on item " + target);
			if (item == PanelData.TINDERBOX && target == PanelData.LOGS && items[slot] == target) {
				items[slot] = -1;
				sendInventory(s);
			}
		} else if (opcode == 133) {
			int slot = shortAdded(in);
			int npc = shortAdded(in);
			int item = shortAdded(in);
			if (mixed2(in) != INVENTORY) {
				return false;
			}
			Main.log("game: " + s.username + " gives item " + item + " to NPC " + npc);
			if (items[slot] == item) {
				items[slot] = -1;
				sendInventory(s);
			}
		} else if (opcode == 233) {
			int slot = shortAdded(in);
			int widget = in.byte_() | in.byte_() << 8 | in.byte_() << 16 | in.byte_() << 24;
			if (widget != INVENTORY && widget != WORN) {
				return false;
			}
			Main.log("game: " + s.username + " uses option 1 of widget " + (widget >> 16) + ":" + (widget & 0xffff) + " on slot " + slot);
			int free = 0;
			while (free < items.length && items[free] >= 0) {
				free++;
			}
			if (widget == WORN && worn >= 0 && free < items.length) {
				items[free] = worn;
				amounts[free] = 1;
				worn = -1;
				sendSlot(s, free);
				sendWorn(s);
			}
		} else if (opcode == MOVE_ITEM) {
			int widget = in.int_();
			int from = in.short_();
			int to = in.short_();
			if (widget != INVENTORY || from >= items.length || to >= items.length) {
				return false;
			}
			Main.log("game: " + s.username + " moves slot " + from + " to " + to);
			int item = items[from], amount = amounts[from];
			items[from] = items[to];
			amounts[from] = amounts[to];
			items[to] = item;
			amounts[to] = amount;
			sendInventory(s);
		} else if (opcode == 255) {
			in.bytes(2);
			Main.log("game: " + s.username + " casts a spell on loc " + shortAdded(in));
		} else {
			return false;
		}
		return true;
	}

	/** The ok, toggle and select buttons (221); false for other widgets. */
	boolean button(GameSession s, int widget) throws IOException {
		if (widget == (PanelData.TABS << 16 | PanelData.OPEN_BUTTON)) {
			if (!panelOpen) {
				s.open(PanelData.TABS << 16 | PanelData.PANEL_CONTAINER, PanelData.PANEL, 0);
				// The bell's option 1 (event bit 1) on the widget itself (slots -1 to -1), each time the
				// panel opens: the client clears a closed group's masks.
				s.send(213, 12, intAlt(intAlt(new Buf().short_(65535).shortLEA(65535), PanelData.PANEL << 16 | PanelData.BELL), 2).toArray());
				panelOpen = true;
			}
		} else if (widget == (PanelData.PANEL << 16 | PanelData.TOGGLE)) {
			varps[PanelData.RUN_VARP] ^= 1;
			sendVarp(s, PanelData.RUN_VARP);
		} else if (widget == (PanelData.PANEL << 16 | PanelData.SLOW) || widget == (PanelData.PANEL << 16 | PanelData.FAST)) {
			varps[PanelData.PACE_VARP] = widget == (PanelData.PANEL << 16 | PanelData.FAST) ? 1 : 0;
			sendVarp(s, PanelData.PACE_VARP);
		} else {
			return false;
		}
		Main.log("game: " + s.username + " pressed button " + (widget >> 16) + ":" + (widget & 0xffff));
		return true;
	}

	/** The dialog's current page: the group opened into its container, then its text (98); nothing once closed. */
	void showPage(GameSession s) throws IOException {
		if (page >= 0) {
			s.open(PanelData.TABS << 16 | PanelData.DIALOG_CONTAINER, PanelData.DIALOG, 0);
			s.send(98, -2, new Buf().string(PAGES[page]).int_(PanelData.DIALOG << 16 | PanelData.DIALOG_TEXT).toArray());
		}
	}

	/**
	 * A varp: the run varp by 83 (signed byte value, ushort+128 varp), the pace varp by 180
	 * (ushort varp, int value), so that both are used.
	 */
	void sendVarp(GameSession s, int varp) throws IOException {
		if (varp == PanelData.RUN_VARP) {
			s.send(83, 3, new Buf().byte_(varps[varp]).shortA(varp).toArray());
		} else {
			s.send(180, 6, new Buf().short_(varp).int_(varps[varp]).toArray());
		}
	}

	/**
	 * The whole inventory (79): int widget, ushort container, ushort count, per slot the amount
	 * byte+128 (255 then a mixed int) and the item id + 1 as a ushort with its low byte +128.
	 */
	void sendInventory(GameSession s) throws IOException {
		Buf b = new Buf().int_(INVENTORY).short_(0).short_(items.length);
		for (int slot = 0; slot < items.length; slot++) {
			int amount = items[slot] < 0 ? 0 : amounts[slot];
			if (amount >= 255) {
				intAlt(b.byteA(255), amount);
			} else {
				b.byteA(amount);
			}
			b.shortA(items[slot] + 1);
		}
		s.send(79, -2, b.toArray());
	}

	/**
	 * Changed slots (244): int widget, ushort container, then per slot its smart index, the item
	 * id + 1 and, for an item, the amount byte (255 then an int).
	 */
	static void sendSlots(GameSession s, int widget, int container, int slot, int item, int amount) throws IOException {
		Buf b = new Buf().int_(widget).short_(container).smart(slot).short_(item + 1);
		if (item >= 0) {
			b.byte_(Math.min(amount, 255));
			if (amount >= 255) {
				b.int_(amount);
			}
		}
		s.send(244, -2, b.toArray());
	}

	void sendSlot(GameSession s, int slot) throws IOException {
		sendSlots(s, INVENTORY, 0, slot, items[slot], amounts[slot]);
	}

	void sendWorn(GameSession s) throws IOException {
		sendSlots(s, WORN, 1, 0, worn, 1);
	}

	/** An int as PacketBuffer.readIntAlt reads it: bits 8-15, 0-7, 24-31, 16-23. */
	static Buf intAlt(Buf b, int v) {
		return b.byte_(v >> 8).byte_(v).byte_(v >> 24).byte_(v >> 16);
	}

	/** An int as PacketBuffer.readIntMixed5 reads it (and writeIntMixed2 writes it): bits 16-23, 24-31, 0-7, 8-15. */
	static Buf mixed(Buf b, int v) {
		return b.byte_(v >> 16).byte_(v >> 24).byte_(v).byte_(v >> 8);
	}

	static int mixed2(GameSession.Reader in) {
		return in.byte_() << 16 | in.byte_() << 24 | in.byte_() | in.byte_() << 8;
	}

	/** A short as writeShortAdded writes it: the high byte, then the low byte + 128. */
	static int shortAdded(GameSession.Reader in) {
		return in.byte_() << 8 | (in.byte_() - 128 & 255);
	}
}
