package com.britevik.buyers.inquiry.result.content

/**
 * 签名为 `(String, String?) -> Unit` 的空回调。
 */
internal object NoOpStringPairHandler : (String, String?) -> Unit {

    /**
     * Pass this wherever the callback type is required but nothing should happen.
     */
    override fun invoke(id: String, token: String?) {
        // 有意忽略两个参数
    }
}
