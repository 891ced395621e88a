/**
 * Per-cycle interface animation of a whole widget group (a sub-interface opened in a container):
 * loads the group if needed and runs EntityUpdater over its top-level widgets.
 */
public final class GroupUpdater {

	static final void updateGroup(int group, byte guard) {
		if (ArrayDefinition.loadInterfaceGroup(group, (byte)-56)) {
			EntityUpdater.updateEntities(ObjectDefinition4.interfaceComponents[group], -1, -1448156698);
		}
	}
}
