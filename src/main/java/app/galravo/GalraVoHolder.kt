/*
 * Holds an injectable loader, null at first, that passes a GalraVoBean list to a callback.
 */
package app.galravo

import com.britevik.future.country.model.GalraVoBean

object GalraVoHolder {

    @JvmStatic
    var countryListLoader: ((receiver: (List<GalraVoBean>) -> Unit) -> Unit)? = null
}
