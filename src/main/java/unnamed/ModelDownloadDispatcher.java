/*
 * Turns a request event into an encoded event record and hands it to the runtime scheduler's
 * executor. dispatch copies the spec's backend name and extras with the event's priority, stamps
 * event and uptime times from the runtime clocks, and encodes the transformed payload with the
 * stored encoder. It then queues a ScheduleTask for that context and record.
 */
package unnamed;

import java.util.HashMap;

public final class ModelDownloadDispatcher {
    public final PayloadEncoding bytesEncoder;
    public final PayloadTransformer transformer;
    public final BackendContext modelSpec;
    public final EventRuntime runtime;

    public ModelDownloadDispatcher(BackendContext modelSpec, PayloadEncoding bytesEncoder, PayloadTransformer transformer, EventRuntime runtime) {
        this.modelSpec = modelSpec;
        this.bytesEncoder = bytesEncoder;
        this.transformer = transformer;
        this.runtime = runtime;
    }

    public final void dispatch(Event requestContext) {
        EventRuntime eventRuntime = this.runtime;
        EventScheduler scheduler = eventRuntime.scheduler;
        Priority priority = requestContext.priority;
        BackendContext spec = this.modelSpec;
        String backendName = spec.backendName;
        // Scheduling happens only when the spec names a backend; otherwise the Checks.fail path
        // runs and nothing is queued.
        if (backendName != null) {
            BackendContext context = new BackendContext(backendName, spec.extras, priority);
            EventBuilder builder = new EventBuilder();
            builder.metadata = new HashMap<>();
            builder.eventMillis = eventRuntime.eventClock.getTime();
            builder.uptimeMillis = eventRuntime.uptimeClock.getTime();
            builder.transportName = "FIREBASE_ML_SDK";
            // The transformer must return a byte array, or this cast throws ClassCastException.
            byte[] bytes = (byte[]) this.transformer.apply(requestContext.payload);
            builder.encodedPayload = new EncodedPayload(this.bytesEncoder, bytes);
            builder.code = null;
            EventRecord record = builder.build();
            scheduler.executor.execute(new ScheduleTask(scheduler, context, record, 0));
            return;
        }
        Checks.fail("Null backendName");
    }
}
