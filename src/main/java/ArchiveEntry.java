/**
 * Holder of the clan channel's member entries (created by G3 for the script interpreter; the
 * owner extends it). Each entry has the member's name (cacheName), world (count) and rank (flag);
 * null when not in a channel.
 */
public class ArchiveEntry {

	static GameBootstrap[] members;
}
