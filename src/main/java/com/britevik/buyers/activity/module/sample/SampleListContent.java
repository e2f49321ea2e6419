package com.britevik.buyers.activity.module.sample;

/**
 * The free-sample list's content (SampleList.content), as the server sends it; nothing in the app reads its fields.
 */
public class SampleListContent {
}
