/**
 * A Node subclass carrying a dirty flag, groupId and height, which the constructor starts with
 * dirty false. It also has a static helper that disables a rasterizer and recursively resets the
 * records that rasterizer produces.
 */
public class UiWidget extends Node {

	static int counter;
	public static final int HIGH_FLAG = 117;
	boolean dirty;
	public static final int MID_FLAG = 72;
	int groupId;
	static final int LAYER_LEVEL = 58;
	public static final int WIDGET_ID = 19661070;
	int height;
	public static final int TOP_FLAG = 175;

	/**
	 * Disables base and zeroes its pixelSource slot index, then recurses into each record from
	 * createTransposed and copyWithOffset until one is null. Any type other than 23 stops right
	 * after disabling base.
	 */
	static final void resetChildren(AbstractRasterizer base, byte type) {
		try {
			base.enabled = false;
			if (base.pixelSource != null) {
				if (type != 23)
					return;
				base.pixelSource.slotIndex = 0;
			}
			for (AbstractRasterizer sourceRecord = base.createTransposed();
					null != sourceRecord;
					sourceRecord = base.copyWithOffset()) {
				if (type != 23)
					return;
				resetChildren(sourceRecord, (byte) 23);
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "w.ak(" + ')');
		}
	}

	UiWidget() {
		try {
			dirty = false;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "w.<init>(" + ')');
		}
	}
}
