/*
 * Stand-in for the game's native library libcocos2dcpp (the Cocos2d-x C++ game, not rebuilt):
 * only the native methods that Java code calls. It keeps the game's coin count, returns the new
 * count and logs it through android.util.Log (tag "cocos2dcpp"), as the game logs to logcat.
 */
#include <jni.h>
#include <stdio.h>

static jint coins;

static jint add_coins(JNIEnv *env, const char *what, jint amount)
{
	char text[96];
	coins += amount;
	snprintf(text, sizeof text, "%s: +%d coins, %d in all", what, (int) amount, (int) coins);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	if (log != NULL) {
		jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
		if (info != NULL) {
			(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2dcpp"),
					(*env)->NewStringUTF(env, text));
		}
	}
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
	}
	return coins;
}

/* A WeChat share was sent: 30 coins per share ("分享成功 奖励30金币"). */
JNIEXPORT jint JNICALL Java_com_Zalbelio_FashionGuess_FashionGuess_WeiXinSendAdd(JNIEnv *env, jobject self, jint count)
{
	return add_coins(env, "WeiXinSendAdd", 30 * count);
}

/* Score-wall points turned into as many coins ("恭喜您获得N金币奖励"). */
JNIEXPORT jint JNICALL Java_com_Zalbelio_FashionGuess_AdwallActivity_scoreToCoin(JNIEnv *env, jobject self, jint score)
{
	return add_coins(env, "scoreToCoin", score);
}
