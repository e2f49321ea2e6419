package com.prirator.britevik.analytics.module

/** The common part of a probe report (ProbeReqData.pub); the first commit sets none of its fields. */
class Pub
