package com.tm.support.mic.tmsupmicsdk.record;

/** The one who asked RecordManager for a recording; RecordManager keeps it while it records. */
public interface RecordListener {
    /** The recording has lasted this many seconds. */
    void onDurationChanged(long seconds);

    void onRecordFinished();

    void onRecordCanceled();
}
