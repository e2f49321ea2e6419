/*
 * Processor that overrides nothing, so it keeps only BaseProcessor's inherited packet handling.
 */
package com.prirator.tm.android.service.processor.resp;

import com.prirator.tm.android.service.processor.BaseProcessor;

public class EmptyProcessor extends BaseProcessor {

}
