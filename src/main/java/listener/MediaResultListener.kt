package listener

interface MediaResultListener<T> {
    fun onResult(result: ArrayList<T>?)

    fun onCancel()
}
