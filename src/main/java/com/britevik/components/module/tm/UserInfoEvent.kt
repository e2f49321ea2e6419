package com.britevik.components.module.tm

/**
 * Posted on the EventBus when a company lookup of the chat's CompanyInfoManager ends: screens that
 * show a company's chat state read it again.
 */
class UserInfoEvent
