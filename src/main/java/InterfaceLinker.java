/**
 * Opens a sub-interface: links an interface group into a parent widget. The link (a UiWidget keyed
 * by the parent widget id in client.subInterfaces) is what LabelWidget.processCommand removes
 * again; opening runs the group's onLoad scripts and, like that close path, redraws the parent
 * and re-runs the root interface's kind-1 widget events.
 */
public class InterfaceLinker {

	static final UiWidget link(int parentId, int groupId, int type, byte guard) {
		UiWidget link = new UiWidget();
		link.groupId = groupId * 1611530879;
		link.height = type * -1323040137;
		client.subInterfaces.put(link, (long)parentId);
		Actor.resetInterface(groupId, -1326765921);
		CallbackDispatcher.fireHandlers(groupId);
		ObjectDefinition4 parent = ObjectDefinition4.lookupWidget(parentId);
		if (null != parent) {
			SpriteSource.invalidateWidget(parent, 2007164652);
		}
		int root = client.rootInterface * -2029375017;
		if (-1 != root && ArrayDefinition.loadInterfaceGroup(root, (byte)-56)) {
			WidgetHelper.fireWidgetEvents(ObjectDefinition4.interfaceComponents[root], 1, -900397303);
		}
		return link;
	}
}
