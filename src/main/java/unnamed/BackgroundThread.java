/*
 * Holds a thread at Android's lowest priority (19), blocked in wait on its own monitor. A notify
 * just loops back into wait, so only an interrupt lets run return.
 */
package unnamed;

public final class BackgroundThread extends Thread {
    public BackgroundThread(ThreadGroup threadGroup, String name) {
        super(threadGroup, name);
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        android.os.Process.setThreadPriority(19);
        synchronized (this) {
            try {
                while (true) {
                    wait();
                }
            } catch (InterruptedException e) {
            }
        }
    }
}
