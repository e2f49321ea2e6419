package com.prirator.tm.components.oneway;

/**
 * How packets are cut from the stream: by a head that gives the body's length.
 */
public enum FrameMode {
    HEAD_BODY_BASED
}
