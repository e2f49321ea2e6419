package com.britevik.future.country.model

/**
 * A country the picker lists among the popular ones, above the full list.
 */
class FuturePopularCountryBean : GalraVoBean()
