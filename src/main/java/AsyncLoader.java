/*
 * Runs blocking work on a single background daemon thread that the constructor starts: opening a
 * socket to a named host, starting a thread, opening a URL stream, or reverse-resolving an IPv4
 * address. The public request methods are thin wrappers that pass a type code, an argument and a
 * payload to submit. submit links a new StateNode onto a head/tail queue under this object's
 * monitor and wakes the worker. run takes nodes oldest first, does the work, and records the
 * result in attachment and the outcome in state, until one of the stop methods sets closing and
 * joins the thread. A static decoder also applies flagged update fields from client.inBuffer to a
 * Player.
 */
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;

/**
 * Implements Runnable so the constructor can hand this object to its own worker thread, with run
 * as that thread's body.
 */
public class AsyncLoader implements Runnable {

    /**
     * Returns the session field unchanged; getSecondary and getTertiary return the same field.
     */
    public final AudioMixer2 getPrimary() {
        return session;
    }

    AudioMixer2          session;

    /**
     * Only the stop methods set this to true, and the loops read it inside the monitor. Once it is
     * true, a loop returns before taking another node, so anything still queued is never processed
     * and its state never changes.
     */
    boolean        closing;

    /**
     * Oldest pending request, where nodes are taken from. It is read and written only while
     * holding this object's monitor.
     */
    StateNode      head;

    /**
     * Newest pending request. It is null whenever head is null, and submit uses that to start a
     * fresh list.
     */
    StateNode      tail;

    static IndexedSprite cache;

    /**
     * Daemon thread started by the constructor to run this object; every stop method joins it.
     */
    Thread         worker;

    /**
     * System AWT event queue, or null if fetching it threw. EventPump checks for null before
     * waiting on it.
     */
    public EventQueue eventQueue;

    /**
     * Type code for a reverse lookup of the IPv4 address packed into the request argument.
     */
    static final int HOST_LOOKUP_TYPE;

    /**
     * Type code for opening a Socket to the host named by the String payload, with the argument as
     * the port.
     */
    static final int SOCKET_TYPE;

    static {
        HOST_LOOKUP_TYPE = 3;
        SOCKET_TYPE = 1;
    }

    /**
     * Hold placeholder values until the constructor replaces them with the JVM's java.vendor and
     * java.version properties.
     */
    public static String vendor;
    static String javaVersion;

    static final int CODE_86 = 86;
    public static final int CODE_222 = 222;
    public static final int CODE_114 = 114;
    static final int CODE_17 = 17;

    /**
     * Sets up an empty queue and the platform strings, then starts the worker as the final step.
     */
    AsyncLoader() {
        try {
            head = null;
            tail = null;
            closing = false;
            vendor = "Unknown";
            javaVersion = "1.1";
            // If reading the properties throws, for example a SecurityException, the placeholder
            // values stay in place.
            try {
                vendor = System.getProperty("java.vendor");
                javaVersion = System.getProperty("java.version");
            } catch (Exception exception) {
                /* empty */
            }
            // Any Throwable while fetching the queue leaves eventQueue null instead of failing
            // construction.
            try {
                eventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
            } catch (Throwable throwable) {
                /* empty */
            }
            closing = false;
            worker = new Thread(this);
            // Priority 10 is Thread.MAX_PRIORITY. As a daemon thread, the worker does not keep the
            // JVM running on its own.
            worker.setPriority(10);
            worker.setDaemon(true);
            // Started only after every field is set, so the worker's first look at head and
            // closing sees the initialised values.
            worker.start();
        } catch (RuntimeException runtimeexception) {
            // Wraps any runtime failure with a tag naming this constructor and rethrows it; the
            // other wrapped methods follow the same pattern with their own tags.
            throw ConfigDefinition.wrapException(runtimeexception, "bt.<init>(" + ')');
        }
    }

    /**
     * Queues a socket open to the named host on port i and returns the node at once; the node's
     * state changes only after the worker has tried the request.
     */
    public final StateNode requestNamed(String string, int i) {
        return submit(SOCKET_TYPE, i, 0, string, (byte) 85);
    }

    /**
     * Queues a reverse lookup of the IPv4 address packed into i, one octet per byte, high byte
     * first.
     */
    public final StateNode requestHostName(int i) {
        return submit(HOST_LOOKUP_TYPE, i, 0, null, (byte) 43);
    }

    public final StateNode requestSocket(String string, int i, int unused) {
        try {
            return submit(SOCKET_TYPE, i, 0, string, (byte) 42);
        } catch (RuntimeException runtimeexception) {
            throw ConfigDefinition.wrapException(runtimeexception, "bt.t(" + ')');
        }
    }

    /**
     * Asks the worker to stop and waits for it to end. shutdown, stopWorker and stopAndJoinAlt do
     * exactly the same.
     */
    final void stopAndJoin(int i) {
        try {
            synchronized (this) {
                // The flag is set and waiters are woken under the monitor, so a worker blocked in
                // wait wakes up and sees closing before it looks at the queue.
                closing = true;
                notifyAll();
            }
            try {
                // join also waits for a request already in progress, such as a slow connect,
                // because the worker checks closing only between requests. An interrupt abandons
                // the wait without restoring the thread's interrupt flag.
                worker.join();
            } catch (InterruptedException interruptedexception) {
                /* empty */
            }
        } catch (RuntimeException runtimeexception) {
            throw ConfigDefinition.wrapException(runtimeexception, "bt.k(" + ')');
        }
    }

    public final StateNode requestHostByAddress(int i, int unused) {
        try {
            return submit(HOST_LOOKUP_TYPE, i, 0, null, (byte) 16);
        } catch (RuntimeException runtimeexception) {
            throw ConfigDefinition.wrapException(runtimeexception, "bt.l(" + ')');
        }
    }

    /**
     * Queues opening url as a DataInputStream. Type 4 takes no numeric argument, so 0 is passed.
     */
    public final StateNode requestStream(URL url, byte i) {
        try {
            return submit(4, 0, 0, url, (byte) 42);
        } catch (RuntimeException runtimeexception) {
            throw ConfigDefinition.wrapException(runtimeexception, "bt.f(" + ')');
        }
    }

    public final AudioMixer2 getSecondary(int i) {
        try {
            return session;
        } catch (RuntimeException runtimeexception) {
            throw ConfigDefinition.wrapException(runtimeexception, "bt.s(" + ')');
        }
    }

    /**
     * Same dequeue-and-dispatch loop as run. A thread calling it competes with the worker for
     * nodes, but nodes are unlinked under the monitor, so each is handled by only one caller. It
     * returns only once closing is set.
     */
    public final void workLoop() {
        for (;;) {
            StateNode node;
            for (;;) {
                synchronized (this) {
                    // closing is checked before the queue, so on stop the pending nodes are
                    // dropped rather than drained.
                    if (closing)
                        return;
                    if (null != head) {
                        node = head;
                        head = head.next;
                        // Clearing tail when the last node leaves keeps both ends null together,
                        // so the next submit rebuilds the list from head.
                        if (null == head)
                            tail = null;
                        break;
                    }
                    try {
                        // wait releases the monitor until submit's notify or a stop method's
                        // notifyAll. An interrupt just loops back to recheck closing and head.
                        this.wait();
                    } catch (InterruptedException interruptedexception) {
                        /* empty */
                    }
                }
            }
            try {
                // Recovers the type code by multiplying hashKey by a fixed constant, then picks
                // the work. Type 1 opens a Socket to the host named by payload on port priority,
                // type 2 starts payload as a daemon thread, type 4 opens the payload URL as a
                // DataInputStream, and type 3 reverse-resolves priority as an address. Any other
                // code does no work and still ends with state 1.
                int i = -1429853841 * node.hashKey;
                if (i == SOCKET_TYPE) {
                    node.attachment = new Socket(InetAddress.getByName
                                                    ((String) node.payload),
                                                 node.priority);
                } else if (2 == i) {
                    Thread thread = new Thread((Runnable) node.payload);
                    thread.setDaemon(true);
                    thread.start();
                    // setPriority runs after start. If priority is outside Thread's allowed range,
                    // the runnable is already running when the exception marks the node state 2.
                    thread.setPriority(node.priority);
                    // The started Thread becomes the attachment so the caller holds a handle to
                    // it.
                    node.attachment = thread;
                } else if (i == 4)
                    node.attachment = new DataInputStream(((URL) node.payload)
                                                              .openStream());
                else if (HOST_LOOKUP_TYPE == i)
                    node.attachment
                        = (InetAddress.getByName(((node.priority >> 24) & 0xff)
                                                     + "."
                                                     + ((node.priority >> 16)
                                                        & 0xff)
                                                     + "."
                                                     + ((node.priority >> 8)
                                                        & 0xff)
                                                     + "."
                                                     + (node.priority & 0xff))
                               .getHostName());
                // State 1 means the work finished and attachment holds its result. State 2, set
                // below, means the work threw, and attachment was not assigned by this request.
                node.state = 1;
            } catch (ThreadDeath threaddeath) {
                // ThreadDeath is rethrown so a stopped worker really ends. Every other Throwable,
                // errors included, is only recorded on the node.
                throw threaddeath;
            } catch (Throwable throwable) {
                // The exception itself is discarded, so state 2 is the only sign that the request
                // failed.
                node.state = 2;
            }
        }
    }

    /**
     * Identical loop to workLoop and run, taking nodes from the same shared queue under the same
     * monitor.
     */
    public final void drainQueue() {
        for (;;) {
            StateNode node;
            for (;;) {
                synchronized (this) {
                    if (closing)
                        return;
                    if (null != head) {
                        node = head;
                        head = head.next;
                        if (null == head)
                            tail = null;
                        break;
                    }
                    try {
                        this.wait();
                    } catch (InterruptedException interruptedexception) {
                        /* empty */
                    }
                }
            }
            try {
                int i = -1429853841 * node.hashKey;
                if (i == SOCKET_TYPE) {
                    // The port comes straight from priority. Socket rejects values outside 0 to
                    // 65535, and such a request ends in state 2.
                    node.attachment = new Socket(InetAddress.getByName
                                                    ((String) node.payload),
                                                 node.priority);
                } else if (2 == i) {
                    Thread thread = new Thread((Runnable) node.payload);
                    thread.setDaemon(true);
                    thread.start();
                    thread.setPriority(node.priority);
                    node.attachment = thread;
                } else if (i == 4)
                    node.attachment = new DataInputStream(((URL) node.payload)
                                                              .openStream());
                else if (HOST_LOOKUP_TYPE == i)
                    node.attachment
                        = (InetAddress.getByName(((node.priority >> 24) & 0xff)
                                                     + "."
                                                     + ((node.priority >> 16)
                                                        & 0xff)
                                                     + "."
                                                     + ((node.priority >> 8)
                                                        & 0xff)
                                                     + "."
                                                     + (node.priority
                                                        & 0xff))
                               .getHostName());
                node.state = 1;
            } catch (ThreadDeath threaddeath) {
                throw threaddeath;
            } catch (Throwable throwable) {
                node.state = 2;
            }
        }
    }

    /**
     * Queues starting runnable on its own daemon thread, with i as that thread's priority.
     */
    public final StateNode requestThread(Runnable runnable, int i, int unused) {
        try {
            return submit(2, i, 0, runnable, (byte) 126);
        } catch (RuntimeException runtimeexception) {
            throw ConfigDefinition.wrapException(runtimeexception, "bt.d(" + ')');
        }
    }

    /**
     * Must not be called from the worker thread itself, because that thread's join on itself would
     * never return.
     */
    final void shutdown() {
        synchronized (this) {
            closing = true;
            notifyAll();
        }
        try {
            worker.join();
        } catch (InterruptedException interruptedexception) {
            /* empty */
        }
    }

    final void stopWorker() {
        synchronized (this) {
            closing = true;
            notifyAll();
        }
        try {
            worker.join();
        } catch (InterruptedException interruptedexception) {
            /* empty */
        }
    }

    /**
     * Builds a node from type, argument and payload, links it at the tail under the monitor, wakes
     * one waiting thread, and returns the node for later polling.
     */
    final StateNode enqueue(int type, int argument, int unused, Object object) {
        StateNode node = new StateNode();
        node.hashKey = type * -1084726679;
        node.priority = argument;
        node.payload = object;
        synchronized (this) {
            if (null != tail) {
                tail.next = node;
                tail = node;
            } else {
                head = node;
                tail = node;
            }
            // A single notify is enough because each node needs only one consumer.
            this.notify();
        }
        return node;
    }

    public final StateNode requestSocketAsync(String string, int i) {
        return submit(SOCKET_TYPE, i, 0, string, (byte) 29);
    }

    public final StateNode requestDataAsync(String string, int i) {
        return submit(SOCKET_TYPE, i, 0, string, (byte) 116);
    }

    public final StateNode requestRunnable(Runnable runnable, int i) {
        return submit(2, i, 0, runnable, (byte) 106);
    }

    /**
     * Central path for every public request method. It fills a new node, appends it at the tail
     * and wakes one waiting consumer. The node is returned before any work happens, so callers
     * learn the outcome only by checking its state later.
     */
    final StateNode submit(int type, int argument, int unused, Object object,
                           byte guard) {
        try {
            StateNode node = new StateNode();
            // The type is stored multiplied by a constant, and the worker multiplies it by its own
            // constant before comparing it with the type codes.
            node.hashKey = type * -1060940401;
            node.priority = argument;
            node.payload = object;
            synchronized (this) {
                // An empty queue has a null tail, and the new node then becomes both head and
                // tail.
                if (null != tail) {
                    tail.next = node;
                    tail = node;
                } else {
                    head = node;
                    tail = node;
                }
                this.notify();
            }
            return node;
        } catch (RuntimeException runtimeexception) {
            throw ConfigDefinition.wrapException(runtimeexception, "bt.w(" + ')');
        }
    }

    public final StateNode requestThreadAsync(Runnable runnable, int i) {
        return submit(2, i, 0, runnable, (byte) 31);
    }

    public final StateNode requestThreadDeferred(Runnable runnable, int i) {
        return submit(2, i, 0, runnable, (byte) 33);
    }

    public final StateNode requestHostLookup(int i) {
        return submit(HOST_LOOKUP_TYPE, i, 0, null, (byte) 43);
    }

    public final StateNode requestHostLookupDeferred(int i) {
        return submit(HOST_LOOKUP_TYPE, i, 0, null, (byte) 40);
    }

    /**
     * Decodes one player's update block from client.inBuffer. Each bit of updateMask says whether
     * a group of fields follows, and the groups are read in this fixed order: 0x200, 0x1, 0x10,
     * 0x80, 0x8, 0x100, 0x400, 0x2, 0x40, 0x4. The block order must match the incoming layout,
     * because moving one block shifts every later read. slot indexes client.appearanceBuffers.
     */
    static final void applyUpdateFlags(int slot, Player player, int updateMask,
                                       byte guard) {
        try {
            // A hitmark stamped with the current cycle, then current and maximum health. The read
            // methods differ from the 0x40 group below, so the two groups cannot be swapped.
            if (0 != (updateMask & 0x200)) {
                if (guard != 8)
                    throw new IllegalStateException();
                player.addHitmark(client.inBuffer.readUnsignedByte((byte) 28),
                         client.inBuffer.readShortOffsetLE(329744341), client.cycle * 2095437861,
                         (byte) 11);
                player.healthBarCycle = 469212325 * client.cycle - 336900308;
                player.currentHealth = client.inBuffer.readShortOffset((byte) 1) * -942520101;
                player.maxHealth = client.inBuffer.readShortOffsetLE(-1075065173) * -1520080599;
            }
            if ((updateMask & 0x1) != 0) {
                if (guard != 8)
                    return;
                // An id of 65535 becomes -1 before it is passed on together with the following
                // unsigned byte.
                int id = client.inBuffer.readUnsignedShort(91630950);
                if (65535 == id)
                    id = -1;
                ViewportState.setPlayerAnimation(player, id, client.inBuffer.readUnsignedByte((byte) 28), -1140262736);
            }
            // Overhead text. A leading '~' is stripped and the rest is also written to the chat
            // log, so "~hi" shows and logs "hi". Text without it is logged only when this player
            // is CacheLoader.activePlayer. Colour and effect are reset to 0 for this kind of text.
            if (0 != (updateMask & 0x10)) {
                player.overheadText = client.inBuffer.readString(-778875822);
                if (player.overheadText.charAt(0) == '~') {
                    player.overheadText = player.overheadText.substring(1);
                    ChatLog.addMessage(2, player.name, player.overheadText, -23605139);
                } else if (CacheLoader.activePlayer == player) {
                    if (guard != 8)
                        throw new IllegalStateException();
                    ChatLog.addMessage(2, player.name, player.overheadText, -23605139);
                }
                player.overheadTextColour = 0;
                player.overheadTextEffect = 0;
                player.overheadTextCycle = 1735045190;
            }
            if ((updateMask & 0x80) != 0) {
                if (guard != 8)
                    throw new IllegalStateException();
                // A length byte (0 to 255) is followed by that many appearance bytes. The copy is
                // kept in appearanceBuffers[slot] and decoded into the player from that same
                // buffer.
                int length = client.inBuffer.readUnsignedByte((byte) 28);
                byte[] packetData = new byte[length];
                // this buffer just wraps the byte array above
                PacketBuffer entryBuffer = new PacketBuffer(packetData);
                client.inBuffer.readBytes(packetData, 0, length, (byte) -76);
                client.appearanceBuffers[slot] = entryBuffer;
                player.decodeAppearance(entryBuffer, (byte) 2);
            }
            if ((updateMask & 0x8) != 0) {
                // public chat
                int effects = client.inBuffer.readUnsignedShort(-1251375523);
                int chatType = client.inBuffer.readByteBias(91);
                int chatLength = client.inBuffer.readShortOffset((byte) 1);
                int start = -930214899 * client.inBuffer.position;

                if (player.name != null && guard != 8)
                    throw new IllegalStateException();
                // Text is shown only for a player with a name and an appearance, who is not
                // ignored, while client.messageFilter reads as 0. Ignoring applies to chat types 0
                // and 1 only. In every other case the payload bytes are not read here.
                if (player.name != null && null != player.appearance) {
                    boolean skip = false;
                    if (chatType <= 1 && ArrayUtil2.isIgnored(player.name, (byte) 2))
                        skip = true;
                    if (!skip && (-794155799 * client.messageFilter) == 0) {
                        // The payload is copied into chatBuffer from position 0 and decoded from
                        // there, then sentence-cased and filtered before it becomes the overhead
                        // text.
                        client.chatBuffer.position = 0;
                        client.inBuffer.readBytesAlt(client.chatBuffer.data, 0, chatLength);
                        client.chatBuffer.position = 0;
                        String string = (HeadIconHolder.filter
                            (HslColour.sentenceCase(ObjectDefinition2.readName
                                                        (client.chatBuffer, -1041582572),
                                                    (short) -7531)));
                        player.overheadText = string.trim();
                        // The high byte of effects sets the colour and the low byte sets the
                        // effect, each stored scaled. Effects 0x0102 gives colour 1 and effect 2
                        // before scaling.
                        player.overheadTextColour = (effects >> 8) * -1429916361;
                        player.overheadTextEffect = -1101618611 * (effects & 0xff);
                        player.overheadTextCycle = 1735045190;
                        // Chat types 2 and 3 are logged as type 1 with an <img=1> prefix on the
                        // name, and type 1 as type 1 with <img=0>. Any other type is logged as
                        // type 2 with the plain name.
                        if (chatType != 2 && 3 != chatType) {
                            if (chatType == 1)
                                ChatLog.addMessage(1,
                                               imgTag(0, (byte) 1) + player.name, string,
                                               -23605139);
                            else
                                ChatLog.addMessage(2, player.name,
                                               string, -23605139);
                        } else
                            ChatLog.addMessage(1,
                                           imgTag(1, (byte) 1) + player.name, string,
                                           -23605139);
                    }
                }
                // move past the chat payload whether or not it was read
                client.inBuffer.position = -525131067 * (chatLength + start);
            }
            if ((updateMask & 0x100) != 0) {
                if (guard != 8)
                    return;
                // Start and end offsets, start and end cycles given as delays from client.cycle,
                // and a direction. movementSteps is then set to 0 and pathLength to a fixed stored
                // value.
                player.exactMoveStartX = client.inBuffer.readShortOffset((byte) 1) * 847162165;
                player.exactMoveStartY = client.inBuffer.readShortOffsetLE(1251840777) * 1905800567;
                player.exactMoveEndX = client.inBuffer.readByteBias(71) * -1569631799;
                player.exactMoveEndY = client.inBuffer.readShortOffsetLE(135060699) * -803449929;
                player.exactMoveStartCycle = (client.inBuffer.readSignedShort((byte) -60) + client.cycle * 2095437861) * -723444285;
                player.exactMoveEndCycle = (client.inBuffer.readUnsignedShortAlt5((byte) 1) + client.cycle * 2095437861) * -1251291949;
                player.exactMoveDirection = client.inBuffer.readShortOffsetLE(969155301) * -79887267;
                player.pathLength = -18681859;
                player.movementSteps = 0;
            }
            if (0 != (updateMask & 0x400)) {
                if (guard != 8)
                    throw new IllegalStateException();
                // The spot animation id comes first, then one int whose high 16 bits give the
                // height and low 16 bits give a delay added to the current cycle. For example,
                // 0x00640005 gives height 100 and a start 5 cycles ahead. The shift is signed, so
                // a set top bit gives a negative height. A start still in the future sets the
                // frame to a fixed stored value.
                player.spotAnimation = client.inBuffer.readUnsignedShortAlt5((byte) 1) * -1662392127;
                int packed = client.inBuffer.readInt((byte) 2);
                player.spotAnimationHeight = -1853696389 * (packed >> 16);
                player.spotAnimationStartCycle = -835417997 * ((packed & 0xffff) + client.cycle * 2095437861);
                player.spotAnimationFrame = 0;
                player.spotAnimationFrameCycle = 0;
                if (player.spotAnimationStartCycle * -1135780677 > 2095437861 * client.cycle)
                    player.spotAnimationFrame = 1132756765;
                // An id of 65535 is replaced by a fixed stored value.
                if (65535 == 759605057 * player.spotAnimation)
                    player.spotAnimation = 1662392127;
            }
            if (0 != (updateMask & 0x2)) {
                if (guard != 8)
                    throw new IllegalStateException();
                // Two face-tile coordinates, with x read unsigned and y read signed.
                player.faceTileX = client.inBuffer.readUnsignedShort(-424191394) * 176677297;
                player.faceTileY = client.inBuffer.readSignedShort((byte) -106) * 1827553973;
            }
            if ((updateMask & 0x40) != 0) {
                if (guard != 8)
                    return;
                // Second hitmark group with a different byte layout from 0x200: the first value
                // comes from a biased byte and the second from an offset short, followed by the
                // health values.
                player.addHitmark(client.inBuffer.readByteBias(-34),
                         client.inBuffer.readShortOffset((byte) 1),
                         client.cycle * 2095437861, (byte) 11);
                player.healthBarCycle = 469212325 * client.cycle - 336900308;
                player.currentHealth = client.inBuffer.readShortOffset((byte) 1) * -942520101;
                player.maxHealth = client.inBuffer.readByteBias(111) * -1520080599;
            }
            if ((updateMask & 0x4) != 0) {
                if (guard != 8)
                    throw new IllegalStateException();
                // The index is read as an offset short, and 65535 is replaced by a fixed stored
                // value.
                player.interactingIndex = client.inBuffer.readShortOffset((byte) -83) * 1810255189;
                if (player.interactingIndex * -567851011 == 65535)
                    player.interactingIndex = -1810255189;
            }
        } catch (RuntimeException runtimeexception) {
            throw ConfigDefinition.wrapException(runtimeexception, "bt.bk(" + ')');
        }
    }

    public final StateNode requestStreamA(URL url) {
        return submit(4, 0, 0, url, (byte) 62);
    }

    public final StateNode requestStreamB(URL url) {
        return submit(4, 0, 0, url, (byte) 101);
    }

    public final StateNode requestStreamC(URL url) {
        return submit(4, 0, 0, url, (byte) 15);
    }

    final void stopAndJoinAlt() {
        synchronized (this) {
            closing = true;
            notifyAll();
        }
        try {
            worker.join();
        } catch (InterruptedException interruptedexception) {
            /* empty */
        }
    }

    public final AudioMixer2 getTertiary() {
        return session;
    }

    /**
     * Builds the inline icon tag that chat logging puts before names; iconId 1 gives "<img=1>".
     */
    static String imgTag(int iconId, byte i) {
        try {
            return "<img=" + iconId + ">";
        } catch (RuntimeException runtimeexception) {
            throw ConfigDefinition.wrapException(runtimeexception, "bt.b(" + ')');
        }
    }

    /**
     * Worker body started by the constructor. It waits for nodes, dispatches each one as in
     * workLoop, and returns once closing is set.
     */
    @Override
    public final void run() {
        try {
            for (;;) {
                StateNode node;
                for (;;) {
                    synchronized (this) {
                        if (closing)
                            return;
                        if (null != head) {
                            node = head;
                            head = head.next;
                            if (null == head)
                                tail = null;
                            break;
                        }
                        try {
                            this.wait();
                        } catch (InterruptedException interruptedexception) {
                            /* empty */
                        }
                    }
                }
                try {
                    // Any exception from the chosen branch, such as an unknown host or a failed
                    // connect, skips state 1 and is recorded as state 2 by the catch below.
                    int i = -1429853841 * node.hashKey;
                    if (i == SOCKET_TYPE) {
                        node.attachment = new Socket(InetAddress.getByName
                                                        ((String) node.payload),
                                                     node.priority);
                    } else if (2 == i) {
                        Thread thread = new Thread((Runnable) node.payload);
                        thread.setDaemon(true);
                        thread.start();
                        thread.setPriority(node.priority);
                        node.attachment = thread;
                    } else if (i == 4)
                        node.attachment = new DataInputStream(((URL) node.payload)
                                                                  .openStream());
                    else if (HOST_LOOKUP_TYPE == i)
                        node.attachment
                            = (InetAddress.getByName(((node.priority >> 24) & 0xff)
                                                         + "."
                                                         + ((node.priority >> 16)
                                                            & 0xff)
                                                         + "."
                                                         + ((node.priority >> 8)
                                                            & 0xff)
                                                         + "."
                                                         + (node.priority & 0xff))
                                   .getHostName());
                    node.state = 1;
                } catch (ThreadDeath threaddeath) {
                    throw threaddeath;
                } catch (Throwable throwable) {
                    node.state = 2;
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw ConfigDefinition.wrapException(runtimeexception, "bt.run(" + ')');
        }
    }
}
