#include <jni.h>
JNIEXPORT void JNICALL Java_com_eldero_zpoc_XYDApplication_nativeOnJavaException(JNIEnv *env, jclass cls, jstring trace) {}
JNIEXPORT void JNICALL Java_com_eldero_zpoc_XYDApplication_nativeOnLowMemory(JNIEnv *env, jclass cls) {}
