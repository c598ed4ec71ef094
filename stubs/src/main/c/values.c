/*
 * Stand-in (see README) for the native library "values" that utils/Values loads. The real one
 * holds hidden strings; this one holds none: every function answers an empty string.
 */
#include <jni.h>

static jstring empty(JNIEnv *env) {
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_talvarex_magztertruebook_utils_Values_getServiceURL(JNIEnv *env, jobject self) {
	return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_talvarex_magztertruebook_utils_Values_getSThreeURL(JNIEnv *env, jobject self) {
	return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_talvarex_magztertruebook_utils_Values_getMethodName(JNIEnv *env, jobject self) {
	return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_talvarex_magztertruebook_utils_Values_issuePurchased(JNIEnv *env, jobject self) {
	return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_talvarex_magztertruebook_utils_Values_subscriptionName(JNIEnv *env, jobject self) {
	return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_talvarex_magztertruebook_utils_Values_bookPurchased(JNIEnv *env, jobject self) {
	return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_talvarex_magztertruebook_utils_Values_facebookappId(JNIEnv *env, jobject self) {
	return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_talvarex_magztertruebook_utils_Values_encodedKey(JNIEnv *env, jobject self) {
	return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_talvarex_magztertruebook_utils_Values_purchaseKey(JNIEnv *env, jobject self) {
	return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_talvarex_magztertruebook_utils_Values_getKeyA(JNIEnv *env, jobject self) {
	return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_talvarex_magztertruebook_utils_Values_getKeyB(JNIEnv *env, jobject self) {
	return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_talvarex_magztertruebook_utils_Values_getKeyC(JNIEnv *env, jobject self) {
	return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_talvarex_magztertruebook_utils_Values_getKeyD(JNIEnv *env, jobject self) {
	return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_talvarex_magztertruebook_utils_Values_getKeyE(JNIEnv *env, jobject self) {
	return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_talvarex_magztertruebook_utils_Values_getKeyF(JNIEnv *env, jobject self) {
	return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_talvarex_magztertruebook_utils_Values_getJsonKey(JNIEnv *env, jobject self) {
	return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_talvarex_magztertruebook_utils_Values_getDistibutionDomain(JNIEnv *env, jobject self) {
	return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_talvarex_magztertruebook_utils_Values_getBucketName(JNIEnv *env, jobject self) {
	return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_talvarex_magztertruebook_utils_Values_getPdfPath(JNIEnv *env, jobject self) {
	return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_talvarex_magztertruebook_utils_Values_getPdfPass(JNIEnv *env, jobject self) {
	return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_talvarex_magztertruebook_utils_Values_getKeyKA(JNIEnv *env, jobject self) {
	return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_talvarex_magztertruebook_utils_Values_getKeyKB(JNIEnv *env, jobject self) {
	return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_talvarex_magztertruebook_utils_Values_getKeyKC(JNIEnv *env, jobject self) {
	return empty(env);
}
