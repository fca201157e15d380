/*
 * Holds prebuilt composable content constants, turns an editor state into an Android
 * ExtractedText, and finds a class loader through a long-lived background thread. The constants
 * are created once in the static initializer and read elsewhere; ScaleOnPressIcon, for example,
 * uses extraContent14. The class loader lookup keeps its result in two shared static fields. The
 * thread is found or started once, then its context class loader is read under the thread's
 * monitor. The method is synchronized on the class, so concurrent callers run one lookup at a
 * time.
 */
package unnamed;

import android.os.Looper;
import android.util.Log;
import android.view.inputmethod.ExtractedText;

import kotlin.text.StringsKt;

public abstract class DynamiteLoader {

    /**
     * Cached result of getDynamiteClassLoader. It stays null after a failed lookup, so the next
     * call tries again.
     */
    public static ClassLoader classLoader;

    /**
     * Thread found or started by getDynamiteClassLoader. Once it is non-null, later calls skip the
     * thread-group search and only reread its context class loader.
     */
    public static Thread loaderThread;

    public static final ComposableContent content10;

    public static final ComposableContent content12;

    public static final ComposableContent content17;

    public static final ComposableContent content19;

    public static final ComposableContent content20;

    public static final ComposableContent content21;

    public static final ComposableContent content22;

    public static final ComposableContent extraContent8;

    public static final ComposableContent extraContent9;

    public static final ComposableContent content23;

    public static final ComposableContent content18;

    public static final ComposableContent content24;

    public static final ComposableContent content25;

    public static final ComposableContent extraContent10;

    public static final ComposableContent content26;

    public static final ComposableContent extraContent11;

    public static final ComposableContent extraContent12;

    public static final ComposableContent extraContent13;

    /**
     * Passed by ScaleOnPressIcon as the content of its icon button.
     */
    public static final ComposableContent extraContent14;

    public static final ComposableContent content11;

    public static final ComposableContent content13;

    public static final ComposableContent content14;

    public static final ComposableContent extraContent5;

    public static final ComposableContent extraContent6;

    public static final ComposableContent extraContent7;

    public static final ComposableContent content15;

    public static final ComposableContent content16;

    static {
        // Each constant pairs a ContentLambdas or ExtraContentLambdas built with a number, the
        // flag false and a fixed integer. The same numbers appear in both lambda classes, and
        // every field is assigned exactly once here.
        ContentLambdas body10 = new ContentLambdas(10);
        content10 = new ComposableContent(body10, false, -67956257);
        ContentLambdas body12 = new ContentLambdas(12);
        content12 = new ComposableContent(body12, false, -2127313876);
        ContentLambdas body17 = new ContentLambdas(17);
        content17 = new ComposableContent(body17, false, -332228586);
        ContentLambdas body19 = new ContentLambdas(19);
        content19 = new ComposableContent(body19, false, 605023011);
        ContentLambdas body20 = new ContentLambdas(20);
        content20 = new ComposableContent(body20, false, 1415348864);
        ContentLambdas body21 = new ContentLambdas(21);
        content21 = new ComposableContent(body21, false, 1390102615);
        ContentLambdas body22 = new ContentLambdas(22);
        content22 = new ComposableContent(body22, false, -1448335222);
        ExtraContentLambdas extraBody8 = new ExtraContentLambdas(8);
        extraContent8 = new ComposableContent(extraBody8, false, -1699096041);
        ExtraContentLambdas extraBody9 = new ExtraContentLambdas(9);
        extraContent9 = new ComposableContent(extraBody9, false, -1020602710);
        ContentLambdas body23 = new ContentLambdas(23);
        content23 = new ComposableContent(body23, false, 313210101);
        ContentLambdas body18 = new ContentLambdas(18);
        content18 = new ComposableContent(body18, false, 162709246);
        ContentLambdas body24 = new ContentLambdas(24);
        content24 = new ComposableContent(body24, false, 1035725996);
        ContentLambdas body25 = new ContentLambdas(25);
        content25 = new ComposableContent(body25, false, -1324057857);
        ExtraContentLambdas extraBody10 = new ExtraContentLambdas(10);
        extraContent10 = new ComposableContent(extraBody10, false, 385232974);
        ContentLambdas body26 = new ContentLambdas(26);
        content26 = new ComposableContent(body26, false, 1717879170);
        ExtraContentLambdas extraBody11 = new ExtraContentLambdas(11);
        extraContent11 = new ComposableContent(extraBody11, false, -456404359);
        ExtraContentLambdas extraBody12 = new ExtraContentLambdas(12);
        extraContent12 = new ComposableContent(extraBody12, false, -1276441045);
        ExtraContentLambdas extraBody13 = new ExtraContentLambdas(13);
        extraContent13 = new ComposableContent(extraBody13, false, 955603817);
        ExtraContentLambdas extraBody14 = new ExtraContentLambdas(14);
        extraContent14 = new ComposableContent(extraBody14, false, -877087428);
        ContentLambdas body11 = new ContentLambdas(11);
        content11 = new ComposableContent(body11, false, -245740453);
        ContentLambdas body13 = new ContentLambdas(13);
        content13 = new ComposableContent(body13, false, 1233883869);
        ContentLambdas body14 = new ContentLambdas(14);
        content14 = new ComposableContent(body14, false, -1144664492);
        ExtraContentLambdas extraBody5 = new ExtraContentLambdas(5);
        extraContent5 = new ComposableContent(extraBody5, false, -1900932842);
        ExtraContentLambdas extraBody6 = new ExtraContentLambdas(6);
        extraContent6 = new ComposableContent(extraBody6, false, 1039639935);
        ExtraContentLambdas extraBody7 = new ExtraContentLambdas(7);
        extraContent7 = new ComposableContent(extraBody7, false, 624313118);
        ContentLambdas body15 = new ContentLambdas(15);
        content15 = new ComposableContent(body15, false, 377160713);
        ContentLambdas body16 = new ContentLambdas(16);
        content16 = new ComposableContent(body16, false, 1795322430);
    }

    /**
     * Reports the whole text as one block starting at offset 0. A partialStartOffset of -1 marks
     * the report as a full text rather than a partial change. For "ab\ncd", partialEndOffset is 5
     * and flags stays 0.
     */
    public static final ExtractedText toExtractedText(StateValue stateValue) {
        ExtractedText extractedText = new ExtractedText();
        String text = stateValue.content.text;
        extractedText.text = text;
        extractedText.startOffset = 0;
        extractedText.partialEndOffset = text.length();
        extractedText.partialStartOffset = -1;
        // The selection arrives packed into one long. SelectionRange splits it into start and end,
        // both relative to the text start because startOffset is 0.
        long selection = stateValue.selection;
        extractedText.selectionStart = SelectionRange.getStart(selection);
        extractedText.selectionEnd = SelectionRange.getEnd(selection);
        // Single-line flag when the text holds no line break.
        extractedText.flags = !StringsKt.p(stateValue.content.text, '\n') ? 1 : 0;
        return extractedText;
    }

    // Finds or starts the GmsDynamite thread and takes its context class loader.
    public static synchronized ClassLoader getDynamiteClassLoader() {
        // Null covers both the first call and every earlier failed lookup, so the search repeats
        // until a non-null loader is cached.
        if (classLoader == null) {
            Thread thread = loaderThread;
            ClassLoader contextClassLoader = null;
            lookup: {
                if (thread == null) {
                    // Searches under the thread group of the main looper's thread. A terminated
                    // thread reports a null group, and then no lookup is tried.
                    ThreadGroup threadGroup = Looper.getMainLooper().getThread().getThreadGroup();
                    if (threadGroup == null) {
                        thread = null;
                    } else {
                        // Locking Void.class makes this find-or-create step exclusive with any
                        // other code that locks the same class object, so two callers cannot each
                        // create a group or thread.
                        synchronized (Void.class) {
                            found: {
                                Throwable th;
                                failed: {
                                    ThreadGroup loaderGroup;
                                    try {
                                        // enumerate recurses into subgroups, so a dynamiteLoader
                                        // group is found at any depth. The array is sized from a
                                        // count taken just before, so groups added in between are
                                        // not seen.
                                        int activeGroupCount = threadGroup.activeGroupCount();
                                        ThreadGroup[] threadGroups = new ThreadGroup[activeGroupCount];
                                        threadGroup.enumerate(threadGroups);
                                        int i2 = 0;
                                        int i = 0;
                                        while (true) {
                                            if (i >= activeGroupCount) {
                                                loaderGroup = null;
                                                break;
                                            }
                                            loaderGroup = threadGroups[i];
                                            if ("dynamiteLoader".equals(loaderGroup.getName())) {
                                                break;
                                            }
                                            i++;
                                        }
                                        if (loaderGroup == null) {
                                            // No matching group exists, so a new one is created as
                                            // a child of the main thread's group, and the thread
                                            // search below runs over it.
                                            loaderGroup = new ThreadGroup(threadGroup, "dynamiteLoader");
                                        }
                                        int activeCount = loaderGroup.activeCount();
                                        Thread[] threads = new Thread[activeCount];
                                        loaderGroup.enumerate(threads);
                                        while (true) {
                                            if (i2 >= activeCount) {
                                                thread = null;
                                                break;
                                            }
                                            thread = threads[i2];
                                            // The first thread named GmsDynamite wins, so repeated
                                            // lookups reuse a single such thread.
                                            if ("GmsDynamite".equals(thread.getName())) {
                                                break;
                                            }
                                            i2++;
                                        }
                                        if (thread != null) {
                                            break found;
                                        }
                                    } catch (SecurityException e) {
                                        // A SecurityException while enumerating or constructing
                                        // ends the search with no thread. Only a warning is
                                        // logged.
                                        th = e;
                                        thread = null;
                                        break failed;
                                    }
                                    try {
                                        thread = new BackgroundThread(loaderGroup, "GmsDynamite");
                                    } catch (SecurityException e) {
                                        th = e;
                                        break failed;
                                    }
                                    try {
                                        // The context loader is set to null before start, so later
                                        // reads return null unless it has been set on that thread
                                        // since.
                                        thread.setContextClassLoader(null);
                                        thread.start();
                                        break found;
                                    } catch (SecurityException e) {
                                        th = e;
                                    }
                                }
                                Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup " + th.getMessage());
                            }
                        }
                    }
                    // Stored even when null, so a failed search is retried on the next call
                    // instead of being remembered.
                    loaderThread = thread;
                    if (thread == null) {
                        break lookup;
                    }
                }
                // loaderThread is the same object as the local here. The thread's monitor orders
                // this read with any other code synchronizing on that thread.
                synchronized (thread) {
                    try {
                        contextClassLoader = loaderThread.getContextClassLoader();
                    } catch (SecurityException e) {
                        Log.w("DynamiteLoaderV2CL", "Failed to get thread context classloader " + e.getMessage());
                    }
                }
            }
            // May store null, either from a failed search or from a thread whose context loader is
            // unset.
            classLoader = contextClassLoader;
        }
        return classLoader;
    }
}
