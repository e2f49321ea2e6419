package com.britevik.components.manager

/** The screens' name for BehaviorManager: the user behaviour records (htr) kept and posted. */
typealias AnalyticsManager = BehaviorManager
