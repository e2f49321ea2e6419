package pulllog;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * Receives "PullLogSysNty". Its protocol body is not written in this build: the packet is dropped.
 */
public class PullLogSysNtyProcessor extends BaseProcessor {
}
