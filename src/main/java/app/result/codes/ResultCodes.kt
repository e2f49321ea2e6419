/*
 * Groups integer constants for a custom result code, request codes for permissions and capture,
 * and four message identifiers with consecutive hexadecimal values.
 */
package app.result.codes

/**
 * Description： 结果码常量
 */
object ResultCodes {

    const val RESULT_CUSTOM_OK = 2

    //#######################  请求码  ################################
    const val REQUEST_PERMISSIONS = 0xface
    const val REQUEST_CAPTURE = 102



    //######################## 其他消息常量  #####################################
    //## 示例常量1
    const val MSG_FIRST = 0x1002
    //## 示例常量2
    const val MSG_SECOND = 0x1003
    //## 示例常量3
    const val MSG_THIRD = 0x1004
    //## 示例常量4
    const val MSG_FOURTH = 0x1005

}
