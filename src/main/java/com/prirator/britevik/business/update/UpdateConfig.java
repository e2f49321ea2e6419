/*
 * Declares an empty final class that has no members, fields or behavior.
 */
package com.prirator.britevik.business.update;

public final class UpdateConfig {

}
