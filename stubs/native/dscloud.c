/*
 * Plain stand-in for the absent native library libdscloud.so, the cloud image-recognition client
 * behind com.lorvomex.cloud.client.NativeMessenger. It talks to no server: connecting reports the
 * messenger states 1 (connecting), 2 (connected) and 3 (ready, cmdtype 19: init succeeded) through
 * messengerStateChangedCallback, and each image is answered at once through matchCallback with
 * "no match". Calls back on the caller's thread, only while a messenger is registered.
 * Built by src/build/native.sh.
 */
#include <jni.h>

static jobject messenger;   /* the registered NativeMessenger (global ref), or NULL */

static void call(JNIEnv *env, const char *name, const char *sig, ...) {
    va_list args;
    if (messenger == NULL || (*env)->ExceptionCheck(env)) return;
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, messenger), name, sig);
    if (m == NULL) return;
    va_start(args, sig);
    (*env)->CallVoidMethodV(env, messenger, m, args);
    va_end(args);
}

JNIEXPORT void JNICALL Java_com_lorvomex_cloud_client_NativeMessenger_NativeInitMessengerJavaCallback(
        JNIEnv *env, jobject self, jobject callback) {
    if (messenger != NULL) (*env)->DeleteGlobalRef(env, messenger);
    messenger = callback == NULL ? NULL : (*env)->NewGlobalRef(env, callback);
}

JNIEXPORT void JNICALL Java_com_lorvomex_cloud_client_NativeMessenger_NativeFinalMessengerJavaCallback(
        JNIEnv *env, jobject self) {
    if (messenger != NULL) (*env)->DeleteGlobalRef(env, messenger);
    messenger = NULL;
}

JNIEXPORT jint JNICALL Java_com_lorvomex_cloud_client_NativeMessenger_NativeConnect(
        JNIEnv *env, jobject self, jobject callback, jstring initsettings, jstring target_url, jstring app_bundle) {
    call(env, "messengerStateChangedCallback", "(II)V", (jint) 1, (jint) 0);
    call(env, "messengerStateChangedCallback", "(II)V", (jint) 2, (jint) 0);
    call(env, "messengerStateChangedCallback", "(II)V", (jint) 3, (jint) 19);
    return (*env)->ExceptionCheck(env) ? -1 : 0;
}

JNIEXPORT jint JNICALL Java_com_lorvomex_cloud_client_NativeMessenger_NativeDisconnect(JNIEnv *env, jobject self) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lorvomex_cloud_client_NativeMessenger_NativeProcessImageMatch(
        JNIEnv *env, jobject self, jintArray image_rgb, jint width, jint height, jint image_max_size, jint feat_num) {
    if (messenger == NULL) return -1;
    call(env, "matchCallback", "(Ljava/lang/String;)V",
         (*env)->NewStringUTF(env, "{\"match\":0,\"id\":\"\",\"metadata\":\"\"}"));
    return (*env)->ExceptionCheck(env) ? -1 : 0;
}
