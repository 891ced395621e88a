/**
 * Base for nodes that can pass layout on to a child. Each of the three forwarding methods fetches
 * a child through getChildHandle. When one exists, the method copies the child's boundsMask into
 * this node and passes all nine arguments to the child's applyLayout. In this class every child
 * getter returns null, so those methods do nothing unless a subclass overrides getChildHandle.
 * invalidateWidget is a static helper that sets one client redraw flag.
 */
public abstract class SpriteSource extends LinkedNode {

    public int boundsMask;
    public static final int FLAG_ONE = 1;

    void applyLayout(final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8, final int n9) {
        try {
            final ChildSource child = this.getChildHandle(-1438147737);
            if (null != child) {
                // The mask is copied before the child's applyLayout runs, so it holds the child's
                // value from before this call.
                this.boundsMask = 1 * child.boundsMask;
                child.applyLayout(n, n2, n3, n4, n5, n6, n7, n8, n9);
            }
        }
        catch (RuntimeException ex) {
            throw ConfigDefinition.wrapException(ex, "cr.p(" + ')');
        }
    }

    /**
     * Same as applyLayout, without the exception wrapping.
     */
    void forwardLayoutMaybe(final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8, final int n9) {
        final ChildSource child = this.getChildHandle(-1374411997);
        if (null != child) {
            this.boundsMask = 1 * child.boundsMask;
            child.applyLayout(n, n2, n3, n4, n5, n6, n7, n8, n9);
        }
    }

    /**
     * Same as applyLayout, without the exception wrapping.
     */
    void forwardLayout(final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8, final int n9) {
        final ChildSource child = this.getChildHandle(-2061745899);
        if (null != child) {
            this.boundsMask = 1 * child.boundsMask;
            child.applyLayout(n, n2, n3, n4, n5, n6, n7, n8, n9);
        }
    }

    protected SpriteSource() {
        this.boundsMask = 403454840;
    }

    protected ChildSource getChildHandle(final int guard) {
        try {
            return null;
        }
        catch (RuntimeException ex) {
            throw ConfigDefinition.wrapException(ex, "cr.h(" + ')');
        }
    }

    protected ChildSource getPrimaryChild() {
        return null;
    }

    protected ChildSource getSecondaryChild() {
        return null;
    }

    static void invalidateWidget(final ObjectDefinition4 objectDefinition4, final int guard) {
        try {
            // Sets the flag only when client.cycle matches the widget's stateDo, each scaled by
            // its own constant; the flag's index comes from stateDp. A guard at or below the
            // checked bound throws before the flag is set.
            if (client.cycle * 2095437861 == objectDefinition4.stateDo * 1047108289) {
                if (guard <= 1744482783) {
                    throw new IllegalStateException();
                }
                client.redrawFlags[-551920563 * objectDefinition4.stateDp] = true;
            }
        }
        catch (RuntimeException ex) {
            throw ConfigDefinition.wrapException(ex, "cr.cr(" + ')');
        }
    }
}
