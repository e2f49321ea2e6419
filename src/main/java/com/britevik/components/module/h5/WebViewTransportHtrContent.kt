/*
 * Data holder pairing optional id strings with optional WebViewTransportHtr entries; both default
 * to null.
 */
package com.britevik.components.module.h5

data class WebViewTransportHtrContent(var ids:List<String>? = null,
                                      var htr: List<WebViewTransportHtr>? = null)
