/*
 * Base for calls with a fixed int position; subclasses check access, execute against a Request,
 * list results and report success or failure.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class ApiCall2 {

    public final int position;

    public ApiCall2(int value) {
        this.position = value;
    }

    /**
     * The Status gets code 19, and its message is the exception's simple class name, a colon and
     * then its localized message.
     */
    public static Status toStatus(RemoteException e) {
        String d = e.getClass().getSimpleName() + ": " + e.getLocalizedMessage();
        return new Status(19, d, null, null);
    }

    public abstract boolean checkAccess(Request rsp);

    public abstract Result2[] getResults(Request rsp);

    public abstract void complete(Status status);

    public abstract void fail(Exception e);

    public abstract void execute(Request rsp) throws DeadObjectException;

    public abstract void notifyListener(AuthRepository resultHolder, boolean x);
}
