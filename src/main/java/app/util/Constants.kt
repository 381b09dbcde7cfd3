/*
 * Groups shared compile-time constants: numeric codes, two web page addresses, a cache lifetime in
 * milliseconds, string keys, preference file names and on/off flags. Nothing here computes. Each
 * member is a fixed value that callers compare against or use as a lookup key.
 */
package app.util

/**
 * 常量
 */
object Constants {

    /**
     * CODE_TWO=2
     */
    const val CODE_TWO = 2

    /**
     * CODE_THREE=3
     */
    const val CODE_THREE = 3

    /**
     * CODE_101=101
     */
    const val CODE_101 = 101

    /**
     * CODE_102=102
     */
    const val CODE_102 = 102

    /**
     * CODE_1001=1001
     */
    const val CODE_1001 = 1001

    /**
     * CODE_1002=1002
     */
    const val CODE_1002 = 1002

    /**
     * 用户协议地址
     */
    const val USER_AGREEMENT_URL = "http://www.company.example/user-android"

    /**
     * 隐私政策地址
     */
    const val PRIVACY_POLICY_URL = "http://www.company.example/privacy-android"

    /**
     * 过期时长（毫秒），即24小时50分钟
     */
    const val CACHE_EXPIRE_MS = 89400000

    /**
     * CODE_111=111
     */
    const val CODE_111 = 111

    /**
     * 作为Key的常量 KEY_COAST_DIR:coastDir
     */
    const val KEY_COAST_DIR = "coastDir"

    /**
     * 作为Key的常量 KEY_COAST_FILE:coastFile
     */
    const val KEY_COAST_FILE = "coastFile"

    /**
     * 作为Key的常量 PREF_LOCAL_DATA:LocalData
     */
    const val PREF_LOCAL_DATA = "LocalData"

    /**
     * 作为Key的常量 KEY_SAVED_APP_VERSION:savedAppVersion
     */
    const val KEY_SAVED_APP_VERSION = "savedAppVersion"

    /**
     * 作为Key的常量 KEY_PRODUCT_FLAVORS:productFlavors
     */
    const val KEY_PRODUCT_FLAVORS = "productFlavors"

    /**
     * 作为Key的常量 KEY_BASE_URL:baseUrl
     */
    const val KEY_BASE_URL = "baseUrl"

    /**
     * 作为Key的常量 KEY_ENV_LIST:envList
     */
    const val KEY_ENV_LIST = "envList"

    /**
     * 作为Key的常量 KEY_LOGIN_STATUS:loginStatus
     */
    const val KEY_LOGIN_STATUS = "loginStatus"

    /**
     * 作为Key的常量 KEY_TCP_IP:tcpIp
     */
    const val KEY_TCP_IP = "tcpIp"

    /**
     * 作为Key的常量 KEY_TCP_PORT:tcpPort
     */
    const val KEY_TCP_PORT = "tcpPort"

    /**
     * 作为Key的常量 KEY_TCP_EDIT:tcpEdit
     */
    const val KEY_TCP_EDIT = "tcpEdit"

    /**
     * 作为Key的常量 KEY_UUID:uuid
     */
    const val KEY_UUID = "uuid"

    /**
     * 作为Key的常量 KEY_USER_PRIVACY:bf_sp_user_privacy
     */
    const val KEY_USER_PRIVACY = "bf_sp_user_privacy"
    /**
     * Shared key string. As with the other KEY_ constants, the same text must be used wherever the
     * value is written and read.
     */
    const val KEY_PERMISSION_DENIED_TIME = "sp_permission_denied_time"

    /**
     * 作为Key的常量 KEY_SCREEN_ON:SCREEN_ON
     */
    const val KEY_SCREEN_ON = "SCREEN_ON"

    /**
     * 作为Key的常量 PREF_SETTING:setting
     */
    const val PREF_SETTING = "setting"

    const val EMPTY = ""

    /**
     * 作为Key的常量 KEY_INIT_ENV:initEnv
     */
    const val KEY_INIT_ENV = "initEnv"

    /**
     * 作为Key的常量 KEY_KALLE_STATUS:kalleStatus
     */
    const val KEY_KALLE_STATUS = "kalleStatus"

    /**
     * 作为Key的常量 KEY_ZS_ACCOUNT:zs_account
     */
    const val KEY_ZS_ACCOUNT = "zs_account"

    /**
     * 作为Key的常量 KEY_ZS_TRAIN:zs_train
     */
    const val KEY_ZS_TRAIN = "zs_train"

    /**
     * Plain Int limit with no unit attached here.
     */
    const val LIMIT_1000 = 1000
    /**
     * FLAG_OFF and ZERO_VALUE are both 0, so a comparison against one also matches the other.
     */
    const val FLAG_OFF = 0
    /**
     * This is a String and not an Int, so its leading zeros are kept and it cannot be compared
     * directly with the numeric codes.
     */
    const val DEFAULT_CODE = "0001"
    const val ZERO_VALUE = 0
    const val FLAG_ON = 1

}
