/**
 * Holder of the clan channel's member count (created by G3 for the script interpreter; the
 * owner extends it). The count is stored encoded: written * -958838653, read * 1343178283.
 */
public class ClanMembers {

	static int count;
}
