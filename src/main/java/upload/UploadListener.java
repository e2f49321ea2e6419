package upload;

/**
 * Told how the upload of a file of the IM SDK goes: by task id (a message's media) or by path (an avatar).
 */
public interface UploadListener {
    default void onStart(String path) {
    }

    void onProgress(String taskId, long complete, long total);

    /** The file is stored under fileId. */
    default void onSuccess(String taskId, String fileId) {
    }

    /** The file at path is stored at uploadPath. */
    default void onUploadSuccess(String path, String uploadPath) {
    }

    void onFailure(String taskId, Throwable e);

    default void onCancel(String taskId) {
    }
}
