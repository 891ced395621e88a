/*
 * Holds a timed text entry with flags as a LinkNode, and hosts static helpers for unloading
 * interfaces, reading a camera value and computing a noise-based shade level. processCommand
 * detaches a widget and can drop the cached components of its interface group. It then refreshes
 * dependent state and fires events on the root interface. computeShadeLevel blends three height
 * samples into a clamped number.
 */
import java.awt.Font;

public class LabelWidget extends LinkNode {
	public static final int HEIGHT_HINT = 155;
	public static final int WIDTH_HINT = 148;
	public static final int MENU_ID = 57;
	public static final int MENU_ID_ALT = 57;
	static final int MAX_TEXT = 37;
	static final int CAPACITY = 104;
	static final int ZERO = 0;
	static int[] indexBuffer;
	static Font font;
	static int cameraFocusY;
	static ObjectDefinition4 mouseItemWidget;
	int timeOffset;
	short flags;
	String text;

	public static int getCameraX(int check) {
		try {
			return ModelEntity.cameraX * 1974143151;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ax.k(" + ')');
		}
	}

	static final void processCommand(UiWidget widget, boolean unloadGroup, byte check) {
		try {
			// groupId and key are read before unlink so they stay usable afterwards.
			int groupId = widget.groupId * -1169441409;
			int linkedId = (int) widget.key;
			widget.unlink();
			// Group unloading only proceeds when check is 7; other values return here.
			if (unloadGroup) {
				if (7 != check) {
					return;
				}

				if (groupId == -1) {
					if (7 != check) {
						throw new IllegalStateException();
					}
				} else if (!GameUtils.loadedInterfaces[groupId]) {
					if (7 != check) {
						throw new IllegalStateException();
					}
				} else {
					ObjectDefinition4.modelStore.clearGroupFiles(groupId, (byte) -6);
					if (null == ObjectDefinition4.interfaceComponents[groupId]) {
						if (7 != check) {
							throw new IllegalStateException();
						}
					} else {
						// emptyAll stays true only when no component of type 2 remains; null
						// entries count as empty.
						boolean emptyAll = true;

						for (int i = 0; i < ObjectDefinition4.interfaceComponents[groupId].length; ++i) {
							if (7 != check) {
								return;
							}

							if (ObjectDefinition4.interfaceComponents[groupId][i] != null) {
								if (7 != check) {
									return;
								}

								// Components of any type other than 2 are dropped, while type-2
								// components stay in the group.
								if (ObjectDefinition4.interfaceComponents[groupId][i].type * 1366532541 != 2) {
									if (7 != check) {
										return;
									}

									ObjectDefinition4.interfaceComponents[groupId][i] = null;
								} else {
									emptyAll = false;
								}
							}
						}

						if (emptyAll) {
							if (7 != check) {
								throw new IllegalStateException();
							}

							// With nothing kept, the whole group array is dropped.
							ObjectDefinition4.interfaceComponents[groupId] = null;
						}

						// The group is marked unloaded even when type-2 components were kept.
						GameUtils.loadedInterfaces[groupId] = false;
					}
				}
			}

			Config.expireEntities(groupId, -436453158);
			ObjectDefinition4 def = ObjectDefinition4.lookupWidget(linkedId);
			if (null != def) {
				if (7 != check) {
					throw new IllegalStateException();
				}

				SpriteSource.invalidateWidget(def, 1907368379);
			}

			Config.removeClients(-1690803192);
			// Root-group events fire only when a root interface is set and its group loads.
			if (-2029375017 * client.rootInterface != -1) {
				if (7 != check) {
					return;
				}

				int rootGroupId = client.rootInterface * -2029375017;
				if (!ArrayDefinition.loadInterfaceGroup(rootGroupId, (byte) -79)) {
					if (7 != check) {
						throw new IllegalStateException();
					}
				} else {
					WidgetHelper.fireWidgetEvents(ObjectDefinition4.interfaceComponents[rootGroupId], 1, -900397303);
				}
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ax.cw(" + ')');
		}
	}

	LabelWidget(String text, int flags) {
		try {
			// syncedTimeMillis is divided down to whole seconds before it is stored.
			this.timeOffset = (int) (SceneRenderer2.syncedTimeMillis((byte) -45) / 1000L) * -1893508485;
			this.text = text;
			// The cast keeps only the low 16 bits of flags.
			this.flags = (short) flags;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ax.<init>(" + ')');
		}
	}

	static final int computeShadeLevel(int x, int y, int check) {
		try {
			// Takes three height samples from shifted coordinates with third arguments 4, 2 and 1,
			// each centred on 128 and weighted 1, 1/2 and 1/4, then scales by 0.3 around 35.
			// Example: all three at 128 give 35, and the first at 228 with the others at 128 gives
			// 35 + 30 = 65.
			int value = 35 + (int) (0.3D * (double) (MouseInputHandler.interpolateHeight(45365 + x, 91923 + y, 4, (byte) -44) - 128 + (MouseInputHandler.interpolateHeight(10294 + x, 37821 + y, 2, (byte) -31) - 128 >> 1) + (MouseInputHandler.interpolateHeight(x, y, 1, (byte) -18) - 128 >> 2)));
			// The result is held within 10..60, so 65 becomes 60.
			if (value < 10) {
				value = 10;
			} else if (value > 60) {
				value = 60;
			}

			return value;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ax.f(" + ')');
		}
	}
}
