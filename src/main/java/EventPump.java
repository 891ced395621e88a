/*
 * Runs an audio pump loop. While stopped is false, it asks each of the two AudioMixer slots to
 * mix, sleeps about 10 ms, then waits up to 50 ms for the loader's AWT event queue to empty if
 * that queue exists. run, pumpEvents and pumpEventsAlt each run this loop and keep running true
 * while inside it. loader must be assigned before the loop starts. Two static helpers sit
 * alongside: refreshClient consumes a pending spell selection, and scaleValue rescales the low 7
 * bits of a packed value.
 */
import java.awt.event.ActionEvent;

public class EventPump implements Runnable {

    /**
     * Volatile so a stop request from another thread is seen at the loop's next check; the pass in
     * progress finishes first.
     */
    volatile boolean     stopped;

    /**
     * Two mixer slots; an empty slot holds null and is skipped.
     */
    volatile AudioMixer[] listeners;

    public static final int MAX_BYTE_VALUE = 255;

    /**
     * True only while a pump loop is executing. The finally block clears it even when the loop
     * ends with an exception.
     */
    volatile boolean     running;

    public static final int DEFAULT_CODE = 136;

    AsyncLoader          loader;

    /**
     * Same loop as run and pumpEventsAlt; only the value passed to mixUntil and the error code
     * differ.
     */
    public void pumpEvents() {
        running = true;
        try {
            while (!stopped) {
                for (int i = 0; i < 2; i++) {
                    AudioMixer mixer = listeners[i];
                    if (null != mixer)
                        mixer.mixUntil(1940441184);
                }
                // The pause between passes means each pass takes about 10 ms plus any wait on the
                // event queue.
                GameUtils.sleepMillis(10L);
                AsyncLoader asyncLoader = loader;
                Object event = null;
                if (null != asyncLoader.eventQueue) {
                    // Checks the AWT queue once per millisecond for at most 50 tries and moves on
                    // when it is empty or the limit is reached, so a busy queue delays a pass by
                    // up to about 50 ms.
                    for (int i = 0;
                         i < 50 && (asyncLoader.eventQueue.peekEvent()
                                    != null);
                         i++)
                        GameUtils.sleepMillis(1L);
                    if (null != event)
                        asyncLoader.eventQueue
                            .postEvent(new ActionEvent(event, 1001,
                                                       "dummy"));
                }
            }
        } catch (Exception exception) {
            // Any Exception, including a NullPointerException from an unassigned loader, is
            // reported and ends the loop, and running is then cleared.
            ErrorReporter.reportError(null, exception, 1258916082);
        } finally {
            running = false;
        }
    }

    EventPump() {
        try {
            listeners = new AudioMixer[2];
            stopped = false;
            running = false;
        } catch (RuntimeException runtimeexception) {
            throw ConfigDefinition.wrapException(runtimeexception, "bu.<init>(" + ')');
        }
    }

    /**
     * If no spell is selected, this returns when i >= -1830536801. If one is selected, the
     * flag is cleared and the request marked even when the child is missing or has no script, so
     * the selection is consumed by this call either way.
     */
    static void refreshClient(int i) {
        try {
            if (!client.spellSelected) {
                if (i >= -1830536801)
                    return;
            } else {
                // Finds the selected child from the stored widget and child ids, each unscaled by
                // its own constant.
                ObjectDefinition4 child
                    = GameUtils.getInterfaceChild(Resampler.selectedSpellWidget
                                                      * 1794818639,
                                                  869115839 * client.selectedSpellChild,
                                                  (byte) 4);
                if (child != null) {
                    if (i >= -1830536801)
                        throw new IllegalStateException();
                    // A script runs only when the child has paramsCl; the request carries the
                    // child together with those params.
                    if (null != child.paramsCl) {
                        TitleScreen request = new TitleScreen();
                        request.titleBox = child;
                        request.cachedObjects = child.paramsCl;
                        ScriptRunner.runScript(request, -1281225510);
                    }
                }
                // These two steps sit outside the null check, so the widget invalidation is passed
                // the child even when the lookup returned null.
                client.spellSelected = false;
                SpriteSource.invalidateWidget(child, 1851981293);
            }
        } catch (RuntimeException runtimeexception) {
            throw ConfigDefinition.wrapException(runtimeexception, "bu.br(" + ')');
        }
    }

    public void pumpEventsAlt() {
        running = true;
        try {
            while (!stopped) {
                for (int i = 0; i < 2; i++) {
                    AudioMixer mixer = listeners[i];
                    if (null != mixer)
                        mixer.mixUntil(1588146415);
                }
                GameUtils.sleepMillis(10L);
                AsyncLoader asyncLoader = loader;
                Object event = null;
                if (null != asyncLoader.eventQueue) {
                    for (int i = 0;
                         i < 50 && (asyncLoader.eventQueue.peekEvent()
                                    != null);
                         i++)
                        GameUtils.sleepMillis(1L);
                    if (null != event)
                        asyncLoader.eventQueue
                            .postEvent(new ActionEvent(event, 1001,
                                                       "dummy"));
                }
            }
        } catch (Exception exception) {
            ErrorReporter.reportError(null, exception, -194577123);
        } finally {
            running = false;
        }
    }

    @Override
    public void run() {
        try {
            running = true;
            try {
                while (!stopped) {
                    for (int i = 0; i < 2; i++) {
                        AudioMixer mixer = listeners[i];
                        if (null != mixer)
                            mixer.mixUntil(1803776539);
                    }
                    GameUtils.sleepMillis(10L);
                    AsyncLoader asyncLoader = loader;
                    Object event = null;
                    if (null != asyncLoader.eventQueue) {
                        for (int i = 0;
                             i < 50 && (asyncLoader.eventQueue.peekEvent()
                                        != null);
                             i++)
                            GameUtils.sleepMillis(1L);
                        if (null != event)
                            asyncLoader.eventQueue
                                .postEvent(new ActionEvent(event, 1001,
                                                           "dummy"));
                    }
                }
            } catch (Exception exception) {
                ErrorReporter.reportError(null, exception, -1825820021);
            } finally {
                running = false;
            }
        } catch (RuntimeException runtimeexception) {
            throw ConfigDefinition.wrapException(runtimeexception, "bu.run(" + ')');
        }
    }

    static final int scaleValue(int value, int scale, byte guard) {
        try {
            // -1 returns a fixed result at once, without scaling.
            if (-1 == value) {
                if (guard == -128)
                    throw new IllegalStateException();
                return 12345678;
            }
            // Only the low 7 bits are scaled by scale/128 and clamped to 2 through 126. Bits 7 to
            // 15 pass through and higher bits are dropped. For 0x1234 with scale 64, 52*64/128 =
            // 26, and adding 0x1200 (4608) gives 4634.
            int scaled = ((value & 0x7f) * scale) / 128;
            if (scaled < 2) {
                if (guard == -128)
                    throw new IllegalStateException();
                scaled = 2;
            } else if (scaled > 126) {
                if (guard == -128)
                    throw new IllegalStateException();
                scaled = 126;
            }
            return scaled + (value & 0xff80);
        } catch (RuntimeException runtimeexception) {
            throw ConfigDefinition.wrapException(runtimeexception, "bu.o(" + ')');
        }
    }
}
