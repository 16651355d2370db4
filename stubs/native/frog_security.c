/*
 * Stand-in for the native library "frog-security" that com.zenvevel.motorfans.security.Security
 * loads. Its getSecret returns the secret named by the environment variable MOTORFANS_SECRET, or
 * an empty string when that variable is unset. No secret is kept in this source.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL
Java_com_zenvevel_motorfans_security_Security_getSecret(JNIEnv *env, jclass clazz)
{
    const char *secret = getenv("MOTORFANS_SECRET");
    (void) clazz;
    return (*env)->NewStringUTF(env, secret != NULL ? secret : "");
}
