package cn.pelmelix.biz;

/**
 * The stages of loading a configuration: start, data, warnings and errors, finish, clear and retry.
 */
public interface DataLoader {

    void onLoadStart();

    void onLoadFinish();

    void onLoadData(String json);

    void onLoadError(String err);

    void onWarning(String msg);

    void onClear();

    void onRetry();
}
