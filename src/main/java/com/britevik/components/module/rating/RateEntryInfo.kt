package com.britevik.components.module.rating

/** What RatingManager keeps of a chat partner's (friendDomainId's) rating entry. */
class RateEntryInfo
