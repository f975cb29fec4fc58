// Stand-in for the business platform's operation result.
package kd.bos.servicehelper.operation;

import java.util.List;

/**
 * Whether an operation succeeded, the ids it saved and its message.
 */
public final class OperationResult {

    private final boolean success;
    private final List<Object> successPkIds;
    private final String message;

    public OperationResult(boolean success, List<Object> successPkIds, String message) {
        this.success = success;
        this.successPkIds = successPkIds;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<Object> getSuccessPkIds() {
        return successPkIds;
    }

    public String getMessage() {
        return message;
    }
}
