/*
 * Stand-in for the app's native library native-lib (not in the project). Its functions hide the
 * app's own strings; these return stand-in values of their own instead: the address of the rewards
 * server stand-in (stubs/server) on this machine, the form-field names that stand-in reads, and
 * stand-in keys.
 */
#include <jni.h>

#define STR(name, value) \
    JNIEXPORT jstring JNICALL Java_com_dalvobex_squares_##name(JNIEnv *env, jobject self) { \
        return (*env)->NewStringUTF(env, value); \
    }

#define SERVER "http://127.0.0.1:18568/"

/* server address */
STR(activity_SplashActivity_MainurlString, SERVER)
STR(more_activity_NotificationActivity_MainString, SERVER)

/* keys */
STR(more_activity_RegisterActivity_keycombine, "q7Zk2Lx9")
STR(more_activity_RegisterActivity_key, "SQDEVKEY")
STR(more_activity_RegisterActivity_K, "standin-reg-key")
STR(more_activity_LoginActivity_K, "standin-reg-key")
STR(more_BonusTask_encrypt, "standin-task-key")

/* form-field names of the registration and the login */
STR(more_activity_RegisterActivity_Ref, "refcode")
STR(more_activity_RegisterActivity_Fnm, "name")
STR(more_activity_RegisterActivity_Pwd, "password")
STR(more_activity_RegisterActivity_UIMEI, "deviceid")
STR(more_activity_RegisterActivity_Uid, "mobile")
STR(more_activity_RegisterActivity_Alt, "uniquekey")
STR(more_activity_RegisterActivity_Param5, "adtype")
STR(more_activity_LoginActivity_Uid, "mobile")
STR(more_activity_LoginActivity_Pwd, "password")
