/**
 * Holds eight pending ints, two SpriteSource targets and a current key; the constructor sets
 * currentKey and pendingG to 0. The static setPlayerAnimation decides whether a requested player
 * animation starts, restarts or is ignored, based on the animation already playing.
 */
public final class ViewportState {

    public static final int MAX_SLOT = 157;
    int pendingA;
    int pendingB;
    int pendingC;
    int pendingD;
    public static final int ACTIVE_LIMIT = 183;
    public static final int IDLE_LIMIT = 164;
    public SpriteSource primaryTarget;
    int pendingE;
    public int currentKey;
    public SpriteSource secondaryTarget;
    static final int DEFAULT_SIZE = 88;
    static Archive fontArchive;
    int pendingF;
    int pendingG;
    public static final int FLAG_LIMIT = 65;
    public static final int MAX_LEVEL = 202;
    int pendingH;
    static AudioConfig sharedStore;

    ViewportState() {
        try {
            currentKey = 0;
            pendingG = 0;
        } catch (RuntimeException exception) {
            throw ConfigDefinition.wrapException(exception, "dx.<init>(" + ')');
        }
    }

    /**
     * If targetId is already playing, its replay mode decides the result: mode 1 restarts from
     * frame 0, mode 2 only clears the loop count, and any other mode changes nothing. Otherwise
     * the new animation replaces the old one unless both are real ids (not -1) and the new one has
     * lower priority; equal priority still replaces. Passing -1 always clears the animation.
     */
    static void setPlayerAnimation(Player player, int targetId, int tick, int guard) {
        try {
            if (targetId == player.animation * 2080462509 && -1 != targetId) {
                int kind = AnimationSequence.get(targetId, (byte) 50).replayMode * -2131205607;

                if (1 == kind) {
                    if (guard != -1140262736) {
                        throw new IllegalStateException();
                    }

                    player.animationFrame = 0;
                    player.animationFrameCycle = 0;
                    player.animationDelay = tick * -1742343685;
                    player.animationLoops = 0;
                }

                if (2 == kind) {
                    player.animationLoops = 0;
                }
            } else {
                // On these paths guard must be -1140262736 or an IllegalStateException is thrown.
                if (-1 != targetId) {
                    if (guard != -1140262736) {
                        throw new IllegalStateException();
                    }

                    if (-1 != 2080462509 * player.animation) {
                        if (guard != -1140262736) {
                            throw new IllegalStateException();
                        }

                        // A lower-priority scene does not replace the active one
                        if (AnimationSequence.get(targetId, (byte) 50).priority * -2044973771 < AnimationSequence.get(player.animation *
                                                                                                      2080462509,
                                                                                              (byte) 50).priority *
                                                                                         -2044973771) {
                            return;
                        }
                    }
                }

                player.animation = 971799845 * targetId;
                player.animationFrame = 0;
                player.animationFrameCycle = 0;
                player.animationDelay = tick * -1742343685;
                player.animationLoops = 0;
                // Starting a new animation also copies the player's current path length into
                // queuedMoves.
                player.queuedMoves = 200369259 * player.pathLength;
            }
        } catch (RuntimeException exception) {
            throw ConfigDefinition.wrapException(exception, "dx.aq(" + ')');
        }
    }
}
