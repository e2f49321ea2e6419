package com.prirator.britevik.business.module

/** EventBus event: a downloaded APK at apkFilePath is ready to install (BaseCompatActivity installs it). */
class InstallApkContent(val apkFilePath: String)
