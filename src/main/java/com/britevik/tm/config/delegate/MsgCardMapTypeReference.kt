/*
 * Private fastjson type token for parsing JSON into string-to-string maps.
 */
package com.britevik.tm.config.delegate

import com.alibaba.fastjson.TypeReference

private class MsgCardMapTypeReference: TypeReference<Map<String, String>>()
