/*
 * Stand-in for the game engine's native side, which can't be had here: the two reports
 * XYDApplication sends it, nativeOnJavaException(trace) and nativeOnLowMemory(). It only takes
 * them down, each appended to the file named by the environment variable ENGINE_REPORT (stderr
 * when that is unset or can't be opened): "java exception:\n<trace>" and "low memory", each ending
 * in a newline.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void report(const char *head, const char *text) {
	const char *name = getenv("ENGINE_REPORT");
	FILE *out = name != NULL ? fopen(name, "a") : NULL;
	FILE *to = out != NULL ? out : stderr;
	fputs(head, to);
	if (text != NULL) {
		fputs(text, to);
	}
	/* A trace from printStackTrace already ends in a newline. */
	if (text == NULL || text[0] == '\0' || text[strlen(text) - 1] != '\n') {
		fputc('\n', to);
	}
	if (out != NULL) {
		fclose(out);
	} else {
		fflush(stderr);
	}
}

JNIEXPORT void JNICALL Java_com_eldero_zpoc_XYDApplication_nativeOnJavaException(JNIEnv *env, jclass cls, jstring trace) {
	const char *text = trace != NULL ? (*env)->GetStringUTFChars(env, trace, NULL) : NULL;
	report("java exception:\n", text);
	if (text != NULL) {
		(*env)->ReleaseStringUTFChars(env, trace, text);
	}
}

JNIEXPORT void JNICALL Java_com_eldero_zpoc_XYDApplication_nativeOnLowMemory(JNIEnv *env, jclass cls) {
	report("low memory", NULL);
}
