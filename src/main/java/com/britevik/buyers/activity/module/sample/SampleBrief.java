package com.britevik.buyers.activity.module.sample;

/**
 * The brief of an updated free-sample application (SampleUpdateInfo.content); nothing in the app reads its fields.
 */
public class SampleBrief {
}
