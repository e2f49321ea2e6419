/*
 * Response whose content holds a single boolean check result.
 */
package com.britevik.buyers.activity.module;

import com.prirator.britevik.httpclient.model.BaseResponse;

public class GroupCheckResult extends BaseResponse {
	public boolean content;
	
}
