/*
 * Callback that receives a loaded list of IFuturePinYin items.
 */
package future.pinyin

import com.britevik.future.country.model.IFuturePinYin

interface FuturePinYinCallback {
    fun onPinYinListLoaded(item: List<IFuturePinYin>)
}
