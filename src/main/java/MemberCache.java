/*
 * A data holder, extending Node, that groups reflected Method and Field arrays with int arrays,
 * counters and byte blocks.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MemberCache extends Node {
	int[] sizes;
	int count;
	Method[] methods;
	int[] offsets;
	Field[] fields;
	int[] indices;
	int mode;
	byte[][][] blocks;
	static final int MAX_ENTRIES = 1170;

	MemberCache() {
		super();
	}
}
