/**
 * Scene-drawing state shared between passes. scratchB is the y offset of the dragged widget's
 * parent (stored x-35049223, read x-1763405495), kept by SceneRenderer3.drawEntities so that
 * MiscUtils.processObjectClick can draw the dragged widget in a second pass; its x offset is
 * UiWidget.counter.
 */
public class SceneState {
	static int scratchB;

	SceneState() {
	}
}
