/*
 * Holds the full country list and the hot country list. Both are nullable and start as empty
 * lists.
 */
package com.britevik.components.module

import com.britevik.future.country.model.GalraVoBean

data class CountryListContent(
    var countryList: List<GalraVoBean>? = listOf(),
    var hotCountryList: List<GalraVoBean>? = listOf()
)
