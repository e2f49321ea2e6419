package transfer;

/** Hears how an upload task (uploadmodel.UploadRequest) goes, by its task id. */
public interface BehaviorType {
    void onProcess(String taskID, long totalSize, long currentSize, String fileId, String recID, String dataVersion);

    void onSuccessful(String taskID, String fileId, String recId);

    void onFailure(String taskID, Throwable error);

    void onCanceled(String taskID);

    /** The server no longer holds the part uploaded before: the task starts again from the beginning. */
    void onUpdateDataVersion(String taskID);
}
