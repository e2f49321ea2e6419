package com.prirator.britevik.business

/**
 * The business module's entry, created at start when AppConfig.isBusinessModuleEnabled()
 * (CommonApplication.initBusinessModule); the first commit calls none of its members.
 */
class BusinessModule
