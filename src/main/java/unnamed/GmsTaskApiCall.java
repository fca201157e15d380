package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class GmsTaskApiCall extends QueuedApiCall {
    public final CompletionSource completionSource;

    public GmsTaskApiCall(RequestOptions requestOptions, CompletionSource completionSource) {
        super(4);
        this.completionSource = completionSource;
    }

    @Override
    public final boolean isAvailable(ClientRequest clientRequest) {
        FeatureHolder holder = (FeatureHolder) clientRequest.registrations.get(null);
        return false;
    }

    @Override
    public final ApiFeature[] getRequiredFeatures(ClientRequest clientRequest) {
        FeatureHolder holder = (FeatureHolder) clientRequest.registrations.get(null);
        return null;
    }

    @Override
    public final void notifyListener(TypedHolder typedHolder, boolean z) {
    }

    @Override
    public final void onFailure(Status status) {
        this.completionSource.setException(new StatusError(status));
    }

    @Override
    public final void fail(Exception exc) {
        this.completionSource.setException(exc);
    }

    @Override
    public final void run(ClientRequest clientRequest) throws DeadObjectException {
        try {
            runTask(clientRequest);
        } catch (DeadObjectException e) {
            onFailure(QueuedApiCall.statusFrom(e));
            throw e;
        } catch (RemoteException e2) {
            onFailure(QueuedApiCall.statusFrom(e2));
        } catch (RuntimeException e3) {
            this.completionSource.setException(e3);
        }
    }

    public final void runTask(ClientRequest clientRequest) {
        FeatureHolder holder = (FeatureHolder) clientRequest.registrations.remove(null);
        this.completionSource.task.setResult(Boolean.FALSE);
    }
}
