/*
 * Stand-in for the native game library "game": the game itself is not rebuilt here.
 * It only answers Menu's two native methods. getMaxLevel reads the Java system property
 * monkeyrun.maxLevel (0 when unset), so a run can set how far the player got; setCurrentLevel
 * keeps the level and stores it as the system property monkeyrun.currentLevel.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static int currentLevel = 0;

JNIEXPORT void JNICALL
Java_com_rennero_runengine_ui_Menu_setCurrentLevel(JNIEnv *env, jclass clazz, jint levelNumber)
{
	jclass system;
	jmethodID setProperty;
	jstring key;
	jstring value;
	char text[16];

	currentLevel = levelNumber;
	system = (*env)->FindClass(env, "java/lang/System");
	if (system == NULL)
		return;
	setProperty = (*env)->GetStaticMethodID(env, system, "setProperty",
			"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	if (setProperty == NULL)
		return;
	snprintf(text, sizeof(text), "%d", currentLevel);
	key = (*env)->NewStringUTF(env, "monkeyrun.currentLevel");
	value = (*env)->NewStringUTF(env, text);
	if (key == NULL || value == NULL)
		return;
	(*env)->CallStaticObjectMethod(env, system, setProperty, key, value);
}

JNIEXPORT jint JNICALL
Java_com_rennero_runengine_ui_Menu_getMaxLevel(JNIEnv *env, jclass clazz)
{
	jclass system;
	jmethodID getProperty;
	jstring key;
	jstring def;
	jstring value;
	const char *text;
	long level;

	system = (*env)->FindClass(env, "java/lang/System");
	if (system == NULL)
		return 0;
	getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
			"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	if (getProperty == NULL)
		return 0;
	key = (*env)->NewStringUTF(env, "monkeyrun.maxLevel");
	def = (*env)->NewStringUTF(env, "0");
	if (key == NULL || def == NULL)
		return 0;
	value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key, def);
	if (value == NULL || (*env)->ExceptionCheck(env))
		return 0;
	text = (*env)->GetStringUTFChars(env, value, NULL);
	if (text == NULL)
		return 0;
	level = strtol(text, NULL, 10);
	(*env)->ReleaseStringUTFChars(env, value, text);
	return (jint) level;
}
