/**
 * The camera look-at target set by the server: tile x (the y and height are ChatLog.lookTargetY and
 * lookTargetHeight), and the turn acceleration (100 or more turns the camera at once).
 */
public class CameraTarget {

	/** Tile x, stored x-1470353749, read x1517444099. */
	static int lookTargetX;
	/** Stored x1126289639, read x-980270377. */
	static int lookAcceleration;
}
