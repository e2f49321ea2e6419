package com.britevik.buyers.activity.module.sample;

/**
 * A free-sample application's status content (SampleStatus.content); nothing in the app reads its fields.
 */
public class SampleStatusContent {
}
